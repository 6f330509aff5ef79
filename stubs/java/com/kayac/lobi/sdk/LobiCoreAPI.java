// Stand-in for Lobi's API callback type.
package com.kayac.lobi.sdk;

import org.json.JSONObject;

public class LobiCoreAPI {
    public interface APICallback {
        void onResult(int status, JSONObject response);
    }
}
