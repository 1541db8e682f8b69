/*
 * Shows a settings screen where most rows toggle a boolean kept in the default shared preferences,
 * one row switches the system's automatic screen brightness, and one row opens a color picker.
 * onCreate binds the views, loads each box's state from preferences or from the system setting,
 * and starts the ads. onClick then flips a box by writing the new value first and updating the box
 * second. The picker panel and the settings scroll view are shown one at a time: the color row
 * swaps to the picker, and the picker's button stores the chosen color in the static colorCurrent
 * and swaps back.
 */
package com.FendeNor.LED.FlashLight.ColorScreenMode.free;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.qwmtwlmjornvtvks.AdController;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SettingsUser extends Activity implements View.OnClickListener, ColorPicker.OnColorChangedListener  {

	CheckBox defaultState;
	CheckBox sound;
	CheckBox vibration;
	CheckBox batteryLevel;
	CheckBox timer;
	CheckBox disclaimer;
	CheckBox brightness;
	CheckBox screenOn;
	SharedPreferences preferences;
	Typeface typeface;
	TextView textViewDefaultState;
	TextView textViewBrightness;
	TextView textViewSound;
	TextView textViewVibration;
	TextView textViewBatteryLevel;
	TextView textViewTimer;
	TextView textViewDisclaimer;
	TextView textViewScreenOn;
	TextView textViewColor;
	ImageView imageViewSelectedColor;
    LinearLayout layoutColor;
    LinearLayout layoutDefaultState;
    LinearLayout layoutSound;
    LinearLayout layoutVibration;
    LinearLayout layoutBatteryLevel;
    LinearLayout layoutTimer;
    LinearLayout layoutDisclaimer;
    LinearLayout layoutScreenOn;
    LinearLayout layoutBrightness;
	/**
	 * Static, so every instance shares it, and it starts at green. It changes only when the
	 * picker's button is pressed and is not written to preferences here, so it is back to green
	 * whenever the class is loaded anew.
	 */
	static int colorCurrent = Color.GREEN;
    private  ColorPicker picker;
    private  SVBar svBar;
    private OpacityBar opacityBar;
    private Button button;
    LinearLayout layout;
    ScrollView scrollView;
    private AdController adController;
    AdView adView;
    private StartAppAd startAppAd;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
        setContentView(R.layout.activity_settings_user);
        typeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        picker = (ColorPicker) findViewById(R.id.picker);
        svBar = (SVBar) findViewById(R.id.svbar);
        opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
        // Linking the saturation/value bar and the opacity bar lets both change the picker's
        // color, and every change is then reported to onColorChanged.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);	
        picker.setOnColorChangedListener(this);
        button = (Button) findViewById(R.id.button1);
        // Runs only after onCreate has finished, so layout and scrollView, which are assigned
        // further down, are set by then. It copies the picker color into colorCurrent and the
        // swatch, makes it the picker's old center color so the next visit shows it as the
        // previous choice, then hides the picker panel and shows the settings list again.
        button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	colorCurrent = picker.getColor();
            	imageViewSelectedColor.setBackgroundColor(colorCurrent);
                button.setTextColor(picker.getColor());
                picker.setOldCenterColor(picker.getColor());
                layout.setVisibility(ScrollView.GONE);
                scrollView.setVisibility(ScrollView.VISIBLE);
            }
        });
        layout = (LinearLayout) findViewById(R.id.LinearLayout2);
        scrollView = (ScrollView) findViewById(R.id.ABC);
        // The keys read below must match the ones written in onClick exactly, including
        // "Vibrartion" and "Timmer" as spelled.
        preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        layoutDefaultState = (LinearLayout) findViewById(R.id.layoutDefaultState);
        layoutSound = (LinearLayout) findViewById(R.id.layoutSound);
        layoutVibration = (LinearLayout) findViewById(R.id.layoutVibrartion);
        layoutBatteryLevel = (LinearLayout) findViewById(R.id.layoutBatteryLevel);
        layoutTimer = (LinearLayout) findViewById(R.id.layoutTimmer);
        layoutDisclaimer = (LinearLayout) findViewById(R.id.layoutDisclaimer);
        layoutScreenOn = (LinearLayout) findViewById(R.id.layoutScreenOn);
        layoutColor = (LinearLayout) findViewById(R.id.layoutColor);
        layoutBrightness = (LinearLayout) findViewById(R.id.layoutBrightness);
        defaultState  = (CheckBox) findViewById(R.id.checkBoxDefaultState);
        sound = (CheckBox) findViewById(R.id.checkBoxSound);
        vibration = (CheckBox) findViewById(R.id.checkBoxVibration);
        batteryLevel = (CheckBox) findViewById(R.id.checkBoxBatteryLevel);
        timer = (CheckBox) findViewById(R.id.checkBoxTimer);
        disclaimer = (CheckBox) findViewById(R.id.checkBoxDisclaimer);
        screenOn = (CheckBox) findViewById(R.id.checkBoxScreenOn);
        brightness = (CheckBox) findViewById(R.id.checkBoxBrighness);
        textViewDefaultState = (TextView) findViewById(R.id.tvDefaultState);
        textViewSound = (TextView) findViewById(R.id.tvSound);
        textViewVibration = (TextView) findViewById(R.id.tvVibration);
        textViewBatteryLevel = (TextView) findViewById(R.id.tvBatteryLevel);
        textViewTimer = (TextView) findViewById(R.id.tvTimer);
        textViewDisclaimer = (TextView) findViewById(R.id.tvDisclaimer);
        textViewScreenOn = (TextView) findViewById(R.id.tvScreenOn);
        textViewColor = (TextView) findViewById(R.id.tvColorChange);
        textViewBrightness = (TextView) findViewById(R.id.tvBrightness);
        textViewDefaultState.setTypeface(typeface);
        textViewSound.setTypeface(typeface);
        textViewVibration.setTypeface(typeface);
        textViewBatteryLevel.setTypeface(typeface);
        textViewTimer.setTypeface(typeface);
        textViewDisclaimer.setTypeface(typeface);
        textViewScreenOn.setTypeface(typeface);
        textViewColor.setTypeface(typeface);
        textViewBrightness.setTypeface(typeface);
        imageViewSelectedColor = (ImageView) findViewById(R.id.imageViewSelectedColor);
        imageViewSelectedColor.setBackgroundColor(colorCurrent);
		// A key that was never written reads as false, so on first run every preference box starts
		// unchecked.
		defaultState.setChecked(preferences.getBoolean("DefaultState", false));
		sound.setChecked(preferences.getBoolean("Sound", false));
		vibration.setChecked(preferences.getBoolean("Vibrartion", false));
		batteryLevel.setChecked(preferences.getBoolean("BatteryLevel", false));
		timer.setChecked(preferences.getBoolean("Timmer", false));
		disclaimer.setChecked(preferences.getBoolean("Disclaimer", false));
		screenOn.setChecked(preferences.getBoolean("ScreenOn", false));
		// If the setting is missing, mode stays manual, so the box ends up unchecked.
		int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		try {
			mode = android.provider.Settings.System.getInt(getApplicationContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Any value other than the two known modes leaves the box in whatever state the layout
		// gave it.
		switch (mode) {
		case Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC:
			brightness.setChecked(true);
			break;
		case Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL:
			brightness.setChecked(false);
			break;
		default:
			break;
		}		
		// Seven boxes are made non-focusable; the brightness box is not among them.
		defaultState.setFocusable(false);
		sound.setFocusable(false);
		vibration.setFocusable(false);
		batteryLevel.setFocusable(false);
		timer.setFocusable(false);
		disclaimer.setFocusable(false);
		screenOn.setFocusable(false);
        // Starts three ad sources: a banner loaded into the layout's ad view, an ad object kept
        // for onBackPressed, and an AdController that is loaded now and released in onDestroy.
        adView = (AdView) findViewById(R.id.adViewMainActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        startAppAd = new StartAppAd(this);
        adController = new AdController(this, "YOUR_AD_CONTROLLER_ID");
        adController.loadAd();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutDefaultState:
			if (defaultState.isChecked()){
				preferences.edit().putBoolean("DefaultState", false).commit();
				defaultState.setChecked(false);
			}else {
				preferences.edit().putBoolean("DefaultState", true).commit();
				defaultState.setChecked(true);
			}
			// Logs the value read back after the commit, under an empty tag.
			Log.e("", ""+preferences.getBoolean("DefaultState", false));
			break;
			
		case R.id.layoutSound:
			if (sound.isChecked()){
				preferences.edit().putBoolean("Sound", false).commit();
				sound.setChecked(false);
			}else {
				preferences.edit().putBoolean("Sound", true).commit();
				sound.setChecked(true);
			}
			break;
			
		case R.id.layoutVibrartion:
			if (vibration.isChecked()){
				preferences.edit().putBoolean("Vibrartion", false).commit();
				vibration.setChecked(false);
			}else {
				preferences.edit().putBoolean("Vibrartion", true).commit();
				vibration.setChecked(true);
			}
			break;
			
		case R.id.layoutBatteryLevel:
			if (batteryLevel.isChecked()){
				preferences.edit().putBoolean("BatteryLevel", false).commit();
				batteryLevel.setChecked(false);
			}else {
				preferences.edit().putBoolean("BatteryLevel", true).commit();
				batteryLevel.setChecked(true);
				}			
			break;
			
		case R.id.layoutTimmer:
			if (timer.isChecked()){
				preferences.edit().putBoolean("Timmer", false).commit();
				timer.setChecked(false);
			}else {
				preferences.edit().putBoolean("Timmer", true).commit();
				timer.setChecked(true);
			}
			break;
			
		case R.id.layoutDisclaimer:
			if (disclaimer.isChecked()){
				preferences.edit().putBoolean("Disclaimer", false).commit();
				disclaimer.setChecked(false);
			}else {
				preferences.edit().putBoolean("Disclaimer", true).commit();
				disclaimer.setChecked(true);
			}
			break;
			
		case R.id.layoutScreenOn:
			if (screenOn.isChecked()){
				preferences.edit().putBoolean("ScreenOn", false).commit();
				screenOn.setChecked(false);
			}else {
				preferences.edit().putBoolean("ScreenOn", true).commit();
				screenOn.setChecked(true);
			}
			break;
			
		// Brightness is kept in the system settings rather than in preferences. Writing
		// Settings.System needs permission to modify system settings; if putInt throws, setChecked
		// is never reached and the box keeps its old state.
		case R.id.layoutBrightness:
			if (brightness.isChecked()) {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				brightness.setChecked(false);
			} else {
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				brightness.setChecked(true);
			}
			break;
			
		// Reverses the swap done by the picker's button: it hides the settings list and shows the
		// picker panel.
		case R.id.layoutColor:
            scrollView.setVisibility(ScrollView.GONE);
            layout.setVisibility(LinearLayout.VISIBLE);
			break;
			
		default:
			break;
		}
		
	}

	@Override
	public void onColorChanged(int color) {
        button.setTextColor(picker.getColor());
	}
	
	
	@Override
	protected void onDestroy() {
		 // adController is set only at the end of onCreate, so this check skips the release if
		 // that point was never reached.
		 if (adController != null)
				adController.destroyAd();
		 finish();
	super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	// The ad object handles the back press first, and finish() and the default back handling run
	// after it.
	startAppAd.onBackPressed();
	finish();
		super.onBackPressed();
	}
}
