/*
 * Stand-in for controlP5's ControlEvent (see ControlP5): what a control sends the sketch.
 */
package controlP5;

public class ControlEvent {
	private Controller c;
	private boolean group;

	ControlEvent(Controller c, boolean group) {
		this.c = c;
		this.group = group;
	}

	public boolean isGroup() {
		return group;
	}

	public ListBox group() {
		return (ListBox) c;
	}

	public Controller controller() {
		return c;
	}

	public float value() {
		return c.value();
	}

	public String stringValue() {
		return c.stringValue();
	}
}
