package com.galnorex.xmassnow.android.preferences;

import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TextItem;
import com.galnorex.scene.engine.TextStyle;
import com.galnorex.wrapper.WrapperComponent;
import com.galnorex.animation.LayoutUtils;

/**
 * Settings page for the moon scene; the scrolling checkbox is built once here, while the sliders
 * are built lazily in layout.
 */
public class MoonSettings extends SettingsPanel
{
	protected TextItem moonSizeLabel;
	protected TextItem snowAmountLabel;
	protected TextItem brightnessLabel;
	
	
	
	protected WrapperComponent moonSizeSlider;
	protected WrapperComponent snowAmountSlider;
	protected WrapperComponent brightnessSlider;
	protected WrapperComponent scrollingToggle;

	public MoonSettings( Scene scene, com.badlogic.gdx.Preferences prefs)
	{
		super(scene, prefs);
		
		// Defaults to true when "MoonScrolling" was never stored; the key must match the one
		// MoonScrollingListener writes.
		scrollingToggle = createCheckBox("Scrolling wallpaper", prefs.getBoolean("MoonScrolling", true), new MoonScrollingListener(this) );
		addChild(scrollingToggle);
		

	}

	@Override
	public void layout(float width, float height)
	{
		super.layout(width, height);
		Scene scene = getScene();
		//Checkbox
		LayoutUtils.placeAgainst(scrollingToggle, 0, 0, title, 0, 1);
		// Adds a gap of spacing between the checkbox and the title it sits under.
		scrollingToggle.translateY(SettingsPanel.spacing);
		//Moon size slider
		if (moonSizeSlider == null)
		{
			moonSizeLabel = new TextItem(scene, "Moon size", TextStyle.BODY_1 );
			addChild(moonSizeLabel);
			
			// The key and the default of 1 must match MoonSizeListener; the slider width is two
			// thirds of the panel, e.g. 480 on a 720-wide panel.
			moonSizeSlider = createSlider(prefs.getInteger("MoonMoonSize", 1), 4, width * 2.0f / 3.0f, new MoonSizeListener(this) );

			addChild(moonSizeSlider);
		}
		//Snow amount slider
		if (snowAmountSlider == null)
		{
			snowAmountLabel = new TextItem(scene, "Snow amount" );
			addChild(snowAmountLabel);
			
			// Default 2; the key must match the one MoonSnowAmountListener writes.
			snowAmountSlider = createSlider(prefs.getInteger("MoonSnowAmount", 2), 4, width * 2.0f / 3.0f, new MoonSnowAmountListener(this) );

			addChild(snowAmountSlider);
		}
		//Brightness slider
		if (brightnessSlider == null)
		{
			brightnessLabel = new TextItem(scene, "Brightness" );
			addChild(brightnessLabel);
			
			// Default 2; the key must match the one MoonBrightnessListener writes.
			brightnessSlider = createSlider(prefs.getInteger("MoonBrightness", 2), 4, width * 2.0f / 3.0f, new MoonBrightnessListener(this) );

			addChild(brightnessSlider);
		}
		// Each label sits at the left below the previous row; its slider is centred on it at the right
		
		LayoutUtils.placeAgainst(moonSizeLabel, Float.MIN_VALUE, 0, scrollingToggle, Float.MIN_VALUE, 1);//Below scrolling
		LayoutUtils.placeAgainst(moonSizeLabel, 0, Float.MIN_VALUE, this, 0, Float.MIN_VALUE);//Left
		// The first row gets a larger gap (1.5 × spacing) than the rows below it (0.5 ×
		// spacing).
		moonSizeLabel.translateY(1.5f * SettingsPanel.spacing);
		
		LayoutUtils.placeAgainst(moonSizeSlider, Float.MIN_VALUE, 0.5f, moonSizeLabel, Float.MIN_VALUE, 0.5f);//Centre with moon label
		LayoutUtils.placeAgainst(moonSizeSlider, 1, Float.MIN_VALUE, this, 1, Float.MIN_VALUE);//Right
		
		LayoutUtils.placeAgainst(snowAmountLabel, Float.MIN_VALUE, 0, moonSizeSlider, Float.MIN_VALUE, 1);//Below moon size slider
		LayoutUtils.placeAgainst(snowAmountLabel, 0, Float.MIN_VALUE, this, 0, Float.MIN_VALUE);//Left
		snowAmountLabel.translateY(0.5f * SettingsPanel.spacing);
		
		LayoutUtils.placeAgainst(snowAmountSlider, Float.MIN_VALUE, 0.5f, snowAmountLabel, Float.MIN_VALUE, 0.5f);//Centre with snow amount label
		LayoutUtils.placeAgainst(snowAmountSlider, 1, Float.MIN_VALUE, this, 1, Float.MIN_VALUE);//Right
		
		LayoutUtils.placeAgainst(brightnessLabel, Float.MIN_VALUE, 0, snowAmountSlider, Float.MIN_VALUE, 1);//Below snow amount slider
		LayoutUtils.placeAgainst(brightnessLabel, 0, Float.MIN_VALUE, this, 0, Float.MIN_VALUE);//Left
		brightnessLabel.translateY(0.5f * SettingsPanel.spacing);
		
		LayoutUtils.placeAgainst(brightnessSlider, Float.MIN_VALUE, 0.5f, brightnessLabel, Float.MIN_VALUE, 0.5f);//Centre with brightness label
		LayoutUtils.placeAgainst(brightnessSlider, 1, Float.MIN_VALUE, this, 1, Float.MIN_VALUE);//Right
		
		//Indent labels by the padding
		moonSizeLabel.translateX(SettingsPanel.spacing);
		snowAmountLabel.translateX(SettingsPanel.spacing);
		brightnessLabel.translateX(SettingsPanel.spacing);
		// Must run last so child positions set above are applied across the tree.
		LayoutUtils.layoutTree(this);
		
	}

}
