/*
 * Checks two parts of the scene engine under Robolectric. The first is that a Component's child
 * iterator removes the child it has just returned and still visits the rest. The second is that
 * TextItem lays out short text, plain or spanned, on one line even when more lines are allowed.
 */
package com.galnorex.scene.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.SpannableString;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentTreeTest {
    @Test
    public void iteratorRemovesTheChildItReturnedAndStopsAtTheEnd() {
        Scene scene = new Scene();
        Component parent = new Component(scene);
        Component a = new Component(scene), b = new Component(scene), c = new Component(scene);
        parent.addChild(a);
        parent.addChild(b);
        parent.addChild(c);

        int visited = 0;
        // visited counts each call to next; removing a while iterating must not make the iterator
        // skip b or c, so all three are visited.
        for (Iterator it = parent.iterator(); it.hasNext(); visited++) {
            if (it.next() == a) {
                it.remove();
            }
        }
        assertEquals(3, visited);
        assertEquals(2, parent.getChildCount());
        assertSame(b, parent.getChild(0));
        assertSame(c, parent.getChild(1));
    }

    @Test
    public void multiLineTextLaysOutToItsOwnLines() {
        // a scene without a context, as setTextSizeDip allows
        TextItem plain = new TextItem(new Scene(), "two words");
        // Both texts fit on one line, so allowing two or three lines must still give a layout of
        // exactly one line.
        plain.setMaxLines(2);
        assertEquals(1, plain.layout.getLineCount());

        TextItem spanned = new TextItem(new Scene(), new SpannableString("one line"));
        spanned.setMaxLines(3);
        assertEquals(1, spanned.layout.getLineCount());
    }
}
