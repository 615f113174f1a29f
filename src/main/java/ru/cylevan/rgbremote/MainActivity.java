/*
 * Turns the phone into an infrared remote for RGB light bulbs, offering two button layouts. A
 * click on a layout button maps its view ID to a timing array from IrCodes, scales it by the
 * carrier period and sends it through ConsumerIrManager. The options menu switches layouts, and
 * the chosen layout's resource name is saved in this activity's preferences so onCreate can
 * restore it. On first launch a disclaimer dialog appears: Exit finishes the activity, and Agree
 * stores FirstRun so the dialog is skipped on later launches.
 */
package ru.cylevan.rgbremote;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Scaled timings for the most recent button; onClick rebuilds it before every transmit.
     */
    private int [] pattern;
    /**
     * Carrier in Hz, used both to transmit and to derive the microsecond period in scaleTimings,
     * so changing it changes both.
     */
    private static int carrierFrequency = 38000;
    private ConsumerIrManager irManager;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Layout resource ID currently shown, set from the saved name in onCreate or from the options
     * menu.
     */
    private int remoteLayout ;
    /**
     * Fetches the IR service from the given context and casts it to ConsumerIrManager.
     */
    public static ConsumerIrManager getConsumerIrManager(Context context)
    {
        return (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }
    
    // Адаптирует коды под частоту
    private int [] scaleTimings(int [] timing)
    {
        // Integer division truncates the period, so 1000000 / 38000 gives 26 µs rather than 26.3.
        int us = 1000000 / carrierFrequency;
        // Writes into a new array, so the IrCodes constants keep their cycle counts across clicks.
        int [] ret = new int[timing.length];
        for(int i = 0; i < timing.length; i++)
        {
            // Turns a count of carrier cycles into microseconds, the unit
            // ConsumerIrManager.transmit expects; a value of 342 becomes 342 * 26 = 8892 µs.
            ret[i] = timing[i] * us;
        }
        return ret;
    }
    
    private void showDisclaimer()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Exit closes the activity without recording anything, so the dialog returns on the next
        // launch.
        builder.setNegativeButton("Exit",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("Agree",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reuses the editor field rather than a local variable, unlike
                // onOptionsItemSelected.
                editor = preferences.edit();
                editor.putInt("FirstRun", 1);
                // commit writes synchronously; onCreate shows the dialog only while FirstRun still
                // reads as its default 0.
                editor.commit();
            }
        });
        builder.setMessage("There are more than 20 manufacturers of the same remotes in China. Everyone can has it's own key codes. IF this APP does not work with your RGB bulb, then you have non-compatible RGB LED. Press Agree to continue.");
        builder.setTitle("MagicLight Remote");
        builder.show();
    }
    
    // Обработка нажатий
    @Override
    public void onClick(View view) {
        // Each case only picks and scales a timing array; the shared transmit after the switch
        // sends it.
        switch(view.getId()){
            case R.id.on:
                pattern = scaleTimings(IrCodes.ON);
                break;
            case R.id.off:
                pattern = scaleTimings(IrCodes.OFF);
                break;
            case R.id.g:
                pattern = scaleTimings(IrCodes.GREEN);
                break;
            case R.id.r:
                pattern = scaleTimings(IrCodes.RED);
                break;
            case R.id.w:
                pattern = scaleTimings(IrCodes.WHITE);
                break;
            case R.id.b:
                pattern = scaleTimings(IrCodes.BLUE);
                break;
            case R.id.dimup:
                pattern = scaleTimings(IrCodes.DIM_UP);
                break;
            case R.id.dimdown:
                pattern = scaleTimings(IrCodes.DIM_DOWN);
                break;
            case R.id.flash:
                pattern = scaleTimings(IrCodes.FLASH);
                break;
            case R.id.strobe:
                pattern = scaleTimings(IrCodes.STROBE);
                break;
            case R.id.fade:
                pattern = scaleTimings(IrCodes.FADE);
                break;
            case R.id.smooth:
                pattern = scaleTimings(IrCodes.SMOOTH);
                break;
            case R.id.a1:
                pattern = scaleTimings(IrCodes.A1);
                break;
            case R.id.a2:
                pattern = scaleTimings(IrCodes.A2);
                break;
            case R.id.a3:
                pattern = scaleTimings(IrCodes.A3);
                break;
            case R.id.a4:
                pattern = scaleTimings(IrCodes.A4);
                break;
            case R.id.b1:
                pattern = scaleTimings(IrCodes.B1);
                break;
            case R.id.b2:
                pattern = scaleTimings(IrCodes.B2);
                break;
            case R.id.b3:
                pattern = scaleTimings(IrCodes.B3);
                break;
            case R.id.b4:
                pattern = scaleTimings(IrCodes.B4);
                break;
            case R.id.c1:
                pattern = scaleTimings(IrCodes.C1);
                break;
            case R.id.c2:
                pattern = scaleTimings(IrCodes.C2);
                break;
            case R.id.c3:
                pattern = scaleTimings(IrCodes.C3);
                break;
            case R.id.c4:
                pattern = scaleTimings(IrCodes.C4);
                break;
// Обработка нажатий кнопок для Isunroad
            case R.id.isr_on:
                pattern = scaleTimings(IrCodes.ISR_ON);
                break;
            case R.id.isr_off:
                pattern = scaleTimings(IrCodes.ISR_OFF);
                break;        
            case R.id.isr_run:
                pattern = scaleTimings(IrCodes.ISR_RUN);
                break;
            case R.id.isr_dimup:
                pattern = scaleTimings(IrCodes.ISR_DIM_UP);
                break;
            case R.id.isr_dimdown:
                pattern = scaleTimings(IrCodes.ISR_DIM_DOWN);
                break;
            case R.id.isr_time1:
                pattern = scaleTimings(IrCodes.ISR_TIME1);
                break;
            case R.id.isr_time2:
                pattern = scaleTimings(IrCodes.ISR_TIME2);
                break;
            case R.id.isr_rgb:
                pattern = scaleTimings(IrCodes.ISR_RGB);
                break;
            case R.id.isr_reset:
                pattern = scaleTimings(IrCodes.ISR_RESET);
                break;
            case R.id.isr_r:
                pattern = scaleTimings(IrCodes.ISR_RED);
                break;
            case R.id.isr_g:
                pattern = scaleTimings(IrCodes.ISR_GREEN);
                break;
            case R.id.isr_b:
                pattern = scaleTimings(IrCodes.ISR_BLUE);
                break;
            case R.id.isr_w:
                pattern = scaleTimings(IrCodes.ISR_WHITE);
                break;
            case R.id.isr_a1:
                pattern = scaleTimings(IrCodes.ISR_A1);
                break;
            case R.id.isr_a2:
                pattern = scaleTimings(IrCodes.ISR_A2);
                break;
            case R.id.isr_a3:
                pattern = scaleTimings(IrCodes.ISR_A3);
                break;
            case R.id.isr_b1:
                pattern = scaleTimings(IrCodes.ISR_B1);
                break;
            case R.id.isr_b2:
                pattern = scaleTimings(IrCodes.ISR_B2);
                break;
            case R.id.isr_b3:
                pattern = scaleTimings(IrCodes.ISR_B3);
                break;
            case R.id.isr_c1:
                pattern = scaleTimings(IrCodes.ISR_C1);
                break;
            case R.id.isr_c2:
                pattern = scaleTimings(IrCodes.ISR_C2);
                break;
            case R.id.menu:
                // Sends a MENU key press and release through an input connection on the menu view,
                // so this button produces a key event rather than an IR code.
                BaseInputConnection connection = new BaseInputConnection(findViewById(R.id.menu), true);
                connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
                connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
                // Returns before the transmit call, so pressing menu sends no IR pattern.
                return;
            default:
                // Unknown view IDs return early so the pattern left from the previous click is not
                // sent again.
                return;
        }
        // Sends at the same frequency that scaleTimings used for the period, keeping the timings
        // and the carrier consistent.
        irManager.transmit(carrierFrequency, pattern);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences belong to this activity and are not shared with other activities.
        preferences = this.getPreferences(MODE_PRIVATE);

        irManager = getConsumerIrManager(getApplicationContext());
        // Runs before setContentView, so the dialog is built while the saved layout is still being
        // looked up.
        if (preferences.getInt("FirstRun", 0) == 0) {
        showDisclaimer();
        }
        // curRemoteName holds the layout's name, which stays when a new build renumbers resource
        // IDs. Without a stored value, the 24-key layout is used.
        remoteLayout = getResources().getIdentifier(preferences.getString("curRemoteName", "activity_24key"), "layout", getPackageName()); // пульт по умолчанию
        // Without a saved layout name, the default activity_24key is looked up and shown here.
        setContentView(remoteLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch(item.getItemId()) {
            // Only these two items change the layout; any other item falls through to the
            // superclass.
            case R.id.action_set_remote1:
                remoteLayout = R.layout.activity_24key;
                break;
            case R.id.action_set_remote4:
                remoteLayout = R.layout.activity_isunroad;
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Saves the entry name, such as activity_isunroad, not the numeric ID, so onCreate can
        // resolve it with getIdentifier.
        editor.putString("curRemoteName", getResources().getResourceEntryName(remoteLayout));
        // apply writes in the background, unlike the synchronous commit in the disclaimer.
        editor.apply();
        // Swaps the button layout at once, without restarting the activity.
        setContentView(remoteLayout);
        return true;
	}
}
