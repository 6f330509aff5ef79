// Stand-in for the cocos2d-x engine's activity: it shows the view that onCreateView() gives and
// renders nothing; no native calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }

    /**
     * Sets no EGL config chooser on the view; cocos2d-x's own onCreateView does.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Cocos2dxActivity", "onActivityResult " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static Context getContext() {
        return sContext;
    }
}
