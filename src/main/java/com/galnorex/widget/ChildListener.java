/*
 * A scene visitor that keeps a ComponentContainer in step with the scene: entering a component
 * adds views for its subtree, and exiting removes them.
 */
package com.galnorex.widget;

import com.galnorex.scene.engine.Component;
import com.galnorex.scene.engine.NodeVisitor;

class ChildListener implements NodeVisitor {
    final ComponentContainer owner;

    ChildListener(ComponentContainer c) {
        owner = c;
    }

    @Override
    public void enter(Component n, Component child) {
        owner.addSubtree(n);
    }

    @Override
    public void exit(Component n, Component child) {
        owner.removeSubtree(n);
    }
}
