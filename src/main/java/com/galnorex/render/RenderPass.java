/*
 * Wraps one shader draw: apply starts the shader and binds its uniform group and textures, and
 * finish applies the group's chained uniforms and ends the shader, so the two calls must bracket
 * each draw.
 */
package com.galnorex.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.Texture;
import com.galnorex.motion.PairList;

/**
 * Binds a shader program together with its textures and uniform group for drawing a mesh.
 */
public class RenderPass {
    protected ShaderProgram shader;
    /**
     * Pairs of sampler uniform name (first) and Texture (second), bound after the main texture.
     */
    protected PairList uniforms;
    protected UniformGroup uniformGroup;
    protected Texture texture;
    protected String textureUniform;
    protected String label;

    public RenderPass() {
    }

    public void apply() {
        shader.begin();

        if (uniformGroup != null) {
            uniformGroup.applyUniforms(shader);
        }

        if (texture != null) {
            texture.bind(0);
            shader.setUniformi(textureUniform, 0);
        }

        if (uniforms != null) {
            // extra textures start after the main texture's unit, if there is one
            int texOffset = (texture != null) ? 1 : 0;

            // With a main texture and two pairs, the pairs get units 1 and 2 and their samplers
            // are set to match; without a main texture they get units 0 and 1.
            for (int i = 0, n = uniforms.getSize(); i < n; ++i) {
                Texture tex = (Texture) uniforms.getSecond(i);
                tex.bind(i + texOffset);
                shader.setUniformi((String) uniforms.getFirst(i), i + texOffset);
            }
        }
    }

    public void finish() {
        if (uniformGroup != null) {
            // Chained uniforms are sent before end(), while the shader is still bound.
            uniformGroup.applyChainedUniforms(shader);
        }

        shader.end();
    }

    public String describe() {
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
