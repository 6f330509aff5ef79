/*
 * Hosts the cocos2d-x game view and connects it to Android services: a Nend banner and
 * interstitial, in-app billing through IabHelper, Lobi rankings, share and view intents, and
 * alarm-based local notifications. onCreate stores the instance in the static field me, and most
 * of the public static methods act through it, so onCreate must run before they are called.
 * Purchase and restore outcomes go back to native code through the native methods onPurchase and
 * onRestore. mHelper is shared by the billing methods and listeners, and onDestroy sets it to
 * null; the callbacks check for that and stop after disposal.
 */
package com.ralvitec.www.kaziyacompany2;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.android.trivialdrivesample.util.IabException;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.kayac.lobi.sdk.LobiCore;
import com.kayac.lobi.sdk.LobiCoreAPI;
import com.kayac.lobi.sdk.ranking.LobiRanking;
import com.kayac.lobi.sdk.ranking.LobiRankingAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import net.nend.android.NendAdInterstitial;
import net.nend.android.NendAdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class KaziyaCompany extends Cocos2dxActivity {
    // 購入に使うアクティビティ用リクエストコード（任意の値）
    static final int RC_REQUEST = 10000;
    /**
     * Set in onCreate and never cleared, so it holds the most recently created activity; static
     * entry points reach the activity through it.
     */
    static KaziyaCompany me = null;

    /**
     * Null before onCreate and after onDestroy; every billing callback checks for null before it
     * acts.
     */
    IabHelper mHelper;
    /**
     * Static so that hiddenBanner can reach it; stays null until addBannerView runs.
     */
    private static NendAdView adView = null;

    static {
        // Loads the native library when the class loads, so the native methods onPurchase and
        // onRestore can be resolved.
        System.loadLibrary("cocos2dcpp");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;

        // Runs after super.onCreate so that the banner container is added to the content frame
        // after the views set up there; a FrameLayout draws later children on top.
        this.addBannerView();

        NendAdInterstitial.loadAd(this.getApplicationContext(), "YOUR_NEND_INTERSTITIAL_API_KEY", 266051);

        // SDKの初期化処理
        LobiCore.setup(this);


        // Google Play の base64 でエンコードされた公開鍵
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // ログを出力させます。
        mHelper.enableDebugLogging(true);

        // セットアップ
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // onDestroy may dispose the helper and set it to null before this asynchronous
                // setup finishes.
                if (mHelper == null) {
                    Log.d("", "startSetup error");
                    return;
                }

                if (result.isFailure()) {
                    Log.d("", "startSetup error " + result);
                    return;
                }
            }
        });
    }

    private void addBannerView() {
        FrameLayout fragmentRootLayout = findViewById(android.R.id.content);
        RelativeLayout relative = new RelativeLayout(this);

        // The banner starts INVISIBLE and only appears once hiddenBanner(false) makes it VISIBLE.
        adView = new NendAdView(this, 266050, "YOUR_NEND_BANNER_API_KEY");
        adView.setVisibility(View.INVISIBLE);

        // Bottom and horizontal-centre gravity, together with WRAP_CONTENT sizing, pins the banner
        // to the bottom centre of the screen.
        relative.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        relative.addView(
                adView,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                ));

        fragmentRootLayout.addView(relative);

        adView.loadAd();
    }

    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // 非同期処理かつアクティビティが終了されたかどうかの判定
            if (mHelper == null) {
                Log.d("", "onQueryInventoryFinished error");
                return;
            }
            if (result.isFailure()) {
                Log.d("", "onQueryInventoryFinished error " + result);
                return;
            }
        }
    };

    /**
     * Checks one SKU against a queried inventory and tells native code about each SKU the user
     * owns; SKUs that are not owned produce no call.
     */
    private static void restore(Inventory inventory, String id) {
        if (inventory.hasPurchase(id)) {
            // リストア--------------------------
            onRestore(id);
        }
    }

    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) {
                // Native code receives "error:1" when the helper is already disposed and "error:2"
                // when billing reports a failure; on success it receives the purchased SKU
                // instead.
                onPurchase(false, "error:1");
                Log.d("", "onIabPurchaseFinished Error");
                return;
            }
            if (result.isFailure()) {
                onPurchase(false, "error:2");
                Log.d("", "onIabPurchaseFinished Error purchasing: " + result);
                return;
            }

            onPurchase(true, purchase.getSku());
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mHelper == null) return;

        // The helper returns true only for the result of its own purchase flow, which was started
        // with RC_REQUEST; any other result goes to the superclass.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ヘルパーをクリーンアップします。
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }


    protected void requestBilling(String productID) {
        // Starts the Play purchase flow. Its result comes back through onActivityResult, which
        // hands it to mPurchaseFinishedListener. mHelper must be non-null and set up first.
        mHelper.launchPurchaseFlow(this,
                productID,
                RC_REQUEST,
                mPurchaseFinishedListener);
    }

    protected void restorePurchases() {
        // The query runs inside a Runnable posted to the main looper, whichever thread calls this
        // method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post( new Runnable() {
            public void run() {
                List <String> skuList = new LinkedList<String> ();
                skuList.add("com.ralvitec.kaziyacompany2.musyabull3");
                skuList.add("com.ralvitec.kaziyacompany2.die");
                skuList.add("com.ralvitec.kaziyacompany2.biohazard");

                try {
                    // Passing true asks for SKU details as well. On IabException the error is only
                    // logged, and native code gets no restore callback.
                    Inventory inventory = mHelper.queryInventory(true, skuList);

                    for (String productID : skuList) {
                        restore(inventory, productID);
                    }

                } catch (IabException ex) {
                    Log.d("restore", ex.toString());
                }
            }
        });
    }

    public static void requestPurchasing(String productID) {
        me.requestBilling(productID);
    }

    public static void requestRestore() {
        me.restorePurchases();
    }

    private static native void onPurchase(boolean result, String productID);
    private static native void onRestore(String productID);

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        setAd();
        return glSurfaceView;
    }

    @SuppressLint("NewApi")
    public void setAd(){
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        int dw;
        int dh;

        // WindowManager#getDefaultDisplay
        // を用いて解像度を取得
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            dw = disp.getWidth();
            dh = disp.getHeight();
        }
        else {
            Point p = new Point();
            disp.getSize(p);
            dw = p.x;
            dh = p.y;
        }

        float density = getContext().getResources().getDisplayMetrics().density;
        int dpWidth = 320;
        int dpHeight = 50;
        // The casts make the pixel sizes dp before the 320x50 banner size is taken off. Example:
        // 1080 px wide at density 2.75 is 392.7 dp, minus 320 gives 72 after the int cast, halved
        // to a left margin of 36. A height of 1920 px gives 698 dp, and 698 minus 50 is a bottom
        // margin of 648.
        int leftMargin = (int) (dw / density - dpWidth) / 2;
        int bottomMargin = (int) (dh / density) - dpHeight;
    }

    public static void hiddenBanner(final boolean hiddenFlag) {
        // Views may only be changed on the UI thread, so the change is posted there. GONE also
        // frees the banner's layout space, while INVISIBLE would keep it.
        KaziyaCompany.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    if (hiddenFlag) {
                        adView.setVisibility(View.GONE);
                    } else {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public static void showInterstitial() {
        KaziyaCompany.me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // call showAd 5 times
                for (int i = 0; i < 5; i++) {
                    // called beginning of show ad.
                    NendAdInterstitial.NendAdInterstitialShowResult showResult =
                            NendAdInterstitial.showAd(me);

                    switch (showResult) {
                        case AD_SHOW_SUCCESS: // success to show ad.
                            break;
                        case AD_FREQUENCY_NOT_RECHABLE: // not reached ad-frequency.
                            break;
                        case AD_LOAD_INCOMPLETE: // not finished load ad.
                            break;
                        default: // other.
                            break;
                    }
                }

            }
        });
    }

    public static void lobiRanking() {
        LobiRanking.presentRanking();
    }

    public static void sendRanking(String key, int score) {
        // When no Lobi account is signed in, the score is not sent and only a log line is written.
        if (!LobiCore.isSignedIn()) {
            Log.d("LobiSDK", "アカウントが作成されていません");
            return;
        }

        LobiRankingAPI.sendRanking(key, score, new LobiCoreAPI.APICallback() {
            @Override
            public void onResult(int status, JSONObject response) {
                // Lobi reports success as status 0; any other status is logged as a failure.
                if (status == 0) {
                    Log.d("LobiSDK", "success");
                } else {
                    Log.d("LobiSDK", "fail:" + status);
                    Log.d("LobiSDK", "102");
                    Log.d("LobiSDK", "100");
                    Log.d("LobiSDK", "101");
                }
            }

        });
    }

    public static void openTweetDialog(final String tweet, final String screenshotPath) {
        // A null or empty path sends plain text directly from the calling thread. Any other path
        // shares the image through a chooser run on the UI thread.
        if(screenshotPath == null || screenshotPath.equals("")){
            // テキストのみを投稿
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, tweet);
            KaziyaCompany.me.startActivity(intent);
        } else {

            // 画像付きで投稿
            KaziyaCompany.me.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // 渡されたパスのバイナリを読み込み
                    Log.d("twitter", (new File(screenshotPath)).toString());
                    byte[] data = null;
                    try {
                        // If the read fails, the message is logged and nothing is shared.
                        data = readFileToByte(screenshotPath);
                    } catch (Exception ex) {
                        Log.e("twitter", ex.getMessage());
                        return;
                    }

                    // 一時ファイル保存のためのインスタンスを生成
                    File folder = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                    );
                    // The copy always has the same name, so each share overwrites the previous
                    // one.
                    File tmpFile = new File(folder, "screenshot.jpeg");

                    // フォルダが無ければ生成
                    if (!folder.exists()) {
                        // mkdir creates only the last directory of the path, not any missing
                        // parents.
                        folder.mkdir();
                    }

                    // 生成したFileに対しデータを書き込み。
                    try (FileOutputStream outputStream = new FileOutputStream(tmpFile)) {
                        outputStream.write(data);
                    } catch (Exception ex) {
                        Log.e("twitter", ex.getMessage());
                        return;
                    }

                    // 一時ファイルに対しURI取得
                    Uri uri = Uri.fromFile(tmpFile);

                    Intent it = new Intent(Intent.ACTION_SEND);
                    it.putExtra(Intent.EXTRA_SUBJECT, "");
                    it.putExtra(Intent.EXTRA_TEXT, tweet);  //ツイート文の設定
                    it.putExtra(Intent.EXTRA_STREAM, uri);  //画像付与
                    it.setType("image/jpeg");
                    KaziyaCompany.me.startActivity(Intent.createChooser(it, "共有"));
                }
            });
        }
    }

    /**
     * Reads one byte per call until read returns -1, so an empty file gives an empty array.
     */
    private static byte[] readFileToByte(String filepath) throws Exception{
        byte[] b = new byte[1];
        FileInputStream fileInputStream = new FileInputStream(filepath);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (fileInputStream.read(b) > 0) {
            byteArrayOutputStream.write(b);
        }
        byteArrayOutputStream.close();
        fileInputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    public static void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        try {
            // Exceptions are swallowed, for example when no installed app can handle the URL.
            me.startActivityForResult(intent, 0);
        } catch (Exception e) {
        }
    }

    public static void showLocalNotification(String message, int delay, int notification_id) {
        Log.d("notification", "showLocalNotification");

        // 指定した時刻になったらBroadcastされる
        // そのときにこのActivityが起動しているかどうかは関係がない

        PendingIntent sender = getPendingIntent(message, notification_id);

        // まず現在の時刻を取得
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // delay is in seconds from now; for example, 3600 fires one hour later.
        cal.add(Calendar.SECOND, delay);

        // AlarmManager利用	
        AlarmManager am = (AlarmManager)me.getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device to deliver the broadcast.
        am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
    }

    public static void cancelLocalNotification(int notification_id) {
        Log.d("notification", "cancelLocalNotification");

        // Extras do not count when PendingIntents are matched, so a null message still finds the
        // alarm that was scheduled with the same notification_id.
        PendingIntent sender = getPendingIntent(null, notification_id);

        // AlarmManager利用	
        AlarmManager am = (AlarmManager)me.getSystemService(ALARM_SERVICE);
        am.cancel(sender);
    }

    private static PendingIntent getPendingIntent(String message, int notification_id) {

        Intent i = new Intent(me.getApplicationContext(), LocalNotificationReceiver.class);
        i.putExtra("notification_id", notification_id);
        i.putExtra("message", message);

        // notification_id is the request code, so there is one alarm per id. FLAG_UPDATE_CURRENT
        // puts the new message into an existing PendingIntent instead of making a second one.
        return PendingIntent.getBroadcast(me, notification_id, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
