// Stand-in for the game's C++ side (native library cocos2dcpp), which can't load in this host:
// it keeps and logs each onPurchase and onRestore call, in order.
package cocos2dcpp;

import android.util.Log;

import com.ralvitec.www.kaziyacompany2.KaziyaCompany;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(KaziyaCompany.class)
public class ShadowKaziyaCompany extends ShadowActivity {
    public static final List<String> received = new ArrayList<String>();

    @Implementation
    protected static void onPurchase(boolean result, String productID) {
        receive("onPurchase(" + result + ", " + productID + ")");
    }

    @Implementation
    protected static void onRestore(String productID) {
        receive("onRestore(" + productID + ")");
    }

    private static void receive(String call) {
        received.add(call);
        Log.d("cocos2dcpp", call);
    }
}
