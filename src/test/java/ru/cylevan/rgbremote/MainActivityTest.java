/*
 * Robolectric tests drive MainActivity through its views and menu and check three things: the
 * disclaimer dialog, the chosen remote layout and the IR frames caught by ShadowConsumerIrManager.
 * A test often launches the activity twice, so the second launch shows what the first one stored.
 * decode turns a captured frame back into its key code so it can be compared with the codes in
 * IrCodes.
 */
package ru.cylevan.rgbremote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManagerGlobal;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ShadowConsumerIrManager irBlaster() {
        // The shadow's public fields hold what the last transmit call received.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.CONSUMER_IR_SERVICE));
    }

    // The key code a frame in µs carries: after the 8892/4446 leader, a space over 1000 µs is a 1.
    private static int decode(int[] frame) {
        // 8892 and 4446 are the 342- and 171-cycle leader of IrCodes at 26 µs a cycle. By the same
        // factor, bit spaces come out as 546 µs (21 cycles) and 1664 µs (64 cycles), and 1000 lies
        // between them.
        assertEquals(8892, frame[0]);
        assertEquals(4446, frame[1]);
        int code = 0;
        for (int i = 0; i < 32; i++) {
            // Index 3+2i is bit i's space. Each bit is shifted in at the bottom, so the first bit
            // sent ends up as bit 31, the same order nec uses.
            code = code << 1 | (frame[3 + 2 * i] > 1000 ? 1 : 0);
        }
        return code;
    }

    @Test
    public void firstLaunchShowsDisclaimerOverRemoteAndAgreeIsKept() {
        MainActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.on));
        RemoteLauncher.disclaimer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the click handling run before the second launch reads what it stored.
        ShadowLooper.idleMainLooper();
        launch();
        assertNull(RemoteLauncher.disclaimer());
    }

    @Test
    public void exitFinishesAndDisclaimerShowsAgain() {
        MainActivity activity = launch();
        RemoteLauncher.disclaimer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        launch();
        // Exit stores no agreement, so the next launch shows the disclaimer again.
        assertNotNull(RemoteLauncher.disclaimer());
    }

    @Test
    public void keyOfEachRemoteSendsItsFrame() {
        MainActivity activity = launch();
        ShadowConsumerIrManager ir = irBlaster();
        activity.findViewById(R.id.on).performClick();
        assertEquals(38000, ir.lastCarrierFrequency);
        assertEquals(0x00F7C03F, decode(ir.lastPattern));
        // Choosing action_set_remote4 swaps in the Isunroad layout, the only one where isr_on
        // exists.
        shadowOf(activity).clickMenuItem(R.id.action_set_remote4);
        activity.findViewById(R.id.isr_on).performClick();
        assertEquals(0x00FFA25D, decode(ir.lastPattern));
    }

    @Test
    public void menuButtonOpensOptionsMenuAndSendsNoIr() {
        MainActivity activity = launch();
        activity.findViewById(R.id.on).performClick();
        // The field is cleared after a real send, so a null at the end proves that the menu button
        // sent nothing.
        irBlaster().lastPattern = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The options panel opens as one new root window, and the count taken before the click
        // locates it at index roots.
        int roots = windows.getViewRootNames().length;
        activity.findViewById(R.id.menu).performClick();
        ShadowLooper.idleMainLooper();
        String[] names = windows.getViewRootNames();
        assertEquals(roots + 1, names.length);
        View panel = windows.getRootView(names[roots]);
        ArrayList<View> items = new ArrayList<>();
        for (String title : new String[] {"24-key remote", "Isunroad remote"}) {
            // Matching is by contained text, without regard to case, so two hits mean both remote
            // items are in the panel.
            panel.findViewsWithText(items, title, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(2, items.size());
        assertNull(irBlaster().lastPattern);
    }

    @Test
    public void chosenRemoteIsShownAndKept() {
        shadowOf(launch()).clickMenuItem(R.id.action_set_remote4);
        MainActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.isr_on));
        // The choice is kept under curRemoteName as the layout's name, which is why it survives
        // the new launch.
        assertEquals("activity_isunroad", activity.preferences.getString("curRemoteName", null));
        shadowOf(activity).clickMenuItem(R.id.action_set_remote1);
        assertNotNull(activity.findViewById(R.id.on));
    }
}
