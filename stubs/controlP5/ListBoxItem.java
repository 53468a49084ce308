/*
 * Stand-in for controlP5's ListBoxItem (see ControlP5): one named, valued row of a ListBox.
 */
package controlP5;

public class ListBoxItem {
	String name;
	int value;
	int color;

	ListBoxItem(String name, int value, int color) {
		this.name = name;
		this.value = value;
		this.color = color;
	}

	public void setColorBackground(int c) {
		color = c;
	}
}
