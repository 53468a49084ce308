package view;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Starts a sketch as PApplet.main does (setup and a first frame on its own animation thread),
 * then stops that thread so a test runs each further frame and mouse event itself.
 */
public class SketchRunner {

	public static <T extends Init> T start(T sketch) throws InterruptedException {
		sketch.init();
		while (sketch.frameCount < 2) {
			Thread.sleep(20);
		}
		sketch.stop();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("Animation Thread")) {
				t.join();
			}
		}
		return sketch;
	}

	/**
	 * Runs one frame: the camera, draw(), then the mouse events queued since the last frame.
	 */
	public static void frame(Init sketch) {
		sketch.handleDraw();
	}

	public static void move(Init sketch, float x, float y) {
		send(sketch, MouseEvent.MOUSE_MOVED, x, y, 0);
		frame(sketch);
	}

	/**
	 * As with a real mouse, the pointer moves onto the point before the button goes down.
	 */
	public static void click(Init sketch, float x, float y) {
		send(sketch, MouseEvent.MOUSE_MOVED, x, y, 0);
		send(sketch, MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
		send(sketch, MouseEvent.MOUSE_RELEASED, x, y, 0);
		send(sketch, MouseEvent.MOUSE_CLICKED, x, y, 0);
		frame(sketch);
	}

	/**
	 * Clicks the left panel's control in row n (0 View Mode, 1 Editing Mode, 2 Topic Rank Range,
	 * 4 Make Linear) and runs the frame that acts on its event.
	 */
	public static void clickRow(Init sketch, int n) {
		click(sketch, 30, 27 + 19 * n);
		frame(sketch);
	}

	public static void drag(Init sketch, float fromX, float fromY, float toX, float toY) {
		send(sketch, MouseEvent.MOUSE_MOVED, fromX, fromY, 0);
		send(sketch, MouseEvent.MOUSE_PRESSED, fromX, fromY, InputEvent.BUTTON1_DOWN_MASK);
		send(sketch, MouseEvent.MOUSE_DRAGGED, toX, toY, InputEvent.BUTTON1_DOWN_MASK);
		send(sketch, MouseEvent.MOUSE_RELEASED, toX, toY, 0);
		frame(sketch);
	}

	private static void send(Init sketch, int id, float x, float y, int modifiers) {
		MouseEvent e = new MouseEvent(sketch, id, System.currentTimeMillis(), modifiers, Math.round(x), Math.round(y), 1, false,
				MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_MOVED) {
			sketch.mouseMoved(e);
		} else if (id == MouseEvent.MOUSE_DRAGGED) {
			sketch.mouseDragged(e);
		} else if (id == MouseEvent.MOUSE_PRESSED) {
			sketch.mousePressed(e);
		} else if (id == MouseEvent.MOUSE_RELEASED) {
			sketch.mouseReleased(e);
		} else {
			sketch.mouseClicked(e);
		}
	}
}
