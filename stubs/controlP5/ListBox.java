/*
 * Stand-in for controlP5's ListBox (see ControlP5): a caption bar over rows of items. Clicking the
 * bar opens or closes it; clicking an item sends a group event with the item's value.
 */
package controlP5;

import java.util.ArrayList;

import processing.core.PApplet;

public class ListBox extends Controller {
	private ArrayList<ListBoxItem> items = new ArrayList<ListBoxItem>();
	private Label valueLabel = new Label("");
	private int itemHeight = 13;
	private int barHeight = 10;
	private boolean open = true;
	private boolean scrollbar;
	private int scroll;

	ListBox(ControlP5 cp5, String name, int x, int y, int w, int h) {
		super(cp5, name, x, y, w, h);
	}

	public void setItemHeight(int itemHeight) {
		this.itemHeight = itemHeight;
	}

	public void setBarHeight(int barHeight) {
		this.barHeight = barHeight;
	}

	public Label captionLabel() {
		return label;
	}

	public Label valueLabel() {
		return valueLabel;
	}

	public ListBoxItem addItem(String name, int value) {
		ListBoxItem item = new ListBoxItem(name, value, cp5.colorBackground);
		items.add(item);
		return item;
	}

	public void removeItem(String name) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).name.equals(name)) {
				items.remove(i);
			}
		}
		scroll(0);
	}

	public void showScrollbar() {
		scrollbar = true;
	}

	public void remove() {
		cp5.controllers.remove(this);
	}

	private int rows() {
		return Math.min(items.size() - scroll, h / itemHeight);
	}

	void scroll(int by) {
		if (scrollbar || by == 0) {
			scroll = PApplet.constrain(scroll + by, 0, Math.max(0, items.size() - h / itemHeight));
		}
	}

	boolean inside(int mx, int my) {
		int bottom = y + barHeight + (open ? rows() * itemHeight : 0);
		return mx >= x && mx < x + w && my >= y && my < bottom;
	}

	void press(int mx, int my) {
		if (my < y + barHeight) {
			open = !open;
		} else {
			ListBoxItem item = items.get(scroll + (my - y - barHeight) / itemHeight);
			value = item.value;
			valueLabel.set(item.name);
			cp5.send(this, true);
		}
	}

	void draw(PApplet p, boolean over) {
		p.fill(colorBackground);
		p.rect(x, y, w, barHeight);
		p.fill(cp5.colorLabel);
		p.text(label.toString(), x + 4, y + label.style().marginTop + barHeight / 2);
		if (open) {
			for (int i = 0; i < rows(); i++) {
				ListBoxItem item = items.get(scroll + i);
				int top = y + barHeight + i * itemHeight;
				boolean on = over && p.mouseY >= top && p.mouseY < top + itemHeight;
				p.fill(on ? cp5.colorForeground : item.color);
				p.rect(x, top + 1, w, itemHeight - 1);
				p.fill(cp5.colorLabel);
				p.text(item.name, x + 4, top + itemHeight - 3);
			}
		}
	}
}
