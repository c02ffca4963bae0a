package com.galnorex.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.galnorex.motion.ObjectList;

/**
 * Holds the uniforms that a RenderPass applies when it starts, and whose chained uniforms it
 * applies when it finishes.
 */
public class UniformGroup {
    protected ObjectList uniforms;

    /**
     * Called by RenderPass.apply after the shader is bound.
     */
    public void applyUniforms(ShaderProgram shader) {
        Uniform.applyAll(uniforms, shader);
    }

    /**
     * Called by RenderPass.finish before the shader is ended.
     */
    public void applyChainedUniforms(ShaderProgram shader) {
        Uniform.applyChained(uniforms, shader);
    }
}
