// Stand-in for Lobi's sign-in: setup signs in a local account; no server.
package com.kayac.lobi.sdk;

import android.content.Context;
import android.util.Log;

public class LobiCore {
    private static String account = null;

    public static void setup(Context context) {
        account = context.getPackageName();
        Log.d("LobiCore", "signed in as " + account);
    }

    public static boolean isSignedIn() {
        return account != null;
    }
}
