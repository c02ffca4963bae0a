/*
 * Builds a RootNode with a ViewCamera inside the desktop host, resizes it to 640 x 400, and runs
 * three frames of update, checking after each frame that OpenGL reports no error. Once the host
 * has closed, it checks that the resize reached both the camera's viewport width and the node's
 * height.
 */
package com.galnorex.scene;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.galnorex.DesktopHost;
import com.galnorex.render.ViewCamera;

import org.junit.Test;

public class RootNodeTest {
    @Test
    public void compiledShaderAndResizedRootRenderFramesWithoutGlError() throws Exception {
        // A one-element array lets the anonymous listener store the node, so the test can read it
        // after run returns.
        RootNode[] root = new RootNode[1];
        DesktopHost.run(new ApplicationAdapter() {
            @Override
            public void create() {
                // The camera starts at 480 x 320, the host window's size, so the values checked at
                // the end can only come from the resize to 640 x 400.
                ViewCamera camera = new ViewCamera(480, 320, 22.5f, 0.1f, 10f);
                camera.position.set(0f, 0f, 1f);
                camera.lookAt(0f, 0f, 0f);
                camera.refresh();
                root[0] = new RootNode(new RenderAssets(), camera);
                root[0].resize(640, 400);
            }

            @Override
            public void render() {
                root[0].update();
            }
        }, 3, frame -> assertEquals(GL20.GL_NO_ERROR, Gdx.gl.glGetError()));

        assertEquals(640f, root[0].camera.getViewportWidth(), 0f);
        assertEquals(400f, root[0].getHeight(), 0f);
    }
}
