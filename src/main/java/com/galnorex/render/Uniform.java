/*
 * Stores one shader uniform by name and type code, and sends it to a shader on request.
 * applyUniform resolves the location by name on every call, picks the setter that matches the type
 * code, then checks for a GL error; applyAll sends a whole list, and applyChained sends only each
 * element's chained uniform. A name the shader lacks gives location -1, and nothing is set.
 */
package com.galnorex.render;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Matrix3;
import com.galnorex.motion.GlErrors;
import com.galnorex.motion.ObjectList;

/**
 * A named shader uniform value. Its location is looked up each time it is applied to a shader.
 */
public class Uniform {
    /**
     * Second uniform, sent by applyChained, which UniformGroup calls when a pass finishes.
     */
    protected Uniform chained;
    protected String uniformName;
    /**
     * Type codes: 0 to 3 are int vectors of 1 to 4 components, 4 to 7 float vectors of 1 to 4, 12
     * to 15 float arrays of vec1 to vec4, 16 a 3x3 matrix and 17 a 4x4 matrix; any other code sets
     * nothing.
     */
    protected int type;

    // up to 4 int or float values
    protected int intValue1, intValue2, intValue3, intValue4;
    protected float floatValue1, floatValue2, floatValue3, floatValue4;

    // float array with offset and length
    protected float[] floatArray;
    protected int arrayOffset;
    protected int arrayLength;

    // 3x3 matrix
    protected Matrix3 matrix3;

    // generic matrix
    protected Matrix4 matrix;

    // for matrix uniforms
    protected boolean transpose;

    /**
     * Overwritten on each apply; it is -1 after a failed lookup.
     */
    protected int location = -1;

    public static void applyUniform(Uniform uniform, ShaderProgram shader) {
        uniform.location = shader.getUniformLocation(uniform.uniformName);

        if (uniform.location != -1) {
            switch (uniform.type) {
                case 0:
                    shader.setUniformi(uniform.location, uniform.intValue1);
                    break;

                case 1:
                    shader.setUniformi(uniform.location, uniform.intValue1, uniform.intValue2);
                    break;

                case 2:
                    shader.setUniformi(uniform.location, uniform.intValue1, uniform.intValue2,
                            uniform.intValue3);
                    break;

                case 3:
                    shader.setUniformi(uniform.location, uniform.intValue1, uniform.intValue2,
                            uniform.intValue3, uniform.intValue4);
                    break;

                case 4:
                    shader.setUniformf(uniform.location, uniform.floatValue1);
                    break;

                case 5:
                    shader.setUniformf(uniform.location, uniform.floatValue1, uniform.floatValue2);
                    break;

                // Example: type 6 sends floatValue1, floatValue2 and floatValue3 as one vec3, and
                // floatValue4 is ignored.
                case 6:
                    shader.setUniformf(uniform.location, uniform.floatValue1, uniform.floatValue2,
                            uniform.floatValue3);
                    break;

                case 7:
                    shader.setUniformf(uniform.location, uniform.floatValue1, uniform.floatValue2,
                            uniform.floatValue3, uniform.floatValue4);
                    break;

                case 12:
                    shader.setUniform1fv(uniform.location, uniform.floatArray, uniform.arrayOffset,
                            uniform.arrayLength);
                    break;

                case 13:
                    shader.setUniform2fv(uniform.location, uniform.floatArray, uniform.arrayOffset,
                            uniform.arrayLength);
                    break;

                case 14:
                    shader.setUniform3fv(uniform.location, uniform.floatArray, uniform.arrayOffset,
                            uniform.arrayLength);
                    break;

                case 15:
                    shader.setUniform4fv(uniform.location, uniform.floatArray, uniform.arrayOffset,
                            uniform.arrayLength);
                    break;

                case 16:
                    shader.setUniformMatrix(uniform.location, uniform.matrix3, uniform.transpose);
                    break;

                case 17:
                    shader.setUniformMatrix(uniform.location, uniform.matrix, uniform.transpose);
                    break;

                default:
                    break;
            }
        }

        // The error check runs even when the location was -1 and nothing was set.
        int error = GlErrors.getError();
        if (error != 0) {
            // Logs the thread name, uniform name, location and type code, so the failing uniform
            // can be told apart.
            System.out.println("### [" + Thread.currentThread().getName() + "] Uniform.applyUniform(): "
                    + uniform.uniformName + " " + uniform.location + " " + uniform.type);
            GlErrors.reportError("apply uniform", error);
        }
    }

    public static void applyAll(ObjectList uniforms, ShaderProgram shader) {
        // The cast needs the list's backing array to be a Uniform[]; a plain Object[] throws
        // ClassCastException.
        Uniform[] elements = (Uniform[]) uniforms.getItems();

        for (int i = 0, n = uniforms.getSize(); i < n; ++i) {
            applyUniform(elements[i], shader);
        }
    }

    public static void applyChained(ObjectList uniforms, ShaderProgram shader) {
        Uniform[] elements = (Uniform[]) uniforms.getItems();

        for (int i = 0, n = uniforms.getSize(); i < n; ++i) {
            Uniform uniform = elements[i];

            if (uniform.chained != null) {
                applyUniform(uniform.chained, shader);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only names are compared, so two uniforms with the same name but a different type or
        // value are equal.
        return (obj instanceof Uniform) && ((Uniform) obj).uniformName.equals(uniformName);
    }
}
