/*
 * Builds the shared rendering resources when constructed and keeps them in a map under string
 * keys: a compiled textured shader with its uniforms preset, and two static quad meshes. One mesh
 * holds position and texture coordinates, and the other adds four color floats. Both meshes
 * interleave the shared VertexData arrays vertex by vertex, so the float order written must match
 * the attribute order given to each Mesh.
 */
package com.galnorex.scene;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.galnorex.shader.ShaderLoader;
import com.galnorex.shader.geometry.VertexData;

import java.util.HashMap;

public class RenderAssets {
	/**
	 * Created on the first call to register; registering again under an equal key replaces the
	 * earlier resource.
	 */
	protected HashMap resources;
	
	/**
	 * A new Matrix4 is the identity, so u_texMatrix is uploaded as the identity matrix.
	 */
	protected final Matrix4 texMatrix = new Matrix4();
	
	public RenderAssets(){
		ShaderProgram shaderTex = ShaderLoader.compileFiles(
    			"default_v.glsl",
				"default_f.glsl",
				new String[]{
				"S_TEXTURE", 
				"U_TEXMATRIX",
				"U_COLOR"
				});
		// Uniform defaults are set once here, between begin() and end(). Any later change to texMatrix
		// must be uploaded again.
		register("Shaders.Tex", shaderTex);
		shaderTex.begin();
		shaderTex.setUniformMatrix("u_texMatrix", texMatrix);
		shaderTex.setUniformf("u_color", 1f, 1f, 1f, 1f);
		shaderTex.end();
		
		register("Meshes.Quad", this.createQuadMesh());
		register("Meshes.QuadColor", this.createQuadColorMesh());
	}
	
	private Mesh createQuadMesh(){
		// Static mesh with room for 4 vertices and 4 indices.
		Mesh mesh = new Mesh(true, 4, 4, 
				new VertexAttribute(1, 3, "a_position"),
				new VertexAttribute(16, 2, "a_texCoord"));
		// vertex size in bytes converted to a count of floats
		int stride = mesh.getVertexSize() * 8 / 32;
		float[] meshData = new float[stride * 4];
		// Vertex i reads positions from i*3 and texture coordinates from i*2, so the shared arrays
		// need at least 12 and 8 entries.
		for(int i = 0; i < 4; ++i){
			int idx = i * stride;
			meshData[idx + 0] = VertexData.quadPositions[i * 3 + 0];
			meshData[idx + 1] = VertexData.quadPositions[i * 3 + 1];
			meshData[idx + 2] = VertexData.quadPositions[i * 3 + 2];
			meshData[idx + 3] = VertexData.quadTexCoords[i * 2 + 0];
			meshData[idx + 4] = VertexData.quadTexCoords[i * 2 + 1];
		}
		mesh.setVertices(meshData);
		mesh.setIndices(VertexData.quadIndices);
		return mesh;
	}
	
	private Mesh createQuadColorMesh(){
		Mesh mesh = new Mesh(true, 4, 4, 
				new VertexAttribute(1, 3, "a_position"),
				new VertexAttribute(16, 2, "a_texCoord"),
				new VertexAttribute(2, 4, "a_color"));
		// The loop writes nine floats per vertex, so this must come out as 9, a 36-byte vertex.
		int stride = mesh.getVertexSize() * 8 / 32;
		float[] meshData = new float[stride * 4];
		for(int i = 0; i < 4; ++i){
			int idx = i * stride;
			meshData[idx + 0] = VertexData.quadPositions[i * 3 + 0];
			meshData[idx + 1] = VertexData.quadPositions[i * 3 + 1];
			meshData[idx + 2] = VertexData.quadPositions[i * 3 + 2];
			meshData[idx + 3] = VertexData.quadTexCoords[i * 2 + 0];
			meshData[idx + 4] = VertexData.quadTexCoords[i * 2 + 1];
			// Colors are read from i*4, so quadColors needs at least 16 entries.
			meshData[idx + 5] = VertexData.quadColors[i * 4 + 0];
			meshData[idx + 6] = VertexData.quadColors[i * 4 + 1];
			meshData[idx + 7] = VertexData.quadColors[i * 4 + 2];
			meshData[idx + 8] = VertexData.quadColors[i * 4 + 3];
		}
		mesh.setVertices(meshData);
		mesh.setIndices(VertexData.quadIndices);
		return mesh;
	}
	
	/**
	 * Adds the resource to the map, creating the map on first use.
	 */
	public void register(Object key, Object resource){
		if(resources == null){
			resources = new HashMap();
		}
		resources.put(key, resource);
	}
}
