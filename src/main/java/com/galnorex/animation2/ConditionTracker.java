package com.galnorex.animation2;

import java.util.ArrayList;

/**
 * A boolean-composition helper class for aggregating one or more conditional states.
 */
public class ConditionTracker {

    /**
     * Keys containing the values in this map.
     */
    private Object[] keys;
    /**
     * The values in this map.
     */
    private boolean[] values;
    /**
     * The total number of active key-value pairs in this map.
     */
    private int count;
    /**
     * The list of listeners registered to this tracker.
     */
    private ArrayList listeners;

    /**
     * The composition mode: 0 for OR, 1 for AND.
     */
    private final int mode;
    /**
     * The value used when evaluating an empty composite.
     */
    private final boolean emptyResult;

    private boolean cacheValid;
    private boolean cachedResult;

    /**
     * Initializes this ConditionTracker with a composition mode (0 for OR, 1 for AND).
     * An empty composite evaluates to <code>false</code>.
     *
     * @param mode  The composition mode.
     */
    public ConditionTracker(int mode) {
        this(mode, false);
    }

    /**
     * Initializes this ConditionTracker with <code>4</code> as the starting capacity.
     *
     * @see #ConditionTracker(int, boolean, int)
     */
    public ConditionTracker(int mode, boolean emptyResult) {
        this(mode, emptyResult, 4);
    }

    /**
     * Initializes <code>keys</code> and <code>values</code> to the given capacity.
     *
     * @param   mode        The composition mode.
     * @param   emptyResult The value used when evaluating an empty composite.
     * @param   capacity    The initial capacity.
     *
     * @see #ConditionTracker(int)
     * @see #ConditionTracker(int, boolean)
     */
    private ConditionTracker(int mode, boolean emptyResult, int capacity) {
        this.mode = mode;
        this.emptyResult = emptyResult;

        // Keys are compared by equals(), with null allowed as a key.
        keys = new Object[capacity];
        values = new boolean[capacity];
    }

    /**
     * Ensures this tracker can hold at least <code>minCapacity</code> entries,
     * growing to at least <code>oldCapacity * 3 / 2 + 3</code>.
     *
     * @param minCapacity   The capacity to check.
     */
    private synchronized void ensureCapacity(int minCapacity) {
        int oldCapacity = keys.length;

        if (minCapacity > oldCapacity) {
            // Example: capacity 4 grows to 9, then to 16.
            minCapacity = Math.max(minCapacity, (oldCapacity * 3)/2 + 3);

            Object oldKeys[] = keys;
            boolean oldValues[] = values;

            keys = new Object[minCapacity];
            values = new boolean[minCapacity];

            // Only the first count entries are live, so only those are copied.
            System.arraycopy(oldKeys, 0, keys, 0, count);
            System.arraycopy(oldValues, 0, values, 0, count);
        }
    }

    /**
     * Notifies your observers of a state change if <code>val != previousVal</code>.
     *
     * @param currentVal    The new value to dispatch.
     * @param previousVal   The previous value of this aggregate.
     * @return  The current aggregate state.
     */
    private boolean notifyListeners(boolean currentVal, boolean previousVal) {
        if (listeners != null && currentVal != previousVal)
            for (int i = 0, c = listeners.size(); i < c; i++)
                ((ConditionListener) listeners.get(i)).onChanged(this, currentVal);

        return currentVal;
    }

    /**
     * Returns the current state of this condition aggregate based on the composition mode.
     *
     * @return              [AND mode] - <code>true</code> if every value is <code>true</code>.
     *                      [OR mode]  - <code>true</code> if any value is <code>true</code>.
     *
     * @throws IllegalStateException    If the composition mode is illegal.
     */
    public synchronized boolean evaluate() {
        // The cache is valid only while count > 0; setValue() invalidates it before any change.
        boolean r = true;

        if (count == 0) {
            r = emptyResult;
        } else {
            if (cacheValid)
                return cachedResult;

            switch (mode) {
                // AND
                case 1:
                    for (int i = 0; i < count; i++) {
                        if (!values[i]) {
                            r = false;
                            break;
                        }
                    }
                    break;

                // OR
                case 0:
                    r = false;
                    for (int i = 0; i < count; i++)
                        if(values[i]) {
                            r = true;
                            break;
                        }
                    break;

                default:
                    throw new IllegalStateException("Illegal composition mode");
            }

            cachedResult = r;
            cacheValid = true;
        }

        return r;
    }

    /**
     * Adds a condition with the given name, or replaces it if it's name matches an existing key.
     *
     * @param name      The name of the condition.
     * @param value    The state of the condition.
     * @return  The current aggregate state.
     */
    public boolean setValue(Object name, boolean value) {
        // Listeners are checked once here; a listener added during the call is not notified of
        // this change.
        boolean hasChangeListeners = listeners != null;
        boolean replaced = false;
        boolean previousValue  = false;
        boolean currentValue = false;

        synchronized (this) {
            cacheValid = false;

            // Only compute the aggregate value if there are listeners to notify
            if (hasChangeListeners)
                previousValue = evaluate();

            // Overwrite the value if there's an existing association
            for (int i = 0; i < count; i++) {
                // Checking identity first also matches a null name against a null key.
                if (name == keys[i] || (name != null && name.equals(keys[i]))) {
                    replaced = true;
                    values[i] = value;
                    break;
                }
            }

            if (!replaced) {
                ensureCapacity(count + 1);
                keys[count] = name;
                values[count] = value;
                count++;

            }

            currentValue = evaluate();
        }

        // Listeners are called outside the lock and only when the combined value flips.
        return hasChangeListeners ? notifyListeners(currentValue, previousValue) : currentValue;

    }
}
