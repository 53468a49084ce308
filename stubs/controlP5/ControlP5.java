/*
 * Stand-in for the controlP5 GUI library (its old ListBox API), which no registry serves. It keeps
 * the controls a sketch adds, draws them in window pixels, takes the sketch's mouse and key events
 * and calls the sketch's controlEvent(ControlEvent) when the user acts on a shown control.
 */
package controlP5;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

/**
 * Sends events only to the sketch's controlEvent(ControlEvent), found by reflection; unlike the
 * real controlP5, it never passes a control's value to a sketch method or field named after the
 * control.
 */
public class ControlP5 {
	PApplet p;
	ArrayList<Controller> controllers = new ArrayList<Controller>();
	int colorActive = 0xff08a2cf;
	int colorBackground = 0xff003652;
	int colorForeground = 0xff00698c;
	int colorLabel = 0xffffffff;
	int colorValue = 0xffffffff;
	private PFont font;
	private Controller active;
	private Controller focus;
	private volatile int wheel;

	public ControlP5(PApplet p) {
		this.p = p;
		p.registerMouseEvent(this);
		p.registerKeyEvent(this);
		p.registerDraw(this);
		p.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				wheel += e.getWheelRotation();
			}
		});
	}

	public void setColorActive(int c) {
		colorActive = c;
	}

	public void setColorBackground(int c) {
		colorBackground = c;
	}

	public void setColorForeground(int c) {
		colorForeground = c;
	}

	public void setColorLabel(int c) {
		colorLabel = c;
	}

	public void setColorValue(int c) {
		colorValue = c;
	}

	public void setAutoDraw(boolean auto) {
		if (auto) {
			p.registerDraw(this);
		} else {
			p.unregisterDraw(this);
		}
	}

	public Button addButton(String name, float value, int x, int y, int w, int h) {
		return (Button) add(new Button(this, name, value, x, y, w, h));
	}

	public Slider addSlider(String name, float min, float max, float value, int x, int y, int w, int h) {
		return (Slider) add(new Slider(this, name, min, max, value, x, y, w, h));
	}

	public Range addRange(String name, float min, float max, float low, float high, int x, int y, int w, int h) {
		return (Range) add(new Range(this, name, min, max, low, high, x, y, w, h));
	}

	public Textfield addTextfield(String name, int x, int y, int w, int h) {
		return (Textfield) add(new Textfield(this, name, x, y, w, h));
	}

	public ListBox addListBox(String name, int x, int y, int w, int h) {
		return (ListBox) add(new ListBox(this, name, x, y, w, h));
	}

	private Controller add(Controller c) {
		controllers.add(c);
		return c;
	}

	public void draw() {
		if (font == null) {
			font = p.createFont("SansSerif", 10);
		}
		Controller over = under(p.mouseX, p.mouseY);
		if (wheel != 0 && over instanceof ListBox) {
			((ListBox) over).scroll(wheel);
		}
		wheel = 0;
		p.pushStyle();
		p.textFont(font);
		p.textAlign(PApplet.LEFT);
		p.strokeWeight(1);
		for (Controller c : new ArrayList<Controller>(controllers)) {
			if (c.visible) {
				p.noStroke();
				c.draw(p, c == over);
			}
		}
		p.popStyle();
	}

	/**
	 * The topmost shown control at this point, or null.
	 */
	private Controller under(int x, int y) {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			Controller c = controllers.get(i);
			if (c.visible && c.inside(x, y)) {
				return c;
			}
		}
		return null;
	}

	public void mouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			active = under(e.getX(), e.getY());
			focus = active instanceof Textfield ? active : null;
			if (active != null) {
				active.press(e.getX(), e.getY());
			}
		} else if (e.getID() == MouseEvent.MOUSE_DRAGGED && active != null && active.visible) {
			active.drag(e.getX(), e.getY());
		} else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			active = null;
		}
	}

	public void keyEvent(KeyEvent e) {
		if (focus != null && focus.visible && e.getID() == KeyEvent.KEY_TYPED) {
			((Textfield) focus).type(e.getKeyChar());
		}
	}

	void send(Controller c, boolean isGroup) {
		try {
			p.getClass().getMethod("controlEvent", ControlEvent.class).invoke(p, new ControlEvent(c, isGroup));
		} catch (NoSuchMethodException ex) {
			System.out.println("no controlEvent(ControlEvent) in " + p.getClass().getName());
		} catch (java.lang.reflect.InvocationTargetException ex) {
			throw new RuntimeException(ex.getCause());
		} catch (IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}
}
