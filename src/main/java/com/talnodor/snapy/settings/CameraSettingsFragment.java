/*
 * Builds the cards of the camera settings screen. The base fragment runs CameraOptionsLoader on
 * each resume, which opens the camera and calls the create...Item builders with its parameters.
 * Each builder turns one set of supported values into a card, preselects the stored preference and
 * attaches a listener that writes the choice back under the same key. Several builders return null
 * when the camera reports nothing, and the loader skips those cards. Exposure, scene mode, white
 * balance and antibanding cards are locked unless AppUtils.isUnlocked reports true.
 */
package com.talnodor.snapy.settings;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;

import com.talnodor.snapy.R;
import com.talnodor.snapy.cards.ListCard;
import com.talnodor.snapy.cards.SliderCard;
import com.talnodor.snapy.cards.SwitchCard;
import com.talnodor.snapy.util.AppUtils;
import com.talnodor.snapy.windows.CameraWindow;

import java.util.ArrayList;
import java.util.List;

public class CameraSettingsFragment extends BaseSettingsFragment {

	public static final String TAG = CameraSettingsFragment.class.getSimpleName();
    public static final Uri CAMERA_URI = new Uri.Builder().scheme("settings").authority("camera").build();
	
	/**
	 * The runtime SDK check below guards the API level 17 field canDisableShutterSound, which is
	 * why the lint warning is suppressed.
	 */
	@SuppressLint("NewApi")
	final SwitchCard createShutterSoundItem() {
		// Stays null on older devices or when the shutter sound cannot be disabled, so no card
		// appears.
		SwitchCard shutterSoundItem = null;

		if(AppUtils.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
			Camera.CameraInfo camInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, camInfo);
			if(camInfo.canDisableShutterSound) {
				 shutterSoundItem = new SwitchCard(AppUtils.getString(getActivity(), R.string.settings_shutter_sound),
				 R.drawable.ic_action_picture_dark);
				 shutterSoundItem.setChecked(getPrefs().getBoolean("SHUTTER_SOUND", true));
				 shutterSoundItem.setCheckedListener(new ShutterSoundListener(this));
			}
		}

