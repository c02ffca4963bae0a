/*
 * Base for a background's settings panel: it holds the shared preferences and a "SETTINGS" title.
 * Its helpers wrap an Android SeekBar or CheckBox in a WrapperComponent with a listener attached.
 * Subclasses call layout first, which sizes the panel, centers the title at the top and runs
 * layoutTree, then they place their own controls.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.Preferences;
import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TextStyle;
import com.galnorex.animation.LayoutUtils;
import com.galnorex.wrapper.WrapperComponent;
import com.galnorex.xmassnow.android.DimensionUtil;
import com.galnorex.xmassnow.android.R;

public class SettingsPanel extends Component {
    /**
     * Vertical gap between controls and slider padding; like the other static sizes, it needs
     * display metrics set first.
     */
    protected static int spacing = DimensionUtil.scaledHalf(48f);

    protected Preferences prefs;
    protected WrapperComponent title;

    public SettingsPanel(Scene s, Preferences prefs) {
        super(s);
        this.prefs = prefs;
        title = new WrapperComponent(s, R.layout.settingstitle, 0f, 0f);
        ((TextView) title.getView()).setText("SETTINGS");
        addChild(title);

    }


    protected WrapperComponent createSlider(int value, int maxValue,
                                            float spanWidth, SeekBar.OnSeekBarChangeListener listener) {
        Scene s = getScene();
        SeekBar slider = new SeekBar(s.getContext());
        // Progress is set before the maximum and before the listener, so the listener is not told
        // the starting value; SeekBar's default maximum of 100 keeps values up to 4 intact.
        slider.setProgress(value);
        slider.setMax(maxValue);
        if (listener != null)
            slider.setOnSeekBarChangeListener(listener);
        slider.setPadding(slider.getPaddingLeft(), spacing, slider.getPaddingRight(), spacing);

        WrapperComponent ret = new WrapperComponent(s, slider, spanWidth, -1);
        ret.setWrapContent(false);
        ret.setLayerEnabled(true);
        return ret;
    }


    protected WrapperComponent createCheckBox(String label, boolean value, CompoundButton.OnCheckedChangeListener listener) {
        Scene s = getScene();
        CheckBox check = new CheckBox(s.getContext());
        check.setText(label);

        check.setTextSize(TextStyle.BODY_1.getTextSize());
        check.setChecked(value);
        // As with sliders, the listener is attached after the starting value, so that value is not
        // reported back.
        if (listener != null) check.setOnCheckedChangeListener(listener);
        WrapperComponent ret = new WrapperComponent(s, check);
        ret.setWrapContent(false);
        ret.setLayerEnabled(true);
        return ret;
    }

    public void layout(float vw, float vh) {
        setSize(vw, vh);
        title.setSize(vw, -1);
        LayoutUtils.placeAgainst(title, 0.5f, 0f, this, 0.5f, 0f);
        title.translateY(0.5f * spacing);
        LayoutUtils.layoutTree(this);
    }

}
