/*
 * Checks KaziyaCompany's static entry points on Robolectric, with stubbed billing, ads, rankings
 * and engine, and with ShadowKaziyaCompany recording calls meant for the native side. Each test
 * starts from a freshly set-up activity and empty logs. It then reads results from log tags, from
 * those recorded calls, or from shadows of views, intents, alarms and notifications. Where work is
 * posted to the main looper, idle() runs it before the asserts.
 */
package com.ralvitec.www.kaziyacompany2;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.example.android.trivialdrivesample.util.PaidIabHelper;
import com.kayac.lobi.sdk.LobiCore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cocos2dcpp.ShadowKaziyaCompany;
import net.nend.android.NendAdView;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class KaziyaCompanyTest {
    private static final String MUSYABULL = "com.ralvitec.kaziyacompany2.musyabull3";
    private static final String BIOHAZARD = "com.ralvitec.kaziyacompany2.biohazard";

    private ActivityController<KaziyaCompany> controller;
    private KaziyaCompany activity;

    @Before
    public void setUp() {
        // setup() runs the whole launch through visible, so the startup views and mHelper exist
        // before each test.
        controller = Robolectric.buildActivity(KaziyaCompany.class).setup();
        activity = controller.get();
        // Both are cleared after setup so startup output is not counted; received is static and
        // would otherwise keep calls from earlier tests.
        ShadowLog.clear();
        ShadowKaziyaCompany.received.clear();
    }

    private View content(int child) {
        // Each content child is a wrapper whose first child is the view checked, e.g. the GL view
        // inside the FrameLayout that Cocos2dxActivity adds.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(child)).getChildAt(0);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    @Test
    public void startShowsGlSurfaceViewAndHiddenBanner() {
        View glView = content(0);
        assertTrue(glView instanceof Cocos2dxGLSurfaceView);
        // Expected bits: red 5, green 6, blue 5, alpha 0, depth 16, stencil 8. The stub view sets
        // no chooser, so KaziyaCompany must set it.
        Object chooser = ReflectionHelpers.getField(glView, "mEGLConfigChooser");
        String[] sizes = {"mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize"};
        int[] expected = {5, 6, 5, 0, 16, 8};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(sizes[i], expected[i], (int) ReflectionHelpers.<Integer>getField(chooser, sizes[i]));
        }
        assertTrue(content(1) instanceof NendAdView);
        assertEquals(View.INVISIBLE, content(1).getVisibility());
    }

    @Test
    public void purchaseReportsResultToNativeSide() {
        // The startup helper's stub fails at once, which gives the first failure entry; the
        // PaidIabHelper request succeeds only when pay() runs.
        KaziyaCompany.requestPurchasing(MUSYABULL);
        PaidIabHelper paid = new PaidIabHelper(activity);
        activity.mHelper = paid;
        KaziyaCompany.requestPurchasing(MUSYABULL);
        paid.pay();
        KaziyaCompany.requestPurchasing(BIOHAZARD);
        // The pay() after destroy answers the still-open BIOHAZARD request and must be reported as
        // a failure, not as a purchase.
        controller.pause().stop().destroy();
        paid.pay();
        assertEquals(Arrays.asList("onPurchase(false, error:2)", "onPurchase(true, " + MUSYABULL + ")",
                "onPurchase(false, error:1)"), ShadowKaziyaCompany.received);
    }

    @Test
    public void activityResultGoesToHelperOrSuperclassUntilDestroyed() {
        // This launch makes the stub helper claim RC_REQUEST, so that result never reaches the
        // superclass log; code 1 is logged, and code 2 after destroy is not.
        KaziyaCompany.requestPurchasing(MUSYABULL);
        activity.onActivityResult(KaziyaCompany.RC_REQUEST, Activity.RESULT_OK, null);
        activity.onActivityResult(1, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("onActivityResult 1"), logs("Cocos2dxActivity"));
    }

    @Test
    public void restoreReportsOwnedItemsInListOrder() {
        // The startup helper owns nothing, the disposed one throws IabException from
        // queryInventory, and only PaidIabHelper reports items; one restore log entry is expected
        // over all three calls.
        KaziyaCompany.requestRestore();
        shadowOf(getMainLooper()).idle();
        activity.mHelper.dispose();
        KaziyaCompany.requestRestore();
        shadowOf(getMainLooper()).idle();
        PaidIabHelper paid = new PaidIabHelper(activity);
        // BIOHAZARD is owned first, yet MUSYABULL must be reported first, so the order follows
        // KaziyaCompany's SKU list.
        paid.own(BIOHAZARD, MUSYABULL);
        activity.mHelper = paid;
        KaziyaCompany.requestRestore();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("onRestore(" + MUSYABULL + ")", "onRestore(" + BIOHAZARD + ")"),
                ShadowKaziyaCompany.received);
        assertEquals(1, logs("restore").size());
    }

    @Test
    public void hiddenBannerShowsAndHidesBanner() {
        // false makes the banner VISIBLE; true makes it GONE, not the INVISIBLE it starts with.
        KaziyaCompany.hiddenBanner(false);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, content(1).getVisibility());
        KaziyaCompany.hiddenBanner(true);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, content(1).getVisibility());
    }

    @Test
    public void showInterstitialShowsAdFiveTimes() {
        // One call must log five successes, which the stub gives only once loadAd has run.
        KaziyaCompany.showInterstitial();
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.nCopies(5, "showAd AD_SHOW_SUCCESS"), logs("NendAdInterstitial"));
    }

    @Test
    public void scoreIsSentOnlyWhenSignedInAndRankingShowsIt() {
        // The first score is sent while signed in, so success is logged. With LobiCore's account
        // cleared, the 50 gets the no-account message and is never stored, leaving stage1=[1200].
        KaziyaCompany.sendRanking("stage1", 1200);
        ReflectionHelpers.setStaticField(LobiCore.class, "account", null);
        KaziyaCompany.sendRanking("stage1", 50);
        KaziyaCompany.lobiRanking();
        assertEquals(Arrays.asList("success", "アカウントが作成されていません"), logs("LobiSDK"));
        assertEquals(Arrays.asList("rankings {stage1=[1200]}"), logs("LobiRanking"));
    }

    @Test
    public void tweetWithoutScreenshotSharesText() {
        // A null path and an empty path must both start a plain-text ACTION_SEND directly, with no
        // chooser; the loop takes one intent per call.
        KaziyaCompany.openTweetDialog("hello", null);
        KaziyaCompany.openTweetDialog("hello", "");
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, intent.getAction());
            assertEquals("text/plain", intent.getType());
            assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void tweetWithScreenshotSharesCopyOfReadableFile() throws Exception {
        // Expects a chooser around an image/jpeg share whose stream is a byte-for-byte copy named
        // screenshot.jpeg in public Pictures, not the cache file itself.
        File screenshot = new File(activity.getCacheDir(), "shot.png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(screenshot.toPath(), bytes);
        KaziyaCompany.openTweetDialog("look", screenshot.getPath());
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "screenshot.jpeg");
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

        // A path with no file behind it must start nothing.
        KaziyaCompany.openTweetDialog("look", new File(activity.getCacheDir(), "missing.png").getPath());
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openUrlStartsViewForResult() {
        KaziyaCompany.openUrl("https://example.com/");
        // openUrl must use startActivityForResult, so the for-result queue is read.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals(Uri.parse("https://example.com/"), started.intent.getData());
    }

    @Test
    public void localNotificationAlarmShowsMessageAndCanBeCancelled() {
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        long now = ShadowSystem.currentTimeMillis();
        // Id 7 is set twice and id 8 is cancelled, so one alarm must remain: the later 7, at now +
        // 3600 × 1000 = now + 3,600,000 ms, since delays are given in seconds.
        KaziyaCompany.showLocalNotification("first", 60, 7);
        KaziyaCompany.showLocalNotification("come back", 3600, 7);
        KaziyaCompany.showLocalNotification("other", 10, 8);
        KaziyaCompany.cancelLocalNotification(8);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(now + 3600 * 1000L, alarm.getTriggerAtMs());

        alarms.fireAlarm(alarm);
        // idle() lets LocalNotificationReceiver handle the fired broadcast and post notification 7
        // with the second message and app_name as its title.
        shadowOf(getMainLooper()).idle();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals("come back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("KaziyaCompany", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
