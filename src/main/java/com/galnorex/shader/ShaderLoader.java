/*
 * Builds libGDX shader programs from GLSL text. It first rejects float literals with an f suffix,
 * then prefixes both stages with #define lines. A compile failure is logged, then throws on
 * non-desktop platforms or exits the process on desktop. compileFiles reads both sources from
 * internal files under shaderPath and hands them to compileSources.
 */
package com.galnorex.shader;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShaderLoader {
	private static final String logTag = ShaderLoader.class.getSimpleName();

	public static String shaderPath = "shaders/";
	public static String fallbackShaderPath = "shaders/";

	public static boolean pedantic = true;

	// Prevent instantiation.
	private ShaderLoader() {}

	public static ShaderProgram compileSources(String vertexFileName, String vertexSource, String fragmentFileName, String fragmentSource, String... defines) {
		// Reject float literals written with an 'f' suffix
		checkFloatLiterals(vertexFileName, vertexSource, fragmentFileName, fragmentSource);

		StringBuilder definesSB = new StringBuilder();
		// Null or empty entries are skipped. Defines "USE_FOG" and "MAX 4" give "#define
		// USE_FOG\n#define MAX 4\n", and a further newline separates them from each source.
		if (defines != null) {
			for (String define : defines) {
				if (define != null && define.length() != 0) {
					definesSB.append("#define ").append(define).append('\n');
				}
			}
		}
		String defineStr = definesSB.toString();

		final String vertexSrc = defineStr + "\n" + vertexSource;
		final String fragmentSrc = defineStr + "\n" + fragmentSource;

		// ShaderProgram.pedantic is static, so this setting also applies to any program compiled
		// afterwards.
		ShaderProgram.pedantic = pedantic;

		ShaderProgram shader = new ShaderProgram(vertexSrc, fragmentSrc);
		if (!shader.isCompiled()) {
			Gdx.app.error(logTag, "'"+vertexFileName+"' | '"+fragmentFileName+"' : " + shader.getLog());
			Gdx.app.error(null, "VERTEX SHADER: " + vertexFileName + ":\n");
			Gdx.app.error(null, "FRAGMENT SHADER: " + fragmentFileName + ":\n");
			Gdx.app.error(null, "");
			if (Gdx.app.getType() != ApplicationType.Desktop) {
				throw new RuntimeException("'"+vertexFileName+"' | '"+fragmentFileName+"' : " + shader.getLog());
			} else
				System.exit(-1);
		}
		return shader;
	}

	public static ShaderProgram compileFiles(String vertexShaderFile, String fragmentShaderFile, String ...defines) {
		return compileSources(vertexShaderFile, Gdx.files.internal(shaderPath + vertexShaderFile).readString(), fragmentShaderFile, Gdx.files.internal(shaderPath + fragmentShaderFile).readString(), defines);
	}

	private static void checkFloatLiterals(String vertexFileName, String vertexSource, String fragmentFileName, String fragmentSource) {
		// Requires a non-word character before the number, so "x = 0.5f;" is rejected with 0.5f
		// while vec2f is not matched. Only the first match is reported, the vertex stage is
		// checked first, and define text added later is not checked.
		Pattern illegalFloatRegex = Pattern.compile("\\W([-+]?[0-9]*\\.?[0-9]+f)");

		Matcher illegalFloatMatcher = illegalFloatRegex.matcher(vertexSource);
		if (illegalFloatMatcher.find())
			throw new RuntimeException("Illegal float in " + vertexFileName + ": " + illegalFloatMatcher.group(1));

		illegalFloatMatcher = illegalFloatRegex.matcher(fragmentSource);
		if (illegalFloatMatcher.find())
			throw new RuntimeException("Illegal float in " + fragmentFileName + ": " + illegalFloatMatcher.group(1));
	}
}
