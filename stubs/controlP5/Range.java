/*
 * Stand-in for controlP5's Range (see ControlP5): two handles, low and high, within min..max.
 */
package controlP5;

import processing.core.PApplet;

public class Range extends Controller {
	private float min;
	private float max;
	private float low;
	private float high;
	private boolean draggingLow;

	Range(ControlP5 cp5, String name, float min, float max, float low, float high, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
		this.min = min;
		this.max = max;
		setHighValue(high);
		setLowValue(low);
	}

	public float lowValue() {
		return low;
	}

	public float highValue() {
		return high;
	}

	public void setMax(float max) {
		this.max = max;
		setHighValue(high);
		setLowValue(low);
	}

	public void setLowValue(float v) {
		low = PApplet.constrain(v, min, high);
		value = low;
	}

	public void setHighValue(float v) {
		high = PApplet.constrain(v, Math.max(min, low), max);
	}

	public void setWidth(int w) {
		this.w = w;
	}

	private float xOf(float v) {
		return x + w * (v - min) / (max - min);
	}

	void press(int mx, int my) {
		draggingLow = Math.abs(mx - xOf(low)) < Math.abs(mx - xOf(high));
		drag(mx, my);
	}

	void drag(int mx, int my) {
		float v = min + (max - min) * (mx - x) / w;
		if (draggingLow) {
			setLowValue(v);
		} else {
			setHighValue(v);
		}
		cp5.send(this, false);
	}

	void draw(PApplet p, boolean over) {
		p.fill(colorBackground);
		p.rect(x, y, w, h);
		p.fill(over ? cp5.colorActive : cp5.colorForeground);
		p.rect(xOf(low), y, xOf(high) - xOf(low), h);
		drawText(p, cp5.colorValue, (int) low + " - " + (int) high, x + 4);
		drawText(p, cp5.colorLabel, label(), x + w + 4);
	}
}
