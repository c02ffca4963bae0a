package com.galnorex.xmassnow.android.preferences;

import com.galnorex.animation2.ScrollListenerAdapter;

/**
 * Selects the background whose thumbnail the list settles on.
 */
class BackgroundScrollListener extends ScrollListenerAdapter {

    final BackgroundPanel owner;


    /**
     * Instantiates a new background scroll listener.
     *
     * @param owner the owner
     */
    BackgroundScrollListener(BackgroundPanel owner) {
        this.owner = owner;
    }

    /**
     * Rounds the target offset to the nearest item; for example 1.6 * itemSpacing selects index 2,
     * Moon.
     */
    @Override
    public void onAnimationStart(float start, float end) {
        int idx = Math.round(end / BackgroundPanel.itemSpacing);
        BackgroundItem item = (BackgroundItem) owner.thumbs.getChild(idx);
        owner.highlight.removeFromParent();
        item.addChild(owner.highlight);
        // The selection is stored as soon as an animation starts, not when it ends.
        owner.prefs.putString("CurrentScene", item.getSceneName());
        owner.selectBackground(item.getSceneName());
    }
}
