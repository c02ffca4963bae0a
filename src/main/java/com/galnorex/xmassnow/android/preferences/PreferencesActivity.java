/*
 * Hosts the preferences screen. It builds a scene view and may overlay an ad banner at the bottom.
 * It then opens the private preferences file and sets a BackgroundPanel as the scene content. When
 * a banner exists, its pause, resume and destroy follow the activity's lifecycle. onPause also
 * flushes the preferences and flags LiveWallpaper for a pending reload.
 */
package com.galnorex.xmassnow.android.preferences;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.galnorex.scene2.SceneView;
import com.galnorex.debug.Logger;
import com.galnorex.scene.engine.Scene;
import com.galnorex.wrapper.WrapperComponent;
import com.galnorex.xmassnow.android.DimensionUtil;
import com.galnorex.xmassnow.android.LiveWallpaper;
import com.galnorex.xmassnow.android.R;

import java.util.Calendar;

public class PreferencesActivity extends Activity {
    private Preferences prefs;
    private AdView adBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Metrics must be set before BackgroundPanel and SettingsPanel load, since their static
        // sizes are computed from them.
        DimensionUtil.setMetrics(getResources().getDisplayMetrics());
        Context context = getApplicationContext();
        Logger.installDefaultUncaughtHandler();
        SceneView view = new SceneView(context);
        view.createAccessibleHost();
        view.attachOverlay();
        Scene s = view.getScene();
        // A plain Scene ignores this; the debug TouchRippleView turns on usage-warning toasts.
        s.setSuspended(true);

        Calendar cal = Calendar.getInstance();
        // Only year, month and day are replaced; the time of day stays that of the current moment.
        cal.set(2017, Calendar.JANUARY, 30);
        long startTest = System.currentTimeMillis();

        // the ad banner is only shown after this date
        if (startTest > cal.getTimeInMillis()) {
            RelativeLayout adframeContainer = (RelativeLayout) WrapperComponent.inflateView(
                    s.getContext(), R.layout.fragment_ad);
            // adBanner stays null when this branch is skipped, which the lifecycle methods check
            // before using it.
            adBanner = adframeContainer.findViewById(R.id.adView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            ((ViewGroup) s.getView()).addView(adframeContainer, lp);
            // Load an ad into the AdMob banner view.
            AdRequest adRequest = new AdRequest.Builder().build();
            adBanner.loadAd(adRequest);
        }

        // In private mode the "SnowPreferences" file is readable only by this app.
        prefs = new AndroidPreferences(getSharedPreferences("SnowPreferences", Context.MODE_PRIVATE));

        // construct panel
        view.setContentComponent(new BackgroundPanel(s, prefs));

        // The scene view, with the ad overlay if one was added, becomes the activity's content.
        setContentView(view);
    }

    @Override
    public void onDestroy() {
        if (adBanner != null) {
            adBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adBanner != null) {
            adBanner.pause();
        }
        // libGDX Preferences reach storage only on flush, so the choices made on this screen are
        // saved when it is left.
        LiveWallpaper.setReloadPending(true);
        prefs.flush();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adBanner != null) {
            adBanner.resume();
        }
    }
}
