/*
 * Enter and exit callbacks per component; buffered dispatch passes null reference.
 */
package com.galnorex.scene.engine;

public interface NodeVisitor {
    public void enter(Component target, Component reference);


    public void exit(Component target, Component reference);
}
