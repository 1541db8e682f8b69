/*
 * Robolectric tests that drive MainActivity through clicks, slider changes and looper time, then
 * read back the camera, media player, views and window flags. Before each test device() fakes the
 * phone: a camera flash, a sticky battery broadcast at level 80, and media info for the two power
 * sounds. Tests that need a preference write it with set() before start() builds a new activity,
 * as soundPlaysOnlyWhenItsPreferenceIsOn shows by building a second one. The helpers turn what is
 * drawn into values a test can compare: a word for the on/off button, a resource id for an icon, a
 * yes or no for the torch.
 */
package com.FendeNor.LED.FlashLight.ColorScreenMode.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Both fields are static and tests change them: one sets userMode, and the colour panel
        // test in SettingsUserTest changes colorCurrent. Resetting them here gives each test
        // colour mode off and green as the colour layer, which the background checks rely on.
        MainActivity.userMode = false;
        SettingsUser.colorCurrent = Color.GREEN;
        // Without this feature the activity takes the path shown in
        // withoutAFlashTheAppWarnsAndLeavesCleanly: a toast and a null camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // The broadcast is sticky, so a receiver registered later still gets it; level 80 is what
        // the battery test reads back as "80 %".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
        // ShadowMediaPlayer accepts only data sources that have registered media info, here 100 ms
        // long with no preparation delay, so the Sound tests can prepare and play both sounds.
        for (int sound : new int[] {R.raw.power_light_on, R.raw.power_light_off}) {
            ShadowMediaPlayer.addMediaInfo(source(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /**
     * soundPlaysOnlyWhenItsPreferenceIsOn compares the player's data source with this, so the URI
     * must have the same form the activity uses.
     */
    private static DataSource source(int sound) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + sound);
    }

    /**
     * commit() writes synchronously, so the next start() already sees the value; apply() would
     * only schedule the write.
     */
    private void set(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views and listeners exist when this returns.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** "ON" or "OFF" as the round button's text colour shows it, "?" when neither or both show. */
    private static String button(MainActivity activity) {
        // The button is one bitmap with its label drawn in, so the state can only be read from the
        // pixels. Only pixels equal to the full colour count; blended edge pixels match neither.
        Bitmap bitmap = bitmap(activity);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        boolean red = IntStream.of(pixels).anyMatch(p -> p == Color.RED);
        boolean green = IntStream.of(pixels).anyMatch(p -> p == Color.GREEN);
        // When red and green are equal, both colours were found or neither was, and either way the
        // image shows no clear state.
        return red == green ? "?" : red ? "OFF" : "ON";
    }

    private static Bitmap bitmap(MainActivity activity) {
        // The cast holds only while the button's drawable is a BitmapDrawable; any other drawable
        // fails here with a ClassCastException.
        return ((BitmapDrawable) activity.imageViewOnOff.getDrawable()).getBitmap();
    }

    private static int icon(ImageView view) {
        // The shadow keeps the resource id the drawable was loaded from, so icons are compared by
        // their R.mipmap id and not by pixels.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Flash mode alone is not enough: the torch counts as lit only while the camera preview also
     * runs, and the off path is checked on both parts separately.
     */
    private static boolean torchLit(MainActivity activity) {
        return Camera.Parameters.FLASH_MODE_TORCH.equals(activity.camera.getParameters().getFlashMode())
                && shadowOf(activity.camera).isPreviewing();
    }

    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void startShowsTheOffButtonAndIcons() {
        MainActivity activity = start();

        assertEquals("OFF", button(activity));
        assertEquals(Color.WHITE, bitmap(activity).getPixel(250, 120));
        assertTrue(activity.imageViewSettings.getDrawable() != null);
        assertEquals(R.mipmap.color, icon(activity.imageViewMode));
        assertFalse(torchLit(activity));
    }

    @Test
    public void withoutAFlashTheAppWarnsAndLeavesCleanly() {
        // This runs after device(), so it overrides the flash feature that device() turned on.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("Device has no camera flash", ShadowToast.getTextOfLatestToast());
        assertNull(controller.get().camera);
        // With a null camera, back and the full teardown must run without throwing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void theRoundButtonSwitchesTheTorch() {
        MainActivity activity = start();

        activity.imageViewOnOff.performClick();
        assertTrue(torchLit(activity));
        assertEquals("ON", button(activity));

        activity.imageViewOnOff.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.camera.getParameters().getFlashMode());
        assertFalse(shadowOf(activity.camera).isPreviewing());
        assertEquals("OFF", button(activity));
    }

    @Test
    public void soundPlaysOnlyWhenItsPreferenceIsOn() {
        // Without the "Sound" preference, two clicks create no media player at all.
        MainActivity quiet = start();
        quiet.imageViewOnOff.performClick();
        quiet.imageViewOnOff.performClick();
        assertNull(quiet.mediaPlayer);

        set("Sound", true);
        MainActivity activity = start();
        activity.imageViewOnOff.performClick();
        assertEquals(source(R.raw.power_light_on), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
        activity.imageViewOnOff.performClick();
        assertEquals(source(R.raw.power_light_off), shadowOf(activity.mediaPlayer).getDataSource());
    }

    @Test
    public void defaultStateLightsTheTorchAtStartButNotInColourMode() {
        set("DefaultState", true);
        assertTrue(torchLit(start()));

        // In colour mode the DefaultState preference does not light the torch at start.
        MainActivity.userMode = true;
        assertFalse(start().status);
    }

    @Test
    public void theModeIconSwitchesColourModeAndItHoldsOnRecreate() {
        MainActivity activity = start();
        activity.imageViewOnOff.performClick();

        activity.imageViewMode.performClick();
        assertEquals(View.VISIBLE, activity.layoutColor.getVisibility());
        assertEquals(Color.GREEN, background(activity.layoutColor));
        assertEquals(R.mipmap.torch, icon(activity.imageViewMode));
        assertFalse(torchLit(activity));
        // A new activity built while colour mode is on also shows the colour layer, so the mode
        // outlives the instance that set it.
        assertEquals(View.VISIBLE, start().layoutColor.getVisibility());

        activity.imageViewMode.performClick();
        assertEquals(View.GONE, activity.layoutColor.getVisibility());
        assertEquals(R.mipmap.color, icon(activity.imageViewMode));
        assertEquals(View.GONE, start().layoutColor.getVisibility());
    }

    @Test
    public void theHueSliderColoursTheLayer() {
        MainActivity activity = start();
        SeekBar hue = activity.findViewById(R.id.seekBarColor);

        // Progress 170 must give pure Color.BLUE exactly, which pins the hue mapping at one known
        // point.
        hue.setProgress(170);
        assertEquals(Color.BLUE, background(activity.layoutColor));
    }

    @Test
    public void theBrightnessSliderFollowsAndWritesTheSystemSetting() throws Exception {
        // The system brightness is seeded before start, so the slider's starting progress shows it
        // was read from the setting.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        MainActivity activity = start();
        SeekBar brightness = activity.findViewById(R.id.seekBar1);
        assertEquals(100, brightness.getProgress());

        // setProgress fires the slider's change listener, and that listener writes the new value
        // back to the system setting.
        brightness.setProgress(200);
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        // Each tap on the colour layer toggles the brightness slider: the first hides it and the
        // second shows it again.
        activity.layoutColor.performClick();
        assertEquals(View.GONE, brightness.getVisibility());
        activity.layoutColor.performClick();
        assertEquals(View.VISIBLE, brightness.getVisibility());
    }

    @Test
    public void theTimerCyclesAndSwitchesTheTorchOnThenOff() {
        set("Timmer", true);
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.textViewTimmer.getVisibility());
        assertEquals(View.VISIBLE, activity.textViewAlarm.getVisibility());

        // The first tap picks "1". After one second of looper time the torch is lit, and after one
        // more minute it goes off and the label returns to "--".
        activity.textViewTimmer.performClick();
        assertEquals("1", activity.textViewAlarm.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(torchLit(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(activity.status);
        assertEquals("--", activity.textViewAlarm.getText().toString());

        // The cycle keeps its place after a timer fires, so the taps continue 3, 5, 10, --. Ending
        // on "--" starts no timer, and the torch stays off.
        StringBuilder labels = new StringBuilder();
        for (int tap = 0; tap < 4; tap++) {
            activity.textViewTimmer.performClick();
            labels.append(activity.textViewAlarm.getText()).append(' ');
        }
        assertEquals("3 5 10 -- ", labels.toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(activity.status);

        // The first tap wraps to "1" and the second picks "3" one second later. At 2 minutes 2
        // seconds the torch is still lit, so the first timer is gone; at 3 minutes 2 seconds the
        // 3-minute timer has turned it off.
        activity.textViewTimmer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.textViewTimmer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue("a later timer replaces the earlier one", torchLit(activity));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertFalse(activity.status);

        // The taps go 5, 10, --. Six minutes is longer than either pending choice, so a lit torch
        // proves "--" removed the timer.
        activity.textViewTimmer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.textViewTimmer.performClick();
        activity.textViewTimmer.performClick();
        assertEquals("--", activity.textViewAlarm.getText().toString());
        ShadowLooper.idleMainLooper(6, TimeUnit.MINUTES);
        assertTrue("\"--\" cancels the pending timer", torchLit(activity));
    }

    @Test
    public void optionalViewsAreHiddenByDefault() {
        MainActivity activity = start();

        // With no preferences set, all six optional views start hidden.
        for (View view : new View[] {activity.textViewBattery, activity.textViewBatteryLevel, activity.textViewBatteryStatus,
                activity.textViewTimmer, activity.textViewAlarm, activity.textViewDisclaimer}) {
            assertEquals(View.GONE, view.getVisibility());
        }
        // The keep-screen-on bit is clear when the ScreenOn preference is unset.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void batteryDisclaimerAndScreenOnFollowTheirPreferences() {
        set("BatteryLevel", true);
        set("Disclaimer", true);
        set("ScreenOn", true);
        MainActivity activity = start();

        // "80 %" comes from the level 80 broadcast sent in device().
        assertEquals("80 %", activity.textViewBatteryStatus.getText().toString());
        assertEquals(View.VISIBLE, activity.textViewBatteryStatus.getVisibility());
        assertEquals(View.VISIBLE, activity.textViewBattery.getVisibility());
        assertEquals(View.VISIBLE, activity.textViewDisclaimer.getVisibility());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void theSettingsIconOpensTheSettingsScreen() {
        MainActivity activity = start();

        activity.imageViewSettings.performClick();
        // The click starts SettingsUser; the shadow records the intent it was started with instead
        // of launching a screen.
        assertEquals(SettingsUser.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backFinishesAndDestroyReleasesCameraPlayerAndTimer() {
        set("Sound", true);
        set("Timmer", true);
        // Sound and Timmer are on, so a player and a pending timer exist before teardown; the
        // timer was started one second before back is pressed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.textViewTimmer.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Camera camera = activity.camera;
        MediaPlayer player = activity.mediaPlayer;

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // Teardown releases the camera and puts the player in its END state.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertEquals("1", activity.textViewAlarm.getText().toString());
    }

    @Test
    public void verticalSlidersTakeTheirProgressFromTheTouchHeight() {
        MainActivity activity = start();
        SeekBar brightness = activity.findViewById(R.id.seekBar1);
        SeekBar hue = activity.findViewById(R.id.seekBarColor);
        // Setting max to 100 and laying the bars out by hand gives the touch mapping known heights
        // to work with.
        brightness.setMax(100);
        brightness.layout(0, 0, 40, 400);
        hue.layout(0, 0, 40, 510);

        // Progress grows from the top down: y 100 of height 400 with max 100 gives 100 × 100 / 400
        // = 25.
        brightness.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
        assertEquals(25, brightness.getProgress());
        // Half of the 510-pixel height gives 127, about half of the hue slider's maximum, rounded
        // down.
        hue.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 255, 0));
        assertEquals(127, hue.getProgress());

        // A disabled slider returns false for the touch and keeps its progress.
        hue.setEnabled(false);
        assertFalse(hue.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 510, 0)));
        assertEquals(127, hue.getProgress());
    }
}
