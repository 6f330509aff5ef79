// Stand-in for nend's banner: a plain coloured view; no network.
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Shows a fixed 320x50 dp box; loadAd only logs, unlike nend, which fetches ads.
 */
public class NendAdView extends View {
    private final int spotId;

    public NendAdView(Context context, int spotId, String apiKey) {
        super(context);
        this.spotId = spotId;
        setBackgroundColor(Color.rgb(255, 160, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (320 * density), (int) (50 * density));
    }

    public void loadAd() {
        Log.d("NendAdView", "loadAd spot " + spotId);
    }
}
