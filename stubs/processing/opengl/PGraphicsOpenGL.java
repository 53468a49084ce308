/*
 * Stand-in for Processing 1.x's OpenGL renderer (processing.opengl, on JOGL), which no registry
 * serves. It is Processing's own P3D software renderer under the OPENGL name, so size(w, h, OPENGL)
 * works and ((PGraphics3D) g).camera stays valid.
 */
package processing.opengl;

import processing.core.PGraphics3D;

public class PGraphicsOpenGL extends PGraphics3D {
}
