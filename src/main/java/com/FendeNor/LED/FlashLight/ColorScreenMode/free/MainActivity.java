/*
 * Runs a flashlight screen that puts the camera flash into torch mode and back, with a full-screen
 * color mode, a brightness slider and an auto-off timer. onCreate wires the views and listeners,
 * then reads the preferences that decide what is visible and whether the torch starts lit, and
 * last loads the ads. On devices without a flash it returns once the sliders and color layer are
 * set up. flashOn and flashOff keep the shared camera, the status flag and the button image in
 * step, and timer schedules flashOff through a single Handler and Runnable pair.
 */
package com.FendeNor.LED.FlashLight.ColorScreenMode.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.qwmtwlmjornvtvks.AdController;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity {
    /**
     * Shared by flashOn and flashOff; onCreate sets both before it registers any listener that can
     * reach flashOff.
     */
    Camera camera;
    Camera.Parameters parameters;
    MediaPlayer mediaPlayer;
    PackageManager pm;

    ImageView imageViewOnOff, imageViewSettings, imageViewMode;
    TextView textViewBattery, textViewTimmer, textViewDisclaimer, textViewBatteryLevel, textViewBatteryStatus, textViewAlarm;
    AdView adView;
    InterstitialAd interstitialAd ;
    SharedPreferences preferences;
    RelativeLayout layoutColor;
    private VerticalSeekBarColor seekBarColor;
    private AdController adController;
    private StartAppAd startAppAd;
    private VerticalSeekBar seekBar;

    Handler handler;
    Runnable runnable;

    /**
     * True while the torch is lit; the on/off button and timer read it to choose between flashOn
     * and flashOff.
     */
    Boolean status = false;
    /**
     * Static, so the chosen mode outlives this activity instance; onCreate reads it to restore the
     * color layer and to skip the default torch.
     */
    static boolean userMode = false;

    /**
     * Index of the next timer label to show; it starts at 1, so the first tap shows "1".
     */
    int timmer = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //StartApp
        StartAppSDK.init(this,"YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.showSplash(this, savedInstanceState);
        setContentView(R.layout.activity_main);

        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        imageViewOnOff = (ImageView) findViewById(R.id.imageViewOnOff);
        imageViewOnOff.setImageBitmap(createBitMap("OFF","#FFFFFF", Color.RED));
        imageViewSettings = (ImageView) findViewById(R.id.imageViewSettings);
        imageViewMode = (ImageView) findViewById(R.id.imageViewMode);

        textViewBattery = (TextView) findViewById(R.id.textViewBattery);
        textViewTimmer = (TextView) findViewById(R.id.textViewTimer);
        textViewDisclaimer = (TextView) findViewById(R.id.textViewDisclaimer);
        textViewBatteryLevel = (TextView) findViewById(R.id.tvBatteryLevel);
        textViewBatteryStatus = (TextView) findViewById(R.id.imageViewBatteryStatus);
        textViewAlarm = (TextView) findViewById(R.id.tvAlarm);

        layoutColor = (RelativeLayout) findViewById(R.id.layoutColor);
        seekBar = (VerticalSeekBar)findViewById(R.id.seekBar1);
        seekBarColor = (VerticalSeekBarColor) findViewById(R.id.seekBarColor);

        // Both sliders span 0 to 255, which is the range the brightness setting is written in and
        // the value the hue mapping divides by.
        seekBar.setMax(255); //Set max value for Brightness
        seekBarColor.setMax(255);

        int brightness = 0;
        try {
            // If the setting is missing, brightness stays 0 and the slider starts at the bottom.
            brightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        seekBar.setProgress((brightness));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int progress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                progress = progresValue;

                // Writes the system-wide brightness on every move, so the change outlasts this
                // screen.
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                        progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the last tracked value once more when the finger lifts.
                android.provider.Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                        progress);
            }
        });

        seekBarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saturation and value stay at 1, so only the hue moves: hue = 360 × progress /
                // 255. Progress 0 gives 0 (red), 128 gives about 180.7 (cyan), and 255 gives 360,
                // which wraps back to red.
                float[] colorHSV = new float[] {0, 1, 1};
                colorHSV[0] = 360f * progress / 255f;
                layoutColor.setBackgroundColor(Color.HSVToColor(colorHSV));
            }
        });

        // Restores color mode if a previous instance left it on, showing the last color chosen in
        // the settings screen.
        if (userMode){
            layoutColor.setVisibility(View.VISIBLE);
            layoutColor.setBackgroundColor(SettingsUser.colorCurrent);
            imageViewMode.setImageResource(R.mipmap.torch);
        }
        else
        {
            layoutColor.setVisibility(View.GONE);
            imageViewMode.setImageResource(R.mipmap.color);
        }

        layoutColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the color layer shows or hides the brightness slider.
                if (isGone(seekBar)){
                    seekBar.setVisibility(View.VISIBLE);
                }
                else
                    seekBar.setVisibility(View.GONE);

            }
        });

        // First check if device is supporting flashlight or not
        pm = getPackageManager();
        // Returning here leaves the on/off button, settings, mode switch, timer, battery display,
        // preference-driven visibility and ads unset.
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(MainActivity.this, "Device has no camera flash",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Opened here so that flashOff has a camera and parameters even before the first flashOn.
        camera = Camera.open();
        parameters = camera.getParameters();
        imageViewOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!status) {
                    flashOn();
                } else {
                    flashOff();
                }
            }
        });

        textViewBattery.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.battery,0);
        textViewTimmer.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.ic_launcher,0);
        // Reads the battery level once when the screen is created.
        batteryLevel(this);

        imageViewSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsUser.class);
                startActivity(intent);
            }
        });

        imageViewMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGone(layoutColor)) {
                    // The torch is switched off before the color layer is shown.
                    if (status) flashOff();
                    layoutColor.setVisibility(View.VISIBLE);
                    layoutColor.setBackgroundColor(SettingsUser.colorCurrent);
                    imageViewMode.setImageResource(R.mipmap.torch);
                    userMode = true;
                } else {
                    layoutColor.setVisibility(View.GONE);
                    imageViewMode.setImageResource(R.mipmap.color);
                    userMode = false;
                }
            }
        });

        textViewTimmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The post runs one second later, so it reads the label set by the switch
                        // below. "--" means no timer and cancels a pending one; any other text is
                        // parsed as minutes.
                        if(!textViewAlarm.getText().toString().equals("--"))
                            timer(Integer.parseInt(textViewAlarm.getText().toString()));
                        else if (handler != null)
                            handler.removeCallbacks(runnable);
                    }
                },1000);
                // Shows the label for the current index; the delayed post above reads it a second
                // later.
                switch (timmer) {
                    case 0:
                        textViewAlarm.setText("--");
                        break;
                    case 1:
                        textViewAlarm.setText("1");
                        break;
                    case 2:
                        textViewAlarm.setText("3");
                        break;
                    case 3:
                        textViewAlarm.setText("5");
                        break;
                    case 4:
                        textViewAlarm.setText("10");
                        break;
                }
                // After index 4 the counter drops to -1, so the increment lands on 0. Taps
                // therefore cycle through "1", "3", "5", "10", "--" and start again.
                if (timmer ==4) {
                    timmer = -1;
                }
                timmer++;
            }
        });

        if (!userMode) {
            // The DefaultState preference lights the torch at start, but only outside color mode.
            if (preferences.getBoolean("DefaultState", false)) {
                flashOn();
            }
        }

        //Vibrartion
        preferences.getBoolean("Vibrartion", false);

        // Each preference below is read once at creation, so changes made in the settings screen
        // show only when this activity is created again.
        if (!preferences.getBoolean("BatteryLevel", false)) {
            textViewBattery.setVisibility(View.GONE);
            textViewBatteryLevel.setVisibility(View.GONE);
        }else {
            Log.e("BatteryLevel", "BatteryLevel");
        }

        if (!preferences.getBoolean("Timmer",false)) {
            textViewTimmer.setVisibility(View.GONE);
            textViewAlarm.setVisibility(View.GONE);
        }

        if (!preferences.getBoolean("Disclaimer",false)){
            textViewDisclaimer.setVisibility(View.GONE);
        }

        // Adds or clears keep-screen-on for this window to match the ScreenOn preference.
        if (preferences.getBoolean("ScreenOn",false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Loads the banner, creates the interstitial helper used on back press and starts the
        // other ad loader.
        adView = (AdView) findViewById(R.id.adViewMainActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //StartApp
        startAppAd = new StartAppAd(this);

        //AdsController
        adController = new AdController(this, "YOUR_ADCONTROLLER_ID");
        adController.loadAd();
    }

    protected void timer(int time) {
        // Lights the torch if it is off, so every timer ends in a switch-off.
        if (!status) {
            flashOn();
        }
        // One handler holds the pending switch-off, so a new timer replaces the earlier one.
        if (handler == null) handler = new Handler();
        handler.removeCallbacks(runnable);
        runnable = new Runnable() {
            @Override
            public void run() {
                flashOff();
                textViewAlarm.setText("--");
            }
        };
        // Minutes to milliseconds: a label of "5" schedules flashOff 300000 ms later.
        handler.postDelayed(runnable,time*60000);
    }

    protected void flashOff() {
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Resets the timer label on every switch-off, whether it comes from the button, the
            // mode switch or the timer itself.
            textViewAlarm.setText("--");
            // Flash mode is set to off and the preview stopped on the same camera instance that
            // flashOn opened.
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            camera.stopPreview();
            status = false;
            imageViewOnOff.setImageBitmap(createBitMap("OFF","#FFFFFF", Color.RED));
            if (preferences.getBoolean("Sound", false)) {
                playSound(R.raw.power_light_off);
            }
        }
    }

    protected void flashOn() {
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            // Releases any held camera and opens a fresh one each time, so the parameters are read
            // again from the new instance before torch mode is set.
            if(camera!=null){
                camera.release();
                camera=null;
            }

            camera = Camera.open();
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
            camera.startPreview();
            status = true;
            imageViewOnOff.setImageBitmap(createBitMap("ON","#FFFFFF", Color.GREEN));
            if (preferences.getBoolean("Sound", false)) {
                playSound(R.raw.power_light_on);
            }
        }
    }

    private void playSound(int sound) {
        // Each sound gets its own player, which releases itself on completion; the field keeps
        // only the latest one.
        mediaPlayer = MediaPlayer.create(this, sound);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    // Shows the current battery level
    private void batteryLevel(Context context) {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything, so the level is read once and never refreshed. The level defaults to 0 if the
        // extra is absent.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

        // Shows the raw level value followed by " %".
        textViewBatteryStatus.setText(level + " %");
        if (preferences.getBoolean("BatteryLevel", false)){
            textViewBatteryStatus.setVisibility(View.VISIBLE);
        }
        else
            textViewBatteryStatus.setVisibility(View.GONE);
    }

    /**
     * Releases the camera and cancels any pending timer switch-off, so the runnable doesn't run
     * after the activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        if(camera!=null){
            camera.release();
            camera= null;
        }
        // Releases the most recent sound player when the activity is destroyed.
        if (mediaPlayer!=null){
            mediaPlayer.release();
        }
        if (handler != null)
            handler.removeCallbacks(runnable);
        if (adController != null){
            adController.destroyAd();
        }
    }

    @Override
    public void onBackPressed() {

        // Not created when onCreate returns early on devices without a flash
        if (startAppAd != null) {
            startAppAd.onBackPressed();
        }

        super.onBackPressed();
    }

    /**
     * True only for GONE; both VISIBLE and INVISIBLE give false.
     */
    private boolean isGone(View view){
        if (view.getVisibility() == View.GONE)
            return true;
        else
        if (view.getVisibility() == View.VISIBLE) {
        }
            return false;
    }

    private Bitmap createBitMap(String status, String color, int colorInside){
        // Draws the on/off button image on a 500 by 500 ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(500  , 500,  Bitmap.Config.ARGB_8888);
        Bitmap b = bitmap.copy(bitmap.getConfig(), true);

        Canvas canvas = new Canvas(b);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int colorBorder = Color.parseColor(color);
        paint.setColor(colorBorder);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(4.5f);
        paint.setShadowLayer(10.0f, 0.0f, 1.0f, Color.BLACK);

        Rect rect = new Rect();


        paint.getTextBounds(status, 0, status.length(), rect);
        int x = (b.getWidth() - rect.width())/2;
        int y = (b.getHeight() + rect.height())/2;
        // Text size and centered alignment are set here, before the text is drawn below, so the
        // label is drawn at 100 px centered on its x coordinate.
        paint.setTextSize(100f);
        paint.setTextAlign(Paint.Align.CENTER);
        // A filled circle of radius 150 centered at (250, 250) in the border color, with a black
        // shadow blurred by 10 and shifted 1 px down.
        canvas.drawCircle(canvas.getHeight()/2,canvas.getHeight()/2, 150, paint);

        paint.setColor(colorInside);
        // Ascent is negative, so subtracting the mean of descent and ascent centers the glyphs
        // vertically. With an ascent of -90 and a descent of 20, the baseline is 250 + 35 = 285.
        canvas.drawText(status, canvas.getWidth()/2,  (int) ((canvas.getHeight()/2) - ((paint.descent() + paint.ascent()) / 2)), paint);

        return b;
    }
}
