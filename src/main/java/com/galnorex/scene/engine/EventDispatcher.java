package com.galnorex.scene.engine;

import java.util.ArrayList;
import java.util.List;

/** A wrapper for the various {@link Component} listener types available. */
public class EventDispatcher {
    protected final List valueListeners = new ArrayList(), visitors = new ArrayList(), toggles = new ArrayList(), positionListeners = new ArrayList();
    protected List pendingEnter, pendingExit;

    /**
     * These counters must grow together with their lists, since the loops read the counts and not
     * the list sizes.
     */
    protected int valueListenerCount, visitorCount, toggleCount, positionListenerCount;


    /**
     * Notifies all {@link ValueListener}s of the {@link ValueListener#onFloatValue(Component, float)} update and provides relevant information within the update.
     * @param node the {@link Component} of change
     * @param newValue the new float value of the component
     */
    void notifyValue(Component node, float newValue) {
        for(int i = 0; i < valueListenerCount; i++) {
            ((ValueListener) valueListeners.get(i)).onFloatValue(node, newValue);
        }
    }// passes down value change value


    /**
     * Notifies all {@link ValueListener}s of the {@link ValueListener#onTextValue(Component, String)} update and provides relevant information within the update.
     * @param node the {@link Component} of change
     * @param newText the new text value of the component
     */
    void notifyText(Component node, String newText) {
        final List listeners = valueListeners; // for speed

        for(int i = 0; i < valueListenerCount; i++) {
            ((ValueListener) listeners.get(i)).onTextValue(node, newText); // let listener decypher value
        }// pass down value change event
    }// passes down value change value


    void notifyPosition(Component node, float x, float y) {
        final List listeners = positionListeners; // for speed

        for(int i = 0; i < positionListenerCount; i++) {
            ((PositionListener) listeners.get(i)).onPosition(node, x, y);
        }// pass down position change event
    }// passes down position change


    void notifyToggleOn(Component node, boolean consumed) {
        final List listeners = toggles; // for speed

        for(int i = 0; i < toggleCount; i++) {
            ((ToggleListener) listeners.get(i)).onSelect(node, consumed);
        }// pass down select event
    }// passes down select


    void notifyToggleOff(Component node, boolean consumed) {
        final List listeners = toggles; // for speed

        for(int i = 0; i < toggleCount; i++) {
            ((ToggleListener) listeners.get(i)).onDeselect(node, consumed);
        }// pass down deselect event
    }// passes down deselect


    public void addValueListener(ValueListener listener) {
        valueListeners.add(listener); valueListenerCount++;
    }// add value listeners


    public void addVisitor(NodeVisitor visitor) {
        visitors.add(visitor); visitorCount++;
    }// add visitor


    /**
     * A BufferedVisitor gets enter called for each node of the subtree, while any other visitor is
     * called for the target alone.
     */
    protected void visitAll(Component target, Component reference) {
        NodeVisitor v;

        for(int i = 0; i < visitorCount; i++) {
            v = (NodeVisitor) visitors.get(i);

            if(v instanceof BufferedVisitor) {
                visitDeferredEnter((BufferedVisitor) v, target, reference); // enters the whole subtree
            } else {
                v.enter(target, reference);
            }// else
        }// for each visitor
    }// visitAll


    protected void visitDeferredEnter(BufferedVisitor t, Component target, Component reference) {
        if(pendingEnter == null) {
            pendingEnter = new ArrayList();
        }// get defer enter list


        // Only the outermost call, which found the list empty, drains it; a nested call adds its
        // nodes to the list and leaves them for that outer loop.
        boolean created = pendingEnter.isEmpty(); collect(target, pendingEnter);

        if(created) {
            // The size is read on each pass, so nodes collected by re-entrant calls during enter
            // are visited too.
            for(int i = 0; i < pendingEnter.size(); i++) {
                // Each slot is nulled after it is visited so that the list no longer refers to
                // that node.
                t.enter((Component) pendingEnter.get(i), null); pendingEnter.set(i, null);
            }

            pendingEnter.clear();
        } else {
            return;// held for the outer call
        }
    }// visitDeferredEnter


    protected void leaveAll(Component target, Component reference) {
        NodeVisitor v;

        for(int i = 0; i < visitorCount; i++) {
            v = (NodeVisitor) visitors.get(i);

            if(v instanceof BufferedVisitor) {
                visitDeferredExit((BufferedVisitor) v, target); // exits the whole subtree
            } else {
                v.exit(target, reference);
            }// else
        }// for each visitor
    }// leaveAll


    protected void visitDeferredExit(BufferedVisitor t, Component target) {
        if(pendingExit == null) {
            pendingExit = new ArrayList();
        }// get defer exit list

        // This follows the same outermost-call-drains rule as the deferred enter.
        boolean created = pendingExit.isEmpty(); collect(target, pendingExit);

        if(created) {
            for(int i = 0; i < pendingExit.size(); i++) {
                t.exit((Component) pendingExit.get(i), null); pendingExit.set(i, null);
            }

            pendingExit.clear();
        } else {
            return;// held for the outer call
        }
    }// visitDeferredExit


    /**
     * Nodes are collected depth first, each parent before its children.
     */
    protected void collect(Component t, List container) {
        container.add(t);

        final int len = t.getChildCount();

        for(int i = 0; i < len; i++) {
            collect(t.getChild(i), container);
        }
    }
}
