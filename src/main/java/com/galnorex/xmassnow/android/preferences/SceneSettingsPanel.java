/*
 * Forest settings panel with two check boxes and two sliders under the inherited title, each bound
 * to a listener that writes its own Forest preference key on change. layout stacks them top to
 * bottom: scrolling toggle, star toggle, snow amount, then brightness.
 */
package com.galnorex.xmassnow.android.preferences;

import com.badlogic.gdx.Preferences;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TextItem;
import com.galnorex.animation.LayoutUtils;
import com.galnorex.wrapper.WrapperComponent;

public class SceneSettingsPanel extends SettingsPanel {

    protected TextItem brightnessLabel;
    protected WrapperComponent brightnessSlider;
    protected TextItem snowAmountLabel;
    protected WrapperComponent snowAmountSlider;
    protected WrapperComponent starToggle;
    protected WrapperComponent scrollingToggle;

    public SceneSettingsPanel(Scene s, Preferences prefs) {
        super(s, prefs);

        // Both toggles start from stored values, defaulting to checked when nothing is stored.
        scrollingToggle = createCheckBox("Scrolling wallpaper",
                prefs.getBoolean("ForestScrolling", true), new ScrollingToggleListener(this));
        addChild(scrollingToggle);

        starToggle = createCheckBox("Show Christmas Star",
                prefs.getBoolean("ForestChristmasStar", true), new StarToggleListener(this));

        addChild(starToggle);
    }

    @Override
    public void layout(float vw, float vh) {
        super.layout(vw, vh); // lays out the title
        Scene s = getScene();

        LayoutUtils.placeAgainst(scrollingToggle, 0f, 0f, title, 0f, 1f);
        scrollingToggle.translateY(spacing);

        LayoutUtils.placeAgainst(starToggle, 0f, 0f, scrollingToggle, 0f, 1f);
        starToggle.translateY(spacing);

        // Sliders are built on the first layout because their span is two thirds of the width
        // known only then; later layouts reuse them with that first width.
        if (snowAmountSlider == null) {
            snowAmountLabel = new TextItem(s, "Snow amount");
            addChild(snowAmountLabel);
            // The slider range is 0 to 4, with 2 used when no value is stored.
            snowAmountSlider = createSlider(prefs.getInteger("ForestSnowAmount", 2), 4, vw * 2 / 3, new SnowAmountListener(this));
            addChild(snowAmountSlider);
        }

        if (brightnessSlider == null) {
            brightnessLabel = new TextItem(s, "Brightness");
            addChild(brightnessLabel);
            brightnessSlider = createSlider(prefs.getInteger("ForestBrightness", 2), 4, vw * 2 / 3, new BrightnessListener(this));
            addChild(brightnessSlider);
        }

        // Each label goes below the previous control and against the panel's left edge; each
        // slider is centered vertically on its label and aligned to the right edge.
        LayoutUtils.placeAgainst(snowAmountLabel, Float.MIN_VALUE, 0f, starToggle, Float.MIN_VALUE, 1f);
        LayoutUtils.placeAgainst(snowAmountLabel, 0f, Float.MIN_VALUE, this, 0f, Float.MIN_VALUE);
        snowAmountLabel.translateY(1.5f * spacing);

        LayoutUtils.placeAgainst(snowAmountSlider, Float.MIN_VALUE, 0.5f, snowAmountLabel, Float.MIN_VALUE, 0.5f);
        LayoutUtils.placeAgainst(snowAmountSlider, 1f, Float.MIN_VALUE, this, 1f, Float.MIN_VALUE);

        LayoutUtils.placeAgainst(brightnessLabel, Float.MIN_VALUE, 0f, snowAmountSlider, Float.MIN_VALUE, 1f);
        LayoutUtils.placeAgainst(brightnessLabel, 0f, Float.MIN_VALUE, this, 0f, Float.MIN_VALUE);
        brightnessLabel.translateY(0.5f * spacing);

        LayoutUtils.placeAgainst(brightnessSlider, Float.MIN_VALUE, 0.5f, brightnessLabel, Float.MIN_VALUE, 0.5f);
        LayoutUtils.placeAgainst(brightnessSlider, 1f, Float.MIN_VALUE, this, 1f, Float.MIN_VALUE);

        // Both labels are then shifted in by one spacing from the left edge.
        snowAmountLabel.translateX(spacing);
        brightnessLabel.translateX(spacing);
    }
}
