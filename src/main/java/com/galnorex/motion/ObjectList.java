/*
 * Exposes a backing array and a count of slots in use, where only the first size items count.
 * toString lists just those, separated by commas, after the default object text.
 */
package com.galnorex.motion;

/** Holds an array of objects and the number of them in use. */
public class ObjectList {

    protected int size;
    protected Object[] items;

    public Object getItem(int index) {
        return items[index];
    }

    /**
     * Returns the array itself, so its length may be larger than size.
     */
    public Object[] getItems() {
        return items;
    }

    public final int getSize() {
        return size;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append(" {");
        for (int i = 0; i < size; i++) {
            if (i > 0) buffer.append(',');
            buffer.append(items[i]);
        }
        return buffer.append("}").toString();
    }
}
