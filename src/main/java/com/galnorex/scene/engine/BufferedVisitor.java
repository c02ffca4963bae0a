package com.galnorex.scene.engine;

/** A signalling interface for visitors that are called for every node of a subtree, collected before the enter/exit calls. */
public interface BufferedVisitor extends NodeVisitor {/* signalling interface */}
