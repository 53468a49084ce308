/*
 * Stand-in for controlP5's controller base class (see ControlP5): a named, placed control with an
 * id, a value, a label and a background colour.
 */
package controlP5;

import processing.core.PApplet;

public abstract class Controller {
	protected ControlP5 cp5;
	protected Label label;
	protected int id;
	protected float value;
	protected int x;
	protected int y;
	protected int w;
	protected int h;
	protected int colorBackground;
	protected boolean visible = true;

	Controller(ControlP5 cp5, String name, int x, int y, int w, int h) {
		this.cp5 = cp5;
		this.label = new Label(name);
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		colorBackground = cp5.colorBackground;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int id() {
		return id;
	}

	public float value() {
		return value;
	}

	String stringValue() {
		return "" + value;
	}

	public String label() {
		return label.toString();
	}

	public void setLabel(String text) {
		label.set(text);
	}

	public void setColorBackground(int c) {
		colorBackground = c;
	}

	public void show() {
		visible = true;
	}

	public void hide() {
		visible = false;
	}

	boolean inside(int mx, int my) {
		return mx >= x && mx < x + w && my >= y && my < y + h;
	}

	void press(int mx, int my) {
	}

	void drag(int mx, int my) {
	}

	/**
	 * Draws the area, in the active colour while the mouse is over it.
	 */
	void drawArea(PApplet p, boolean over) {
		p.fill(over ? cp5.colorForeground : colorBackground);
		p.rect(x, y, w, h);
	}

	void drawText(PApplet p, int c, String text, float tx) {
		p.fill(c);
		p.text(text, tx, y + h - 4);
	}

	abstract void draw(PApplet p, boolean over);
}
