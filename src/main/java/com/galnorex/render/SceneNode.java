/*
 * Holds one node of a draw tree: a mesh, the pass that draws it, and child nodes. renderTree walks
 * the tree depth first, calling the listener, drawing the node's own mesh, then recursing into the
 * children in list order. A node's model matrix is built lazily from its parent chain while the
 * dirty flag is set, and the shader matrices derived from it are recomputed when either the node
 * or the camera is dirty. Uniform locations are fetched by name on first use and cached in the
 * location fields.
 */
package com.galnorex.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector3;
import com.galnorex.motion.GlErrors;
import com.galnorex.motion.ObjectList;

public class SceneNode {
    protected RenderPass pass;
    protected Mesh mesh;

    /**
     * Local transform, multiplied onto the parent's world transform when the node is recomputed.
     */
    public Matrix4 transform;
    public Matrix4 extraTransform = new Matrix4();
    /**
     * Optional; applied after worldTransform is captured, so it changes this node's modelTransform
     * but not what its children inherit.
     */
    public Matrix4 userTransform;

    public Vector3 position = new Vector3();
    public Vector3 scale = new Vector3();

    /**
     * Parent world transform times transform, without userTransform; children build on this
     * matrix.
     */
    public final Matrix4 worldTransform = new Matrix4();
    public final Matrix4 modelTransform = new Matrix4();
    public final Matrix3 rotation = new Matrix3();
    public final Matrix4 mvTransform = new Matrix4();
    public final Matrix4 mvInvTransform = new Matrix4();
    public final Matrix3 mvRotation = new Matrix3();
    public final Matrix4 mvpTransform = new Matrix4();

    protected SceneNode parent;
    protected ObjectList children;
    protected String label;

    protected int primitiveType;
    protected boolean enabled;
    protected boolean uniformsEnabled;
    protected boolean simpleUniforms;

    // -2: not used by the shader, -1: location not fetched yet
    protected int mMatrixLocation = -2;
    protected int mRotMatrixLocation = -2;
    protected int mvMatrixLocation = -2;
    protected int mvInvMatrixLocation = -2;
    protected int mvRotMatrixLocation = -2;
    /**
     * Starts at -1, unlike the others, so the MVP location is looked up on the first draw, while
     * the other matrices stay unsent until their field is set to -1.
     */
    protected int mvpMatrixLocation = -1;

    /**
     * While true, the next matrix update rebuilds modelTransform from the parent chain;
     * computeWorldTransform clears it.
     */
    protected boolean dirty;
    protected RenderCallback listener;

    protected ObjectList actions;
    protected UniformGroup uniformBinder;

    public SceneNode() {
        this(null, null);
    }

    public SceneNode(Mesh mesh, RenderPass pass) {
        this.mesh = mesh;
        this.pass = pass;

        enabled = true;
        primitiveType = 5; // GL_TRIANGLE_STRIP
        simpleUniforms = true;
        uniformsEnabled = true;

        setTransform(new Matrix4());

        dirty = true;
    }

