/*
 * Stand-in for controlP5's Slider (see ControlP5): pressing or dragging sets a value between min
 * and max.
 */
package controlP5;

import processing.core.PApplet;

public class Slider extends Controller {
	private float min;
	private float max;

	Slider(ControlP5 cp5, String name, float min, float max, float value, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		this.min = min;
		this.max = max;
		setValue(value);
	}

	public void setMax(float max) {
		this.max = max;
		setValue(value);
	}

	/**
	 * Sends no event, unlike controlP5's setValue, which notifies the sketch; only press and drag
	 * send here.
	 */
	public void setValue(float v) {
		value = PApplet.constrain(v, min, max);
	}

	void press(int mx, int my) {
		drag(mx, my);
	}

	void drag(int mx, int my) {
		setValue(min + (max - min) * (mx - x) / w);
		cp5.send(this, false);
	}

	void draw(PApplet p, boolean over) {
		p.fill(colorBackground);
		p.rect(x, y, w, h);
		p.fill(over ? cp5.colorActive : cp5.colorForeground);
		p.rect(x, y, w * (value - min) / (max - min), h);
		drawText(p, cp5.colorValue, "" + (int) value, x + 4);
		drawText(p, cp5.colorLabel, label(), x + w + 4);
	}
}
