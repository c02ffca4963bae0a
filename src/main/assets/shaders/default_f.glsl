#ifdef GL_ES
precision mediump float;
#endif

#ifdef S_TEXTURE
uniform sampler2D s_texture;
#endif
#ifdef U_COLOR
uniform vec4 u_color;
#endif

varying vec2 v_texCoord;
varying vec4 v_color;

void main() {
	vec4 color = v_color;
#ifdef S_TEXTURE
	color *= texture2D(s_texture, v_texCoord);
#endif
#ifdef U_COLOR
	color *= u_color;
#endif
	gl_FragColor = color;
}
