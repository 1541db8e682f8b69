/*
 * Robolectric tests for SettingsUser. Each checkbox row mirrors a boolean in the default
 * SharedPreferences. The brightness row switches the system brightness mode. The colour panel
 * saves the picked colour into the static SettingsUser.colorCurrent, and a later MainActivity uses
 * it for its colour layer. KEYS, ROWS and BOXES are parallel arrays: index i of each names the
 * same setting, which lets the tests loop over all seven settings in step.
 */
package com.FendeNor.LED.FlashLight.ColorScreenMode.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsUserTest {

    /**
     * These are the preference keys exactly as stored, spelling included; their order must match
     * ROWS and BOXES.
     */
    private static final String[] KEYS = {"DefaultState", "Sound", "Vibrartion", "BatteryLevel", "Timmer", "Disclaimer", "ScreenOn"};
    private static final int[] ROWS = {R.id.layoutDefaultState, R.id.layoutSound, R.id.layoutVibrartion, R.id.layoutBatteryLevel,
            R.id.layoutTimmer, R.id.layoutDisclaimer, R.id.layoutScreenOn};
    private static final int[] BOXES = {R.id.checkBoxDefaultState, R.id.checkBoxSound, R.id.checkBoxVibration, R.id.checkBoxBatteryLevel,
            R.id.checkBoxTimer, R.id.checkBoxDisclaimer, R.id.checkBoxScreenOn};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These are the same default preferences the activity reads and writes, so the tests can seed
     * values and check them afterwards.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void reset() {
        // Both fields are static, and one test changes colorCurrent and then starts MainActivity,
        // so each test begins again from green with colour mode off.
        SettingsUser.colorCurrent = Color.GREEN;
        MainActivity.userMode = false;
        // Two tests start MainActivity, so the flash and the sticky battery broadcast are set up
        // here too; this broadcast carries no level extra.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
    }

    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SettingsUser start() {
        return Robolectric.buildActivity(SettingsUser.class).setup().get();
    }

    private int brightnessMode() throws Exception {
        // getInt without a default throws SettingNotFoundException when the mode is unset, hence
        // the throws clause.
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    /** A finger's tap on the screen at the middle of view, which lies in row. */
    private static void tap(View row, View view) {
        // getLeft and getTop are relative to the parent, so the centre is right only when view is
        // a direct child of row.
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down 50 ms later, so the pair forms a tap at one point.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts its click from the up event, so the main looper must run before the result
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openShowsStoredPreferencesBrightnessModeColourAndFont() {
        preferences.edit().putBoolean("Sound", true).putBoolean("Timmer", true).commit();
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        SettingsUser.colorCurrent = Color.BLUE;
        SettingsUser activity = start();

        for (int i = 0; i < KEYS.length; i++) {
            boolean stored = KEYS[i].equals("Sound") || KEYS[i].equals("Timmer");
            assertEquals(KEYS[i], stored, ((CheckBox) activity.findViewById(BOXES[i])).isChecked());
        }
        assertTrue(activity.brightness.isChecked());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.imageViewSelectedColor.getBackground()).getColor());
        // The colour heading uses the activity's own typeface instance, and that typeface is not
        // the default one.
        assertSame(activity.typeface, ((TextView) activity.findViewById(R.id.tvColorChange)).getTypeface());
        assertNotEquals(Typeface.DEFAULT, activity.typeface);

        // After the mode is set to manual, a fresh screen shows the brightness box unchecked.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        assertFalse(start().brightness.isChecked());
    }

    @Test
    public void aTapOnARowOrItsBoxFlipsTheBoxAndThePreference() {
        SettingsUser activity = start();

        for (int i = 0; i < ROWS.length; i++) {
            View row = activity.findViewById(ROWS[i]);
            CheckBox box = activity.findViewById(BOXES[i]);
            // A tap on the box inside its row checks it, and a click on the row unchecks it. The
            // preference is read with the opposite default each time, so a missing key fails the
            // check.
            tap(row, box);
            assertTrue(KEYS[i], box.isChecked());
            assertTrue(KEYS[i], preferences.getBoolean(KEYS[i], false));
            row.performClick();
            assertFalse(KEYS[i], box.isChecked());
            assertFalse(KEYS[i], preferences.getBoolean(KEYS[i], true));
        }
    }

    @Test
    public void theMainScreenFollowsACheckedRow() {
        // Checking the Timmer row here makes the timer views visible on a new main screen.
        start().findViewById(R.id.layoutTimmer).performClick();

        assertEquals(View.VISIBLE, startMain().textViewTimmer.getVisibility());
    }

    @Test
    public void theBrightnessRowSwitchesAutomaticBrightness() throws Exception {
        SettingsUser activity = start();
        View row = activity.findViewById(R.id.layoutBrightness);

        tap(row, activity.brightness);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, brightnessMode());
        assertTrue(activity.brightness.isChecked());
        row.performClick();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, brightnessMode());
        assertFalse(activity.brightness.isChecked());
    }

    @Test
    public void theColourPanelPicksTheColourForTheMainScreen() {
        SettingsUser activity = start();
        View list = activity.findViewById(R.id.ABC);
        View panel = activity.findViewById(R.id.LinearLayout2);
        ColorPicker picker = activity.findViewById(R.id.picker);
        TextView button = activity.findViewById(R.id.button1);

        // The colour row swaps the settings list for the picker panel.
        activity.findViewById(R.id.layoutColor).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        // The picker may not hold RED exactly, so its own reading is used. The button's text
        // previews that colour at once, while colorCurrent stays green until the button is
        // pressed.
        picker.setColor(Color.RED);
        int picked = picker.getColor();
        assertEquals(picked, button.getCurrentTextColor());
        assertEquals(Color.GREEN, SettingsUser.colorCurrent);

        // Pressing the button commits the colour: it is saved, shown in the swatch, set as the
        // picker's old centre colour, and the list returns.
        button.performClick();
        assertEquals(picked, SettingsUser.colorCurrent);
        assertEquals(picked, ((ColorDrawable) activity.imageViewSelectedColor.getBackground()).getColor());
        assertEquals(picked, picker.getOldCenterColor());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        // A new main screen's colour layer uses the committed colour.
        MainActivity main = startMain();
        main.imageViewMode.performClick();
        assertEquals(picked, ((ColorDrawable) main.layoutColor.getBackground()).getColor());
    }

    @Test
    public void backFinishesTheScreen() {
        SettingsUser activity = start();

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
