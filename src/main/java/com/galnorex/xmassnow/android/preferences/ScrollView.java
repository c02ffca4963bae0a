/*
 * Scrolls a content component along one axis. Touches on the full-size scroll area pass through
 * ScrollTouchListener to a TouchGestureDetector, which feeds its ScrollController. That
 * controller's ScrollGestureListener moves the content through scrollTo and fades the optional
 * scrollbar through updateScrollbar. onTouch routes each event among the children in reverse add
 * order, and a ConditionTracker decides whether touch and hover are handled at all. Owners such as
 * BackgroundPanel set bounds and snapping on the controller from getScrollState.
 */
package com.galnorex.xmassnow.android.preferences;

import android.view.MotionEvent;

import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.RectNode;
import com.galnorex.scene.engine.Scene;
import com.galnorex.scene.engine.TouchComponent;
import com.galnorex.scene.engine.TouchConsumer;
import com.galnorex.animation.LayoutUtils;
import com.galnorex.animation2.ConditionTracker;
import com.galnorex.animation2.MotionDriver;
import com.galnorex.animation2.ScrollController;
import com.galnorex.animation2.SpringAnimator;
import com.galnorex.animation2.TouchGestureDetector;

/**
 * Simple wrapper class for lower-level scrolling logic.
 */
public class ScrollView extends Component
        implements TouchConsumer {

    /**
     * The scroll area.
     */
    protected TouchComponent scrollArea;

    /**
     * The scrollbar.
     */
    protected RectNode scrollbar;

    /**
     * The scrollbar drag.
     */
    protected MotionDriver scrollbarDrag;

    /**
     * The scroll state.
     */
    protected ScrollController scrollState;

    /**
     * The input handler.
     */
    protected TouchGestureDetector inputHandler;

    /**
     * The gesture state.
     */
    protected ConditionTracker gestureState;

    /**
     * The aux area.
     */
    protected Component auxArea;

    /**
     * The scroll content.
     */
    protected Component scrollContent;

    /**
     * The orientation: 0 scrolls along y, any other value along x.
     */
    protected final int orientation;

    /**
     * Instantiates a new scroll view.
     *
     * @param s           the scene
     * @param orientation the orientation
     */
    public ScrollView(Scene s, int orientation) {
        // Delegates with the scrollbar turned on.
        this(s, orientation, true);
    }

    /**
     * Instantiates a new scroll view.
     *
     * @param s           the scene
     * @param orientation the orientation
     * @param scrollBar   the scroll bar
     */
    public ScrollView(Scene s, int orientation, boolean scrollBar) {
        super(s);
        this.orientation = orientation;
        // The tracker must exist before setState; the null condition is set to true, and isEnabled
        // later evaluates the tracker.
        gestureState = new ConditionTracker(1);
        setState(null);
        // initScroll creates scrollArea, so it must run before the area is named and added.
        initScroll();

        scrollArea.setName("ScrollView.ScrollArea");
        // Child order matters to onTouch, which walks from last to first: scrollbar, content, aux
        // area, then scroll area.
        addChild(scrollArea);
        auxArea = new Component(s);
        addChild(auxArea);
        scrollContent = new Component(s);
        scrollContent.setName("ScrollView.ScrollContent");
        addChild(scrollContent);
        if (scrollBar) {
            createScrollbar();
            scrollbar.setName("ScrollView.Scrollbar");
            addChild(scrollbar);
        }
    }

    /**
     * Update scrollbar.
     */
    protected void updateScrollbar(float pos) {
        if (scrollbarDrag != null) {
            ((SpringAnimator) scrollbarDrag.getMotion()).setTarget(pos);
            getScene().removeAnimation(scrollbarDrag);
            getScene().addAnimation(scrollbarDrag);
        }
    }

    /**
     * Sets the input handler.
     *
     * @param detector the new input handler
     */
    public void setInputHandler(TouchGestureDetector detector) {
        if (inputHandler != null) {
            // The scroll controller moves as a callback from the old detector to the new one, so
            // only the current detector drives it.
            inputHandler.removeCallback(scrollState);
        }
        detector.addCallback(scrollState);
        inputHandler = detector;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        boolean handled = false;
        if (isEnabled()) {
            // Content results are OR-ed in but do not stop the loop, so the scroll area still sees
            // an event a thumbnail handled. A scroll area that handles the event returns at once;
            // any other child gets the event only while nothing has handled it yet.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                Component next = getChild(i);
                boolean newHandled = false;
                if (next == scrollContent) {
                    if (next.isVisible() && !next.isCulled()) {
                        newHandled = getScene().dispatchTouchTo(next, event);
                    }
                    handled |= newHandled;
                } else if (next == scrollArea) {
                    // the scroll area skips events carrying edge flag 0x10000
                    newHandled = (event.getEdgeFlags() & 0x10000) == 0
                            && next.isVisible() &&
                            !next.isCulled() && getScene().dispatchTouchTo(next, event);
                    if (newHandled) return true;
                } else if (!handled) {
                    if (next.isVisible() && !next.isCulled()) {

                        newHandled = getScene().dispatchTouchTo(next, event);
                    }

                    // return immediately
                    if (newHandled) return true;
                }
            }
        } else {
            return false; // disabled, not handled
        }
        return handled;
    }

    /**
     * Scroll to.
     */
    public void scrollTo(float pos) {
        setScrollOffset(pos);
        if (scrollbar != null) {
            float range = scrollState.getMaxBound() - scrollState.getMinBound();
            // With a zero or inverted range the bar stays where it is and no division by zero
            // occurs.
            if (range > 0) {
                // Example: bounds 0..200 and pos 50 give a fraction of 0.25; with height 100 and a
                // 10-high bar, oRange is 90, so y = -45 + 22.5 = -22.5 around the centered origin.
                float fraction = (pos - scrollState.getMinBound()) / range;
                if (orientation == 0) {
                    float oRange = getTotalHeight() - scrollbar.getTotalHeight();
                    scrollbar.setY(oRange * -0.5f + oRange * fraction);
                } else {
                    float oRange = getTotalWidth() - scrollbar.getTotalWidth();
                    scrollbar.setX(oRange * -0.5f + oRange * fraction);
                }
            }
        }
        getScene().invalidateScene();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        // The touch area and content are stretched to the new size; the bar goes to the right edge
        // for vertical scrolling and the bottom edge for horizontal.
        scrollArea.fitToParent();
        scrollContent.fitToParent();

        if (scrollbar != null) {
            if (orientation == 0) {
                LayoutUtils.placeAgainst(scrollbar, 1f, Float.MIN_VALUE, this, 1f, Float.MIN_VALUE);
            } else {
                LayoutUtils.placeAgainst(scrollbar, Float.MIN_VALUE, 1f, this, Float.MIN_VALUE, 1f);
            }
        }
    }

    /**
     * Checks if is enabled.
     *
     * @return true, if is enabled
     */
    public boolean isEnabled() {
        return gestureState.evaluate();
    }

    @Override
    public boolean onHover(MotionEvent event) {
        return !isEnabled() ? false : getScene().hoverChildren(this, event);
    }

    /**
     * Gets the scroll content.
     *
     * @return the scroll content
     */
    public Component getScrollContent() {
        return scrollContent;
    }

    /**
     * Sets the scroll offset.
     *
     * @param ofs the offset
     */
    public void setScrollOffset(float ofs) {
        if (orientation == 0) {
            // Content moves opposite to the offset: an offset of 100 places it at -100 along the
            // scroll axis.
            scrollContent.setY(-ofs);
        } else {
            scrollContent.setX(-ofs);
        }
    }

    /**
     * Sets the state.
     *
     * @param state the new state
     */
    public void setState(String state) {
        gestureState.setValue(state, true);
    }

    /**
     * Gets the scrollState.
     *
     * @return the scrollState
     */
    public ScrollController getScrollState() {
        return scrollState;
    }

    /**
     * Gets the input handler.
     *
     * @return the input handler
     */
    public TouchGestureDetector getInputHandler() {
        return inputHandler;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Initialization
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creates the scrollbar.
     */
    protected void createScrollbar() {
        // The bar is a grey 3dp square blended with SCREEN, so it lightens what lies beneath, and
        // it starts fully transparent.
        scrollbar = new RectNode(getScene());
        scrollbar.setVisible(false);
        scrollbar.setSizeInDp(3, 3);

        scrollbar.setColor(0x808080);
        scrollbar.getPaint().setXfermode(
                new android.graphics.PorterDuffXfermode(
                        android.graphics.PorterDuff.Mode.SCREEN));


        scrollbar.setAlpha(0f);
        SpringAnimator sa = new SpringAnimator();
        sa.setSpringParams(120f, 1f);
        sa.setTarget(0f);
        // The stop threshold is half of one 8-bit alpha step.
        sa.setThresholds(0.5f / 255f);
        // ScrollbarDragListener writes each spring position into the bar's alpha.
        scrollbarDrag = new ScrollbarDragListener(this, sa);
    }

    /**
     * Inits the scroll.
     */
    protected void initScroll() {
        Scene s = getScene();
        // scrollState must exist before setInputHandler, which registers it as the detector's
        // callback.
        scrollState = new ScrollController(s.getContext(), s.getTimeline());
        scrollState.setAxisConfig(orientation, true);
        scrollState.resetDefaults();
        scrollState.scaleFactors(1.0f, 0.3f, 1.1f, 3.0f);
        scrollState.scaleOverscrollSpeed(1.3f);
        scrollState.scaleSnapDistance(2.0f);
        scrollState.scaleSpringDamping(0.8f);
        scrollState.scaleOverscrollDistance(0.4f);
        // Bounds start at 0..0 until an owner such as BackgroundPanel sets the real range.
        scrollState.setBounds(0, 0);
        scrollState.addListener(new ScrollGestureListener(this));
        setInputHandler(new TouchGestureDetector(s.getContext()));
        scrollArea = new TouchComponent(s);
        // Touches on the area go to ScrollTouchListener, which forwards them to inputHandler and
        // reports them as handled.
        scrollArea.addTouchListener(new ScrollTouchListener(this));
    }
}