    public String getLabel() {
        return label;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    protected void updateMvp(ViewCamera camera) {
        // A dirty node needs its model matrix rebuilt before the MVP; a clean node only needs a
        // new MVP when the camera was updated.
        if (dirty) {
            computeWorldTransform();
            mvpTransform.set(camera.baseCombined).mul(modelTransform);
        } else if (camera.dirty) {
            mvpTransform.set(camera.baseCombined).mul(modelTransform);
        }
    }

    // draws the mesh; numVertices == 0 draws the whole mesh
    public void draw(ViewCamera camera, int offset, int numVertices) {
        if (!enabled) {
            return;
        }

        ShaderProgram shader = pass.shader;

        // apply() must come first: it begins the shader, and the matrix and uniform uploads below
        // only reach a bound program.
        pass.apply();

        if (simpleUniforms) {
            updateMvp(camera);

            if (mvpMatrixLocation == -1) {
                mvpMatrixLocation = shader.getUniformLocation("u_mvpMatrix");
            }

            shader.setUniformMatrix(mvpMatrixLocation, mvpTransform, false);
        } else {
            uploadMatrices(camera, shader);
        }

        // Actions run while the shader is bound, after the matrices are set and before the uniform
        // binder.
        if (actions != null) {
            Object[] elements = actions.getItems();

            for (int i = 0, n = actions.getSize(); i < n; ++i) {
                ((Runnable) elements[i]).run();
            }
        }

        if (uniformBinder != null && uniformsEnabled) {
            uniformBinder.applyUniforms(shader);
        }

        // Example: draw(camera, 6, 12) renders 12 vertices starting at index 6 with primitiveType;
        // renderTree passes 0, 0 and so draws the whole mesh.
        if (numVertices == 0) {
            mesh.render(shader, primitiveType);
        } else {
            mesh.render(shader, primitiveType, offset, numVertices);
        }

        GlErrors.checkError("render after");

        // finish() sends the chained uniforms and ends the shader, pairing the apply() above.
        pass.finish();
    }

    protected void uploadMatrices(ViewCamera camera, ShaderProgram shader) {
        // Each flag is true when that matrix is wanted, meaning its location is -1 (still to
        // fetch) or an already cached value.
        boolean mTransform = (mMatrixLocation != -2);
        boolean mRotTransform = (mRotMatrixLocation != -2);
        boolean mvTransform = (mvMatrixLocation != -2);
        boolean mvInvTransform = (mvInvMatrixLocation != -2);
        boolean mvRotTransform = (mvRotMatrixLocation != -2);
        boolean mvpTransform = (mvpMatrixLocation != -2);

        // No flag for the model matrix is passed, because computeWorldTransform refreshes
        // modelTransform whenever the node is dirty.
        updateMatrices(camera, mRotTransform, mvTransform, mvInvTransform, mvRotTransform, mvpTransform);

        if (mTransform) {
            if (mMatrixLocation == -1)
                mMatrixLocation = shader.getUniformLocation("u_mMatrix");

            shader.setUniformMatrix(mMatrixLocation, modelTransform, false);
        }

        if (mRotTransform) {
            if (mRotMatrixLocation == -1)
                mRotMatrixLocation = shader.getUniformLocation("u_mRotMatrix");

            shader.setUniformMatrix(mRotMatrixLocation, rotation, false);
        }

        if (mvTransform) {
            if (mvMatrixLocation == -1)
                mvMatrixLocation = shader.getUniformLocation("u_mvMatrix");

            shader.setUniformMatrix(mvMatrixLocation, this.mvTransform, false);
        }

        if (mvInvTransform) {
            if (mvInvMatrixLocation == -1)
                mvInvMatrixLocation = shader.getUniformLocation("u_mvInvMatrix");

            shader.setUniformMatrix(mvInvMatrixLocation, this.mvInvTransform, false);
        }

        if (mvRotTransform) {
            if (mvRotMatrixLocation == -1)
                mvRotMatrixLocation = shader.getUniformLocation("u_mvRotMatrix");

            shader.setUniformMatrix(mvRotMatrixLocation, this.mvRotation, false);
        }

        if (mvpTransform) {
            if (mvpMatrixLocation == -1)
                mvpMatrixLocation = shader.getUniformLocation("u_mvpMatrix");

            shader.setUniformMatrix(mvpMatrixLocation, this.mvpTransform, false);
        }
    }

    protected void updateMatrices(ViewCamera camera, boolean mRotTransform, boolean mvTransform,
            boolean mvInvTransform, boolean mvRotTransform, boolean mvpTransform) {
        boolean needUpdate = false;

        // rotation depends only on the model matrix, so its upper-left 3x3 is copied only when the
        // node itself is dirty.
        if (dirty) {
            computeWorldTransform();

            if (mRotTransform) {
                rotation.set(modelTransform);
            }

            needUpdate = true;
        } else if (camera.dirty) {
            needUpdate = true;
        }

        if (needUpdate) {
            // The three view-space matrices share one product, view times model, computed once.
            if (mvTransform || mvInvTransform || mvRotTransform) {
                this.mvTransform.set(camera.baseView).mul(modelTransform);

                if (mvInvTransform) {
                    this.mvInvTransform.set(this.mvTransform);
                    // Inverted in place on the copy's raw array, so mvTransform keeps its value.
                    Matrix4.inv(this.mvInvTransform.val);
                }

                if (mvRotTransform) {
                    mvRotation.set(this.mvTransform);
                }
            }

            if (mvpTransform) {
                this.mvpTransform.set(camera.baseCombined).mul(modelTransform);
            }
        }
    }

    // the listener is called before this node and its children are drawn
    public void setListener(RenderCallback listener) {
        this.listener = listener;
    }

    public RenderCallback getListener() {
        return listener;
    }

    // draws everything from this object on down
    public void renderTree(ViewCamera camera) {
        // A disabled node skips its listener, its mesh and its whole subtree.
        if (!enabled) {
            return;
        }

        if (listener != null) {
            listener.beforeRender();
        }

        // Nodes without a mesh act only as groups for their children.
        if (mesh != null) {
            draw(camera, 0, 0);
        }

        if (children != null) {
            // Each child is cast to SceneNode, so the list must hold only nodes.
            Object[] elements = children.getItems();

            for (int i = 0, n = children.getSize(); i < n; ++i) {
                ((SceneNode) elements[i]).renderTree(camera);
            }
        }
    }

    public int getChildCount() {
        return (children != null) ? children.getSize() : 0;
    }

    public ObjectList getChildren() {
        return children;
    }

    /**
     * Recomputes the model transform from the parent chain when dirty and returns the
     * transform before the user transform is applied.
     */
    public Matrix4 computeWorldTransform() {
        if (dirty) {
            if (parent != null) {
                // Recursion climbs to the root; each ancestor recomputes only if it is itself
                // dirty and returns its worldTransform, so an ancestor's userTransform is not
                // passed down.
                modelTransform.set(parent.computeWorldTransform()).mul(transform);
            } else {
                // A root uses its local transform as its model matrix.
                modelTransform.set(transform.val);
            }

            worldTransform.set(modelTransform.val);

            if (userTransform != null) {
                // Matrix4.mul stores modelTransform times userTransform back into modelTransform.
                Matrix4.mul(modelTransform.val, userTransform.val);
            }

            dirty = false;
        }

        return worldTransform;
    }

    public Matrix4 getUserTransform() {
        if (userTransform == null) {
            // Created as identity on first request; it only takes effect the next time the node is
            // recomputed while dirty.
            userTransform = new Matrix4();
        }

        return userTransform;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String describe() {
        // Gives the simple class name and hex hash code, such as SceneNode@1b6d3586, wrapped as
        // "label (SceneNode@1b6d3586) " with a trailing space when a label is set.
        String s = getClass().getName();
        int pos = s.lastIndexOf('.');
        if (pos != -1) {
            s = s.substring(pos + 1);
        }
        s = s + '@' + Integer.toHexString(hashCode());

        if (label != null) {
            s = label + " (" + s + ") ";
        }

        return s;
    }

    @Override
    public String toString() {
        return describe();
    }
}
