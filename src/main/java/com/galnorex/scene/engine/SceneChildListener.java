/*
 * Attaches each component entering the tree to the scene and detaches each one that exits.
 */
package com.galnorex.scene.engine;

class SceneChildListener implements BufferedVisitor {
	final Scene scene;

	SceneChildListener(Scene scene) {
		this.scene = scene;
	}

	@Override
	public void enter(Component child, Component parent) {
		child.attach(scene);
	}

	@Override
	public void exit(Component child, Component parent) {
		child.detach(scene);
	}
}
