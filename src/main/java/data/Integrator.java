package data;

/**
 * An eased value: once aimed at a target, each update moves it part of the way there.
 */
public class Integrator {
	private static final float ATTRACTION = 0.2f;
	private static final float CLOSE_ENOUGH = 0.01f;

	private float value;
	private float target;
	private boolean targeting;

	public Integrator(float value) {
		this.value = value;
		this.target = value;
	}

	public void set(float v) {
		value = v;
	}

	public float getValue() {
		return value;
	}

	public void target(float t) {
		target = t;
		targeting = true;
	}

	public void setTarget(float t) {
		target(t);
	}

	public float getTarget() {
		return target;
	}

	public boolean isTargeting() {
		return targeting;
	}

	public void update() {
		if (targeting) {
			value += (target - value) * ATTRACTION;
			if (Math.abs(target - value) < CLOSE_ENOUGH) {
				value = target;
				targeting = false;
			}
		}
	}
}
