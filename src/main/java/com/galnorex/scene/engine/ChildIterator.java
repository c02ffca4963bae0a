package com.galnorex.scene.engine;

import java.util.Iterator;

/**
 * Class designed for the easy traversal of {@link Component} children.<br>
 * Note: This iterator should not be relied upon for complex children management purposes (i.e., co modification or structural changes during the iteration). However, in the event that only removal of
 * children during an iteration is required, the {@link Iterator#remove()} method is supported.
 * @see Iterator
 * @see Iterable
 * @see Component
 */
public class ChildIterator implements Iterable, Iterator {
    /**
     * The size is cached here and in reset(), so children added after that point are not visited
     * until reset() is called again.
     */
    private int index, size;
    final Component node;


    //constructors
    /**
     * Creates a {@link ChildIterator} over the children of the given component.
     * @param node the parent {@link Component}; this should be the component that contains the children
     */
    protected ChildIterator(Component node) {
        this.node = node;
        this.size = node.children != null ? node.children.size() : 0; // zero when the node has no child list
    }


    //modifiers
    /** Resets the iterator so that it can be restarted. This can also be used to reflect updates if the child count has changed. */
    public void reset() {
        index = 0;
        size = node.children != null ? node.children.size() : 0; // zero when the node has no child list
    }


    //overrides
    @Override
    public boolean hasNext() {
        return index < size;
    }


    @Override
    public Iterator iterator() {
        // The iterator returns itself, so only one for-each loop can use it at a time, and a
        // second loop needs reset() first.
        return this;
    }


    @Override
    public Object next() {
        // This throws when the node has no child list, but hasNext() is false in that case because
        // size is zero.
        return node.children.get(index++);
    }// next Component in the list


    @Override
    public void remove() {
        // The child at index - 1 is removed and index is stepped back onto the child that shifted
        // into its slot.
        node.removeChildAt(--index); size--;// offset index and size for removal of child from its parents children list
    }

}
