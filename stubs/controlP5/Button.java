/*
 * Stand-in for controlP5's Button (see ControlP5): a click sends its value.
 */
package controlP5;

import processing.core.PApplet;

public class Button extends Controller {

	Button(ControlP5 cp5, String name, float value, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		this.value = value;
	}

	void press(int mx, int my) {
		cp5.send(this, false);
	}

	void draw(PApplet p, boolean over) {
		drawArea(p, over);
		drawText(p, cp5.colorLabel, label(), x + 4);
	}
}
