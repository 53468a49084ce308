/*
 * Stand-in for controlP5's label (see ControlP5): the text a control shows, upper-cased on request.
 */
package controlP5;

public class Label {
	private String text;
	private boolean upperCase;
	private Style style = new Style();

	public static class Style {
		public int marginTop;
	}

	Label(String text) {
		this.text = text;
	}

	public void set(String text) {
		this.text = text;
	}

	public void toUpperCase(boolean upperCase) {
		this.upperCase = upperCase;
	}

	public Style style() {
		return style;
	}

	public String toString() {
		return upperCase ? text.toUpperCase() : text;
	}
}
