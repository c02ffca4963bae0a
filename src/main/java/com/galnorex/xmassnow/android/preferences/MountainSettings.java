package com.galnorex.xmassnow.android.preferences;

import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TextItem;
import com.galnorex.wrapper.WrapperComponent;
import com.galnorex.animation.LayoutUtils;

/**
 * Settings page for the mountain scene; it has the same layout as MoonSettings minus the moon size
 * row.
 */
public class MountainSettings extends SettingsPanel
{
	protected TextItem snowAmountLabel;
	protected TextItem brightnessLabel;

	protected WrapperComponent scrollingToggle;
	protected WrapperComponent snowAmountSlider;
	protected WrapperComponent brightnessSlider;
	

	public MountainSettings( Scene scene, com.badlogic.gdx.Preferences prefs)
	{
		super(scene, prefs);

		// Uses the key "MountainsScrolling" with a plural "Mountains", which must match the
		// listener; it defaults to true.
		scrollingToggle = createCheckBox("Scrolling wallpaper", prefs.getBoolean("MountainsScrolling", true), new MountainsScrollingListener(this) );
		addChild(scrollingToggle);
		

		
	}

	@Override
	public void layout(float width, float height)
	{
		super.layout(width, height);
		Scene scene = getScene();
		//Checkbox
		LayoutUtils.placeAgainst(scrollingToggle, 0, 0, title, 0, 1);//below title
		scrollingToggle.translateY(SettingsPanel.spacing);
		
		//Snow amount slider
		if (snowAmountSlider == null)
		{
			snowAmountLabel = new TextItem(scene, "Snow amount" );
			addChild(snowAmountLabel);
			
			// Default 2; the key must match the one MountainsSnowAmountListener writes.
			snowAmountSlider = createSlider(prefs.getInteger("MountainsSnowAmount", 2), 4, width * 2.0f / 3.0f, new MountainsSnowAmountListener(this) );

			addChild(snowAmountSlider);
		}
		//Brightness slider
		if (brightnessSlider == null)
		{
			brightnessLabel = new TextItem(scene, "Brightness" );
			addChild(brightnessLabel);
			
			// Default 2; the key must match the one MountainsBrightnessListener writes.
			brightnessSlider = createSlider(prefs.getInteger("MountainsBrightness", 2), 4, width * 2.0f / 3.0f, new MountainsBrightnessListener(this) );

			addChild(brightnessSlider);
		}
		// Each label sits at the left below the previous row; its slider is centred on it at the right
		LayoutUtils.placeAgainst(snowAmountLabel, Float.MIN_VALUE, 0, scrollingToggle, Float.MIN_VALUE, 1);//Below scrolling
		LayoutUtils.placeAgainst(snowAmountLabel, 0, Float.MIN_VALUE, this, 0, Float.MIN_VALUE);//Left
		// The first row sits 1.5 × spacing below the checkbox, and the later rows 0.5 × spacing
		// below the row before.
		snowAmountLabel.translateY(1.5f * SettingsPanel.spacing);
		
		LayoutUtils.placeAgainst(snowAmountSlider, Float.MIN_VALUE, 0.5f, snowAmountLabel, Float.MIN_VALUE, 0.5f);//Centre with snow amount label
		LayoutUtils.placeAgainst(snowAmountSlider, 1, Float.MIN_VALUE, this, 1, Float.MIN_VALUE);//Right
		
		LayoutUtils.placeAgainst(brightnessLabel, Float.MIN_VALUE, 0, snowAmountSlider, Float.MIN_VALUE, 1);//Below snow amount slider
		LayoutUtils.placeAgainst(brightnessLabel, 0, Float.MIN_VALUE, this, 0, Float.MIN_VALUE);//Left
		brightnessLabel.translateY(0.5f * SettingsPanel.spacing);
		
		LayoutUtils.placeAgainst(brightnessSlider, Float.MIN_VALUE, 0.5f, brightnessLabel, Float.MIN_VALUE, 0.5f);//Centre with brightness label
		LayoutUtils.placeAgainst(brightnessSlider, 1, Float.MIN_VALUE, this, 1, Float.MIN_VALUE);//Right
		
		//Indent labels by the padding
		snowAmountLabel.translateX(SettingsPanel.spacing);
		brightnessLabel.translateX(SettingsPanel.spacing);
		// Runs last so the positions set above are applied.
		LayoutUtils.layoutTree(this);
		
	}

}
