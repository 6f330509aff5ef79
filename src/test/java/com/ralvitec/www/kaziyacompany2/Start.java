/*
 * Runs no assertions: it takes the activity through the usual launch steps, then prints its
 * window's view tree depth-first. Each level is indented two more spaces, and each line gives the
 * view's class, size and any hidden state before the activity is torn down.
 */
package com.ralvitec.www.kaziyacompany2;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

// The start: launches KaziyaCompany as Android does, prints its view tree and the log, then destroys it.
// Run with: mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        // Set before the activity is built, so log lines from onCreate onward also print to
        // stdout.
        ShadowLog.stream = System.out;
        ActivityController<KaziyaCompany> controller =
                Robolectric.buildActivity(KaziyaCompany.class).create().start().resume().visible();
        print(controller.get().getWindow().getDecorView(), "");
        controller.pause().stop().destroy();
    }

    private static void print(View view, String indent) {
        // " hidden" marks INVISIBLE and GONE alike.
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
