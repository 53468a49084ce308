/*
 * Stand-in for controlP5's Textfield (see ControlP5): a click focuses it, typed keys edit its text
 * and Enter sends the text.
 */
package controlP5;

import processing.core.PApplet;

public class Textfield extends Controller {
	private String text = "";

	Textfield(ControlP5 cp5, String name, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
	}

	String stringValue() {
		return text;
	}

	void type(char c) {
		if (c == '\n' || c == '\r') {
			cp5.send(this, false);
		} else if (c == '\b') {
			if (text.length() > 0) {
				text = text.substring(0, text.length() - 1);
			}
		} else if (c >= ' ' && c != 127) {
			text += c;
		}
	}

	void draw(PApplet p, boolean over) {
		drawArea(p, over);
		drawText(p, cp5.colorValue, text, x + 4);
		drawText(p, cp5.colorLabel, label(), x + w + 4);
	}
}