		return shutterSoundItem;
	}

	/**
	 * Shows each supported size as megapixels plus its height-to-width ratio; the selection is
	 * stored as a list index, so it depends on the camera listing sizes in the same order each
	 * time.
	 */
	ListCard createPictureSizeItem(final Camera.Parameters params) {
		final List<Camera.Size> resSizes = params.getSupportedPictureSizes();
        final List<String> modes = new ArrayList<String>();
        for(final Camera.Size s : resSizes) {
            // For 3264x2448 this gives 7990272 / 1000000 = "7.99" (the decimal separator follows
            // the default locale) and a ratio of 0.75, so the entry reads "7.99MP\t\t(3/4)".
            final String mp = String.format("%.2f", (s.height * s.width) / 1000000f);
            final float ratio = (float) s.height / s.width;
            modes.add(mp + "MP\t\t" + "(" + formatAsFraction(ratio, 1000) + ")");
        }

        final ListCard optionsItem = new ListCard(AppUtils.getString(getActivity(), R.string.settings_camera_res),
                R.drawable.ic_action_picture_dark, modes.toArray(new String[modes.size()]));
		
		optionsItem.setSelectedPosition(getPrefs().getInt("PICTURE_SIZE", 0));
		optionsItem.setItemClickListener(new PictureSizeListener(this));
		return optionsItem;
	}

    /**
     * Writes d as an optional integer part followed by the fraction with denominator up to
     * maxDenominator that is closest to the fractional part. Tracing 0.75: the integer part 0 is
     * omitted, denominator 2 gives 2/2 (error 0.25), 3 gives 2/3 (error 0.083), 4 gives 3/4 (error
     * 0), and later denominators never beat it, so the result is "3/4".
     */
    public static String formatAsFraction(double d, int maxDenominator) {
        StringBuilder sb = new StringBuilder();
        if (d < 0){
            sb.append('-');
            d = -d;
        }

        long iPart = (long) d;
        // A zero integer part is left out, so ratios below 1 print as a bare fraction.
        if (iPart != 0) sb.append(iPart);

        double fPart = d - iPart;
        long num = 1, den = 1;
        // Starting with the error of num/den = 0/1 means the fraction is only printed if some
        // denominator does strictly better; a ratio of exactly 1 prints "1".
        double error  = fPart;
        for (long den2 = 2; den2 <= maxDenominator; den2++) {
            long num2 = Math.round(den2 * fPart);
            double error2 = Math.abs(fPart - num2 / (double) den2);
            if (error2 < error) {
                error = error2;
                num = num2;
                den = den2;
            }
        }
        // den stays 1 when no fraction improved on zero, and then nothing follows the integer
        // part.
        if (den > 1) sb.append("").append(num).append('/').append(den);
        return sb.toString();
    }
	
	/**
	 * getSupportedFlashModes returns null on cameras without flash, which removes the card.
	 */
	ListCard createFlashModeItem(Camera.Parameters params) {
		final List<String> modes = params.getSupportedFlashModes();

		if (modes == null) {
            return null;
        }
		
		final ListCard optionsItem = new ListCard(AppUtils.getString(getActivity(), R.string.settings_camera_flash),
				R.drawable.ic_action_flash, modes.toArray(new String[modes.size()]));
		// Preselects by mode string, defaulting to auto when nothing was stored yet.
		optionsItem.selectItem(getPrefs().getString("FLASH_MODE", Camera.Parameters.FLASH_MODE_AUTO));
		
		optionsItem.setItemClickListener(new FlashModeListener(this, optionsItem));
		return optionsItem;
	}
	
	/**
	 * Scene modes are stored by name, so the saved choice survives a different list order.
	 */
	ListCard createSceneModeItem(Camera.Parameters params) {
		final List<String> modes = params.getSupportedSceneModes();
		
		if (modes == null) {
            return null;
        }
		
		final String[] items = modes.toArray(new String[modes.size()]);
		final ListCard optionsItem = new ListCard(AppUtils.getString(getActivity(), R.string.settings_camera_scene),
				R.drawable.ic_action_movie, items);
		optionsItem.selectItem(getPrefs().getString("SCENE_MODE", Camera.Parameters.SCENE_MODE_AUTO));
		optionsItem.setLocked(!AppUtils.isUnlocked(getActivity()));
		optionsItem.setItemClickListener(new SceneModeListener(this, optionsItem));
		return optionsItem;
	}
	
	/**
	 * The slider spans the camera's minimum to maximum exposure compensation steps and always
	 * yields a card, starting at the stored value or 0.
	 */
	SliderCard createExposureItem(Camera.Parameters params) {
		final List<String> modes = new ArrayList<String>();
		for (int i = params.getMinExposureCompensation(); i <= params.getMaxExposureCompensation(); i++) {
			modes.add("" + i);
		}
		
		final SliderCard seekBarItem = new SliderCard(AppUtils.getString(getActivity(), R.string.settings_camera_exposure), R.drawable.ic_action_bulb_dark,
				params.getMinExposureCompensation(), params.getMaxExposureCompensation());
		
		seekBarItem.setValue(getPrefs().getInt("EXPOSURE", 0));
		seekBarItem.setLocked(!AppUtils.isUnlocked(getActivity()));
		seekBarItem.setChangeListener(new ExposureListener(this, seekBarItem));
		return seekBarItem;
	}
	
	/**
	 * Null from getSupportedWhiteBalance drops the card; otherwise the stored mode, defaulting to
	 * auto, is preselected.
	 */
	ListCard createWhiteBalanceItem(Camera.Parameters params) {
		final List<String> modes = params.getSupportedWhiteBalance();
		
		if (modes == null) {
            return null;
        }
		
		final String[] items = modes.toArray(new String[modes.size()]);
		final ListCard optionsItem = new ListCard(AppUtils.getString(getActivity(), R.string.settings_camera_whitebalance),
				R.drawable.ic_action_temperature_dark, items);
		
		optionsItem.selectItem(getPrefs().getString("WHITE_BALANCE", Camera.Parameters.WHITE_BALANCE_AUTO));
		optionsItem.setLocked(!AppUtils.isUnlocked(getActivity()));
		optionsItem.setItemClickListener(new WhiteBalanceListener(this, optionsItem));
		return optionsItem;
	}
	
	/**
	 * Null from getSupportedAntibanding drops the card; the stored mode defaults to auto.
	 */
	ListCard createAntibandingItem(Camera.Parameters params) {
		final List<String> modes = params.getSupportedAntibanding();
		
		if (modes == null) {
            return null;
        }
		
		final String[] items = modes.toArray(new String[modes.size()]);
		final ListCard optionsItem = new ListCard(AppUtils.getString(getActivity(), R.string.settings_camera_antibanding),
				R.drawable.ic_action_mist, items);
		
		optionsItem.selectItem(getPrefs().getString("ANTIBANDING", Camera.Parameters.ANTIBANDING_AUTO));
		optionsItem.setLocked(!AppUtils.isUnlocked(getActivity()));
		
		optionsItem.setItemClickListener(new AntibandingListener(this, optionsItem));
		return optionsItem;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.settings_camera;
	}

	@Override
	protected SettingsTask createLoaderTask() {
		return new CameraOptionsLoader(this);
	}

	@Override
	protected void setupViews() {
	}

    @Override
    public void onResume() {
        // The navigator is told to show the camera window before the base class starts the loader.
        if(navigator != null) {
            navigator.onShow(CameraWindow.class);
        }
        super.onResume();
    }
}
