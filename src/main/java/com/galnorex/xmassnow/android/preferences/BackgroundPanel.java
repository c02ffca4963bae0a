/*
 * Builds the settings screen as a vertically scrolling panel holding a logo, a title, a horizontal
 * strip of three background thumbnails and one settings panel per background, with only the
 * selected panel shown. The stored "CurrentScene" preference picks the starting thumbnail and
 * panel. layout runs from onAttach and onSceneLayout. On its first pass it gives each thumbnail a
 * BackgroundClickListener, which scrolls the strip to that thumbnail. It also gives the strip a
 * BackgroundScrollListener, which moves the highlight, stores the scene and calls selectBackground
 * when the strip heads for a thumbnail.
 */
package com.galnorex.xmassnow.android.preferences;

import android.widget.TextView;

import com.badlogic.gdx.Preferences;
import com.galnorex.scene.engine.BitmapSprite;
import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.SceneSizeListener;
import com.galnorex.animation.ComponentAnimation;
import com.galnorex.animation.LayoutUtils;
import com.galnorex.wrapper.WrapperComponent;
import com.galnorex.animation2.IntervalSnapStrategy;
import com.galnorex.animation2.ScrollController;
import com.galnorex.xmassnow.android.DimensionUtil;
import com.galnorex.xmassnow.android.R;

