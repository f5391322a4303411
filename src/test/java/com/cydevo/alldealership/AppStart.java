/*
 * start launches the app's launcher activity in Robolectric, optionally with an roID extra, and
 * waits for any portal call to finish. It then walks the window's view tree and prints each form
 * field, button and piece of visible text, followed by the last toast.
 */
package com.cydevo.alldealership;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;

/**
 * Starts the app under Robolectric as Android would and prints what its first screen shows. Not
 * one of the tests: the README's start command runs it, with -DroID=... for a prefilled form.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The emulated device's clock starts in 1970; a phone's shows today.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent names the first screen declared in the manifest, so this follows
        // whichever activity the app starts on.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Passed on under the extra name the invoice screen prefills its form from.
        if (System.getProperty("roID") != null) {
            launch.putExtra("roID", System.getProperty("roID"));
        }
        // setup runs create, start, resume and the first layout, as a real launch would.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Returns at once when no progress dialog is showing, and otherwise waits up to about ten
        // seconds for the answer.
        TestPortal.await();
        print(activity.getWindow().getDecorView());
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * The order of checks matters: EditText and Button are TextViews, and TextInputLayout is a
     * ViewGroup, so each is caught before the general cases.
     */
    private static void print(View view) {
        if (view instanceof TextInputLayout) {
            TextInputLayout layout = (TextInputLayout) view;
            // A layout prints its hint, its field's text and any error, and its children are not
            // visited, so the field inside is not printed a second time.
            String error = layout.getError() == null ? "" : "  [error: " + layout.getError() + "]";
            System.out.println(layout.getHint() + ": " + layout.getEditText().getText() + error);
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            // Fields print even when hidden, marked as not shown, because this check comes before
            // the visibility one.
            System.out.println(field.getHint() + ": " + (field.getVisibility() == View.VISIBLE ? field.getText() : "(not shown)"));
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof Button) {
            System.out.println("[" + ((Button) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
