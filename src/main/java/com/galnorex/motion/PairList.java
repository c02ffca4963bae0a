package com.galnorex.motion;

/** Holds pairs of objects in two parallel arrays and the number of pairs in use. */
public class PairList {

    /**
     * Both arrays are indexed together; entries at or beyond size are not part of the list.
     */
    protected int size;
    protected Object[] firsts, seconds;

    public final int getSize() {
        return size;
    }

    public Object getFirst(int index) {
        return firsts[index];
    }

    public Object getSecond(int index) {
        return seconds[index];
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer(super.toString());
        buffer.append(" {");
        for (int i = 0; i < size; i++) {
            if (i > 0) buffer.append(',');
            // Each pair is printed as [first, second].
            buffer.append("[").append(firsts[i]).append(", ").append(seconds[i]).append("]");
        }
        return buffer.append("}").toString();
    }
}
