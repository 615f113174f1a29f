// Stand-in for Android's launcher, run by hand, not a test: starts MainActivity under Robolectric
// and presses the names in -Dkeys= in turn (agree, exit, restart, a button's or a menu item's id).
package ru.cylevan.rgbremote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.view.menu.MenuBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RemoteLauncher {
    private ActivityController<MainActivity> controller;

    @Test
    public void run() {
        start();
        for (String key : System.getProperty("keys", "").split(",")) {
            MainActivity activity = controller.get();
            AlertDialog dialog = disclaimer();
            int id = activity.getResources().getIdentifier(key, "id", activity.getPackageName());
            MenuBuilder menu = new MenuBuilder(activity);
            activity.onCreateOptionsMenu(menu);
            if (key.equals("restart")) {
                controller.pause().stop().destroy();
                start();
            } else if (key.matches("agree|exit") && dialog != null) {
                dialog.getButton(key.equals("agree") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            } else if (id != 0 && activity.findViewById(id) != null) {
                activity.findViewById(id).performClick();
            } else if (id != 0 && menu.findItem(id) != null) {
                // The item is passed straight to onOptionsItemSelected from a fresh MenuBuilder,
                // unlike Android, where it is picked from the options menu that is shown.
                activity.onOptionsItemSelected(menu.findItem(id));
            } else {
                System.out.println("Skipped '" + key + "': not on the screen");
            }
            ShadowLooper.idleMainLooper();
        }
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Disclaimer " + (disclaimer() != null ? "shown" : "not shown"));
    }

    // The disclaimer if it is showing, else null; the tests use it too.
    static AlertDialog disclaimer() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
