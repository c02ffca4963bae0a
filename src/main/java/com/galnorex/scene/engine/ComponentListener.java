package com.galnorex.scene.engine;

/**
 * Interface for listening to the events of a GestureNode.
 */
public interface ComponentListener {

    /**
     * Called when attached
     *
     * @param receiver  the receiver
     */
    void onAttach(GestureNode receiver);

    /**
     * Called on press
     *
     * @param receiver  the receiver
     * @param x         the x position
     * @param y         the y position
     */
    void onPress(GestureNode receiver, float x, float y);

    /**
     * Called on move
     *
     * @param receiver  the receiver
     * @param x         the x position
     * @param y         the y position
     */
    void onMove(GestureNode receiver, float x, float y);

    /**
     * Called on drag
     *
     * @param receiver  the receiver
     * @param x         the x position
     * @param y         the y position
     */
    void onDrag(GestureNode receiver, float x, float y);

    /**
     * Called on release
     *  @param receiver  the receiver
     * @param x         the x position
     * @param y         the y position
     */
    void onRelease(GestureNode receiver, float x, float y);

    /**
     * Called on cancel
     *
     * @param receiver  the receiver
     * @param x         the x position
     * @param y         the y position
     */
    void onCancel(GestureNode receiver, float x, float y);

    /**
     * Called when detached
     *
     * @param receiver  the receiver
     */
    void onDetach(GestureNode receiver);


}