public class BackgroundPanel extends ScrollView
        implements SceneSizeListener {
    /**
     * Margin, thumbnail size and step are scaled through DimensionUtil when the class loads, so
     * display metrics must already be set by then.
     */
    private static int edgeMargin = DimensionUtil.scaledHalf(48f);
    private static int thumbWidth = DimensionUtil.scaledHalf(512f);
    private static int thumbHeight = DimensionUtil.scaledHalf(288f);
    /**
     * Distance between the left edges of neighbouring thumbnails, reused as snap interval, scroll
     * bound and index divisor; thumbnail i sits at itemSpacing * i.
     */
    static int itemSpacing = thumbWidth + edgeMargin;

    protected Component thumbs;
    protected BitmapSprite highlight;
    protected BitmapSprite logo;
    protected WrapperComponent titleLabel;
    protected ScrollView backgroundScroll;
    protected SceneSettingsPanel forestSettings;
    protected MoonSettings moonSettings;
    protected MountainSettings mountainSettings;
    protected Preferences prefs;
    private Component activeList;
    private boolean listenersAdded;

    public BackgroundPanel(Scene s, Preferences prefs) {
        super(s, 0);
        this.prefs = prefs;
        logo = new BitmapSprite(s, R.drawable.logo);
        addChild(logo);
        titleLabel = new WrapperComponent(s, R.layout.settingstitle, 0f, 0f);
        TextView tv = (TextView) titleLabel.getView();
        tv.setText("SELECT BACKGROUND");

        addChild(titleLabel);

        backgroundScroll = new ScrollView(s, 1);
        addChild(backgroundScroll);

        thumbs = new Component(s);
        backgroundScroll.getScrollContent().addChild(thumbs);

        // The order of addChild sets each thumbnail's index (Forest 0, Mountains 1, Moon 2), which
        // sceneIndex must match.
        BackgroundItem forestItem = new BackgroundItem(s, R.drawable.forest, "Forest");
        thumbs.addChild(forestItem);

        BackgroundItem mountainsItem = new BackgroundItem(s, R.drawable.mountains, "Mountains");
        thumbs.addChild(mountainsItem);
        BackgroundItem moonItem = new BackgroundItem(s, R.drawable.moon, "Moon");
        thumbs.addChild(moonItem);

        ScrollController scrollDriver = backgroundScroll.getScrollState();

        scrollDriver.setSnapEnabled(true);
        scrollDriver.scaleOvershoot(4f);
        // Snapping at multiples of itemSpacing makes the resting positions line up with the
        // thumbnail positions set in layout.
        scrollDriver.setSnapStrategy(new IntervalSnapStrategy(itemSpacing));

        highlight = new BitmapSprite(s, R.drawable.highlight);

        // The three settings panels must exist before selectBackground runs; each starts hidden
        // and is revealed by its fade-in.
        forestSettings = new SceneSettingsPanel(s, prefs);
        addChild(forestSettings);
        forestSettings.setVisible(false);
        moonSettings = new MoonSettings(s, prefs);
        addChild(moonSettings);
        moonSettings.setVisible(false);

        mountainSettings = new MountainSettings(s, prefs);
        addChild(mountainSettings);
        mountainSettings.setVisible(false);

        // activeList is still null here, so this only fades in the stored panel; a name other than
        // Moon or Forest falls through to the mountain panel.
        selectBackground(prefs.getString("CurrentScene", "Forest"));

    }

    /**
     * Runs on attach and on every scene layout; the click and scroll listeners are added on the
     * first pass only.
     */
    public void layout(float vw, float vh) {
        setSize(vw, vh);

        forestSettings.layout(vw - edgeMargin * 2, vh);
        moonSettings.layout(vw - edgeMargin * 2, vh);
        mountainSettings.layout(vw - edgeMargin * 2, vh);

        titleLabel.setSize(vw - edgeMargin * 2, -1);
        backgroundScroll.setSize(vw, thumbHeight + edgeMargin * 2);

        ScrollController scrollDriver = backgroundScroll.getScrollState();
        int itemCount = thumbs.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            BackgroundItem item = (BackgroundItem) thumbs.getChild(i);
            item.setSize(thumbWidth, thumbHeight);
            item.setPosition(itemSpacing * i, 0);
            // layout runs again on each scene layout, and the flag keeps a thumbnail from
            // collecting a second click listener.
            if (!listenersAdded) {
                item.addListener(new BackgroundClickListener(this, scrollDriver, item));
            }
        }

        BackgroundItem sampleItem = (BackgroundItem) thumbs.getFirstChild();

        // scale the highlight by the same factor as the thumbnails
        float hScaleX = ((float) thumbWidth / sampleItem.getActive().getBitmap().getWidth());
        float hScaleY = ((float) thumbHeight / sampleItem.getActive().getBitmap().getHeight());

        // The highlight bitmap is scaled by the same factors as the thumbnail bitmap. For example,
        // a 1024-wide thumbnail bitmap drawn 512 wide gives 0.5, so an 1100-wide highlight becomes
        // 550.
        highlight.setSize((int)(hScaleX * highlight.getBitmap().getWidth()),
                (int) (hScaleY *  highlight.getBitmap().getHeight()));
        
        scrollDriver.setOverscrollDistance(itemSpacing * 0.5f);
        // With three thumbnails the scroll range is 0 to 2 * itemSpacing, and overscroll reaches
        // half a step past either end.
        scrollDriver.setBounds(0, itemSpacing * (itemCount - 1));
        thumbs.fitToParent();

        // The stored scene decides where the strip rests after every layout; for example "Moon"
        // gives index 2 and a fling to 2 * itemSpacing.
        int idx = sceneIndex(prefs.getString("CurrentScene", "Forest"));
        scrollDriver.stopAll();
        scrollDriver.flingTo(itemSpacing * idx);
        highlight.removeFromParent();
        // The highlight is detached first so it has a single parent, then hung under the selected
        // thumbnail.
        thumbs.getChild(idx).addChild(highlight);
        if (!listenersAdded) {
            scrollDriver.addListener(new BackgroundScrollListener(this));
            listenersAdded = true;
        }
        // Stacks the elements as a chain: logo against the panel, title against the logo, strip
        // against the title, and all three settings panels at the same spot under the strip.
        LayoutUtils.placeAgainst(logo, Float.MIN_VALUE, 0f, this, Float.MIN_VALUE, 0f);
        logo.translateY(edgeMargin * -0.5f);
        LayoutUtils.placeAgainst(titleLabel, Float.MIN_VALUE, 0f, logo, Float.MIN_VALUE, 1f);
        titleLabel.translateY(edgeMargin * -0.5f);
        LayoutUtils.placeAgainst(backgroundScroll, Float.MIN_VALUE, 0f, titleLabel, Float.MIN_VALUE, 1f);
        LayoutUtils.placeAgainst(forestSettings, Float.MIN_VALUE, 0f, backgroundScroll, Float.MIN_VALUE, 1f);
        LayoutUtils.placeAgainst(moonSettings, Float.MIN_VALUE, 0f, backgroundScroll, Float.MIN_VALUE, 1f);
        LayoutUtils.placeAgainst(mountainSettings, Float.MIN_VALUE, 0f, backgroundScroll, Float.MIN_VALUE, 1f);
    }

    @Override
    public void onAttach(Scene s) {
        layout(s.getTotalWidth(), s.getTotalHeight());
    }

    @Override
    public void onSceneSize(Scene s, int viewWidth, int viewHeight) {

    }

    @Override
    public void onSceneLayout(Scene s, int oldw, int oldh, int w, int h) {
        // Pending preference writes are flushed before the panel is laid out for the new size.
        prefs.flush();
        layout(w, h);
    }


    public void selectBackground(String scene) {
        Component newActive = scene.equals("Moon") ? moonSettings :
                scene.equals("Forest") ? forestSettings :
                mountainSettings;

        // Only a real change animates: the old panel fades out and hides, the new one fades in.
        if (newActive != activeList) {
            if (activeList != null) {
                ComponentAnimation fadeOut = new ComponentAnimation(activeList, 400L);
                fadeOut.setOffset(1, 0);
                fadeOut.setHideOnEnd(true);
                getScene().addAnimation(fadeOut);
            }

            activeList = newActive;
            ComponentAnimation fadeIn = new ComponentAnimation(activeList, 400L);
            fadeIn.setOffset(0, 1);
            fadeIn.setShowOnStart(true);
            getScene().addAnimation(fadeIn);
        }
    }

    public int sceneIndex(String scene) {
        // Maps a name to the thumbnail index in addChild order; any unknown name maps to 0, the
        // Forest thumbnail.
        return scene.equals("Moon") ? 2 :
        scene.equals("Mountains") ? 1 : 0;
    }
}
