/*
 * Stand-in for the PeasyCam camera library, which no registry serves. It looks at the origin from
 * a distance on the +z side under x/y/z rotations: a left drag spins the view around its centre,
 * the mouse wheel or a right drag zooms, and beginHUD/endHUD draw in window pixels.
 */
package peasy;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PMatrix3D;
import processing.core.PVector;

public class PeasyCam {
	private PApplet p;
	private double distance;
	private double minDistance = 1;
	private double maxDistance = Double.MAX_VALUE;
	private float[] rotations = new float[3];

	// an eased setDistance(d, millis) in progress
	private double startDistance;
	private double targetDistance;
	private long startTime;
	private long duration;

	private float lastX;
	private float lastY;
	private volatile int wheel;

	public PeasyCam(PApplet p, double distance) {
		this.p = p;
		this.distance = distance;
		p.registerPre(this);
		p.registerMouseEvent(this);
		p.addMouseWheelListener(new MouseWheelListener() {
			public void mouseWheelMoved(MouseWheelEvent e) {
				wheel += e.getWheelRotation();
			}
		});
		apply();
	}

	public void setMinimumDistance(double d) {
		minDistance = d;
		setDistance(distance);
	}

	public void setMaximumDistance(double d) {
		maxDistance = d;
		setDistance(distance);
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double d) {
		duration = 0;
		distance = clamp(d);
	}

	public void setDistance(double d, long millis) {
		startDistance = distance;
		targetDistance = clamp(d);
		startTime = System.currentTimeMillis();
		duration = millis;
	}

	public float[] getRotations() {
		return new float[] { rotations[0], rotations[1], rotations[2] };
	}

	public void setRotations(double x, double y, double z) {
		rotations[0] = (float) x;
		rotations[1] = (float) y;
		rotations[2] = (float) z;
	}

	public void beginHUD() {
		p.pushMatrix();
		p.hint(PConstants.DISABLE_DEPTH_TEST);
		p.camera();
	}

	public void endHUD() {
		p.hint(PConstants.ENABLE_DEPTH_TEST);
		apply();
		p.popMatrix();
	}

	/**
	 * Called by the sketch before each draw(): moves an eased zoom on and sets the view.
	 */
	public void pre() {
		if (wheel != 0) {
			int w = wheel;
			wheel = 0;
			setDistance(distance * Math.pow(1.1, w));
		}
		if (duration > 0) {
			double t = (double) (System.currentTimeMillis() - startTime) / duration;
			if (t >= 1) {
				setDistance(targetDistance);
			} else {
				distance = startDistance + (targetDistance - startDistance) * (3 - 2 * t) * t * t;
			}
		}
		apply();
	}

	public void mouseEvent(MouseEvent e) {
		float x = e.getX();
		float y = e.getY();
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			if (SwingUtilities.isRightMouseButton(e)) {
				setDistance(distance * (1 + (y - lastY) * 0.005));
			} else if (SwingUtilities.isLeftMouseButton(e)) {
				float cx = p.width / 2;
				float cy = p.height / 2;
				float turn = PApplet.atan2(y - cy, x - cx) - PApplet.atan2(lastY - cy, lastX - cx);
				rotations[2] -= turn;
			}
		}
		lastX = x;
		lastY = y;
	}

	private double clamp(double d) {
		return Math.max(minDistance, Math.min(maxDistance, d));
	}

	private void apply() {
		PMatrix3D m = new PMatrix3D();
		m.rotateZ(rotations[2]);
		m.rotateY(rotations[1]);
		m.rotateX(rotations[0]);
		PVector eye = m.mult(new PVector(0, 0, (float) distance), null);
		PVector up = m.mult(new PVector(0, 1, 0), null);
		p.camera(eye.x, eye.y, eye.z, 0, 0, 0, up.x, up.y, up.z);
	}
}
