/*
 * Starts SplashActivity as a first-time user under Robolectric and waits until it finishes. It
 * then checks that the next started activity is GuideActivity, starts that screen from the same
 * intent, and prints the text of its visible leaf views. waitUntil from the base class runs the
 * main looper, so the splash's delayed work can run.
 */
package com.mg.pandaloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mg.pandaloan.modular.splash.SplashActivity;
import com.mg.pandaloan.ui.activity.GuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: the Application, then SplashActivity as a new user gets it; prints the screen it hands on to.
 */
public class StartAppTest extends AppTestBase {

    @Test
    public void firstStartOpensTheGuide() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash hands on later, and once it is finishing the next intent has been recorded.
        waitUntil(() -> splash.isFinishing());
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("Splash handed on to " + screen.getClass().getSimpleName() + ":" + text);
    }

    /**
     * Depth-first walk. An invisible view and all its children are skipped, and each visible leaf
     * adds " [ClassName text]", with text only for TextViews. Example: a visible Button showing OK
     * adds " [Button OK]", since Button extends TextView.
     */
    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!(v instanceof ViewGroup)) {
            out.append(" [").append(v.getClass().getSimpleName());
            if (v instanceof TextView) {
                out.append(' ').append(((TextView) v).getText());
            }
            out.append(']');
        } else {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
