package com.galnorex.scene.engine;

/**
 * A component which shows one of two children, chosen by the state of a GestureNode.
 * <p>
 *
 * The first child is shown while the state is not dragging and the second child while it is.
 * The state node is created by createState and sized to this component.
 * <p>
 *
 * For easier derivation in derived classes most methods are either protected or virtual.
 */
public class ToggleComponent extends Component implements ComponentListener {

    /** The children shown when not selected and when selected */
    protected Component first, second;
    /** The state node whose dragging state selects the visible child */
    protected GestureNode state;
    /** If true, the toggle sizes itself to its first child when the children are set */
    protected boolean sizeToFirst;

    /**
     * Constructor taking the subject Scene and a single child used for both states.
     *
     * @param scene the subject Scene
     * @param child the child component
     */
    public ToggleComponent(Scene scene, Component child) {
        // Passing null as the second child makes the two-argument constructor show this one child
        // for both states.
        this(scene, child, null);
    }

    /**
     * Constructor taking the subject Scene and two children, shown when the toggle is not selected
     * and when it is selected, respectively.
     *
     * @param scene  the subject Scene
     * @param first  the first/inactive child
     * @param second the second/active child, or null to use the first for both
     */
    public ToggleComponent(Scene scene, Component first, Component second) {
        super(scene);
        setSaveMatrix(true);
        // The state node must exist before the children are set, because setChildren ends by
        // calling isSelected, which reads state without a null check.
        setState(createState(scene));
        // sizeToFirst is set before the children so that setChildren sizes this component to the
        // first child during construction.
        setSizeToFirst(true);
        // A null second child is routed to setSingleChild, so first and second hold the same
        // instance and applySelection never hides it.
        if (second == null)
            setSingleChild(first);
        else
            setChildren(first, second);
    }

    /**
     * Sets whether the toggle sizes itself to its first child when the children are set.
     *
     * @param sizeToFirst if true the size follows the first child
     */
    public void setSizeToFirst(boolean sizeToFirst) {
        this.sizeToFirst = sizeToFirst;
    }

    /** onAttach does nothing: override as required */
    @Override
    public void onAttach(GestureNode state) {
    }

    /** onDetach does nothing: override as required */
    @Override
    public void onDetach(GestureNode state) {
    }

    /** onPress does nothing: override as required */
    @Override
    public void onPress(GestureNode state, float x, float y) {
    }

    /** onMove applies the current selection */
    @Override
    public void onMove(GestureNode state, float x, float y) {
        // Each move reapplies the selection, so the visible child follows the node's dragging
        // state while the gesture is in progress.
        applySelection(isSelected());
    }

    /** onDrag does nothing: override as required */
    @Override
    public void onDrag(GestureNode state, float x, float y) {
    }

    /** onRelease applies the current selection */
    @Override
    public void onRelease(GestureNode state, float x, float y) {
        // On release the dragging state is read again, which lets the first child be shown once
        // dragging has ended.
        applySelection(isSelected());
    }

    /** onCancel does nothing: override as required */
    @Override
    public void onCancel(GestureNode state, float x, float y) {
    }

    public void addListener(ComponentListener listener) {
        // Listeners are added to the state node, not to this component, so they receive the node's
        // gesture events directly.
        state.addListener(listener);
    }

    /** Overrides setFlagged to propagate to children*/
    @Override
    public void setFlagged(boolean flagged) {
        super.setFlagged(flagged);
        if(first !=null)
            first.setFlagged(flagged);
        // hasSecond skips the second child when it is the same instance as the first, so a shared
        // child is flagged only once.
        if(hasSecond())
            second.setFlagged(flagged);
    }

    /** Propagates alpha to children, and to this component if it has paint */
    @Override
    public void setAlpha(float alpha) {
        // This component's own alpha changes only when it has paint; the children always receive
        // the alpha.
        if(hasPaint)
            super.setAlpha(alpha);
        if(first !=null)
            first.setAlpha(alpha);
        if(hasSecond())
            second.setAlpha(alpha);
    }

    /** Propagates setSize to the state and children */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        // The state node is resized along with the children so its gesture area keeps matching
        // this component.
        if (state != null)
            state.setSize(width, height);
        if (first != null)
            first.setSize(width, height);
        if (hasSecond())
            second.setSize(width, height);
    }

    /**
     * Applies the selection state by showing one of the two children, then invalidates this
     * component in the scene.
     *
     * @param selected if true use second child.
     */
    protected void applySelection(boolean selected) {
        // When one child serves both states, visibility is left alone, so the shared child stays
        // visible whatever the selection.
        if(second !=first) {
            if(first !=null)
                first.setVisible(!selected);
            if(second !=null)
                second.setVisible(selected);
        }
        if (scene!=null)
            scene.invalidateChild(this);
    }

    /**
     * Sets the children of the toggle. If sizeToFirst is set, this component is sized to the
     * inactive child (or to zero if it is null). The visible child is then chosen by isSelected.
     *
     * @param inactiveComponent shown when not selected
     * @param activeComponent   shown when selected
     */
    public void setChildren(Component inactiveComponent, Component activeComponent) {
        // If replaceChild fails, for example because there was no previous first child, the new
        // child is added instead.
        if (inactiveComponent != null && !replaceChild(first, inactiveComponent)) {
            addChild(inactiveComponent);
        }
        // The old second child is removed only when it is distinct, because a shared child has
        // just been replaced as the first.
        if(second !=first) {
            removeChild(second);
        }
        // A second child that equals the first is not added again, so a shared child is attached
        // only once.
        if (activeComponent != null && activeComponent != inactiveComponent) {
            addChild(activeComponent);
        }
        this.first = inactiveComponent;
        this.second = activeComponent;
        if(sizeToFirst) {
            if (first != null) {
                // The size follows the first child, and setSize then passes that size on to the
                // state node and to both children.
                setSizeFrom(first, true);
            } else {
                setSize(0, 0);
            }
        }
        applySelection(isSelected());
    }

    public Component getFirst() {
        return first;
    }

    public void setSingleChild(Component component) {
        setChildren(component, component);
    }

    /**
     * Replaces the state node: the old one is detached from this listener and removed, the new one
     * is sized to this component, listened to and added behind the other children.
     * @param state the state
     */
    public void setState(GestureNode state) {
        if (this.state  != null) {
            this.state.removeListener(this);
            removeChild(this.state);
        }
        if(state != null) {
            // The node is sized before it is added, so the gesture area matches this component
            // from the start; addChildToBack keeps it behind the visible children.
            state.setSizeFrom(this, true);
            state.addListener(this);
            addChildToBack(state);
        }
        this.state = state;
    }

    protected GestureNode createState(Scene scene) {
        return new GestureNode(scene);
    }

    /**
     * Returns true if this toggle has a second distinct child
     */
    protected boolean hasSecond() {
        // False when there is no second child or when it is the same instance as the first.
        return second != first && second != null;
    }

    /**
     * Returns whether the state node is dragging, in which case the second child is shown.
     *
     * @return true if dragging
     */
    public boolean isSelected() {
        // State must not be null here; the constructor always sets it through createState.
        return state.isDragging();
    }

}
