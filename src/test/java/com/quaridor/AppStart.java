/*
 * Drives the app from its launcher and leaves the last screen reached for inspection. The server
 * is started, settings are seeded from yab.prefs, and AppRun.follow starts each screen the
 * launcher routes to. Each yab.tap entry then acts on a view, and the screen it leads to is
 * followed again. The final screen's visible view tree is printed and drawn to a PNG, which the
 * NATIVE graphics mode makes possible.
 */
package com.quaridor;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaridor.util.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README): the stand-in server, the launcher activity, then the screens it
 * routes to. Options: -Dyab.prefs=key=value,... seeds the settings first (onstart.key=value goes
 * to the splash's own "onstart" file); -Dyab.tap=id,id=value,... then clicks views by id name, on
 * the screen or in its open dialog (id=value pages a ViewPager or types into a text field),
 * following each screen opened. Prints the screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Started first, so it is listening before any screen is created.
        AppRun.startServer();
        // An unset property gives "", which splits into one empty pair; that pair has no '=' and
        // is skipped. Pairs are cut at the first '=', so a value may itself contain '='.
        for (String pair : System.getProperty("yab.prefs", "").split(",")) {
            if (pair.startsWith("onstart.") && pair.contains("=")) {
                // substring(8) drops the "onstart." prefix, so "onstart.first=1" writes key
                // "first" with value "1". commit() writes before launch reads it, and mode 0 is
                // MODE_PRIVATE.
                RuntimeEnvironment.getApplication().getSharedPreferences("onstart", 0).edit()
                        .putString(pair.substring(8, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1)).commit();
            } else if (pair.contains("=")) {
                // Any other key=value goes through SharedPreUtils, and entries without '=' are
                // ignored.
                SharedPreUtils.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1),
                        RuntimeEnvironment.getApplication());
            }
        }
        // Ends on the last screen reached, after at most ten hops.
        Activity activity = AppRun.follow(AppRun.launch());
        // Taps run in order, each on whatever screen the previous one left.
        for (String tap : System.getProperty("yab.tap", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            // The limit of 2 keeps later '=' in the value, so "input=a=b" targets id "input" with
            // value "a=b".
            String[] parts = tap.split("=", 2);
            int id = activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName());
            View view = activity.getWindow().getDecorView().findViewById(id);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog is searched only when the screen lacks the view and that dialog is
            // still showing, so a dismissed dialog's views are never tapped.
            if (view == null && dialog != null && dialog.isShowing()) {
                view = dialog.findViewById(id);
            }
            // A missing view is reported, not fatal, and the current screen is still followed.
            System.out.println("tap " + tap + (view == null ? ": no such view on screen" : ""));
            // With a value, a ViewPager is paged without animation and a TextView, EditText
            // included, gets the text. Any other view is clicked, with or without a value. A
            // non-numeric page value makes parseInt throw.
            if (view instanceof ViewPager && parts.length > 1) {
                ((ViewPager) view).setCurrentItem(Integer.parseInt(parts[1]), false);
            } else if (view instanceof TextView && parts.length > 1) {
                ((TextView) view).setText(parts[1]);
            } else if (view != null) {
                view.performClick();
            }
            // Runs after every tap, even a missed one, so a screen opened by the tap becomes the
            // new activity.
            activity = AppRun.follow(activity);
        }
        System.out.println("On screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist.
        AppRun.save(activity, "target/screen.png");
        System.out.println("Saved target/screen.png");
    }

    /**
     * Prints depth-first, two spaces deeper per level. A hidden view returns before its children,
     * so its whole subtree is left out.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with an id prints its entry name, class and any text. Without an id, only a
        // TextView with non-empty text is printed.
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            try {
                System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                        + " (" + view.getClass().getSimpleName() + ")" + text);
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
