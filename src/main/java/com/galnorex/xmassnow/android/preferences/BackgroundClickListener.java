package com.galnorex.xmassnow.android.preferences;

import com.galnorex.scene.engine.ComponentListenerAdapter;
import com.galnorex.scene.engine.GestureNode;
import com.galnorex.animation2.ScrollController;

/**
 * Scrolls the background list to a pressed thumbnail.
 */
class BackgroundClickListener extends ComponentListenerAdapter {

    final BackgroundPanel owner;
    private final ScrollController scroll;
    private final BackgroundItem item;

    /**
     * Instantiates a new background click listener.
     *
     * @param owner  the owner
     * @param scroll the scroll
     * @param item   the item
     */
    BackgroundClickListener(BackgroundPanel owner, ScrollController scroll, BackgroundItem item) {
        this.owner = owner;
        this.scroll = scroll;
        this.item = item;
    }

    /**
     * Stops the gesture in progress so the drag does not fight the animation toward the pressed
     * item.
     */
    @Override
    public void onPress(GestureNode dispatcher, float x, float y) {
        owner.backgroundScroll.getInputHandler().cancel();
        // The item's x equals its scroll offset because items sit at itemSpacing * index.
        scroll.animateTo(item.getX());
    }

}
