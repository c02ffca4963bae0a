attribute vec4 a_position;
attribute vec2 a_texCoord;
#ifdef A_COLOR
attribute vec4 a_color;
#endif

uniform mat4 u_mvpMatrix;
#ifdef U_TEXMATRIX
uniform mat4 u_texMatrix;
#endif

varying vec2 v_texCoord;
varying vec4 v_color;

void main() {
#ifdef U_TEXMATRIX
	v_texCoord = (u_texMatrix * vec4(a_texCoord, 0.0, 1.0)).xy;
#else
	v_texCoord = a_texCoord;
#endif
#ifdef A_COLOR
	v_color = a_color;
#else
	v_color = vec4(1.0);
#endif
	gl_Position = u_mvpMatrix * a_position;
}
