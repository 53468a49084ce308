/*
 * Holds the state shared by topic and item markers: node, id, label, colors, display flags,
 * rotation and three Integrators for x, y and z. Positions change either at once through
 * setPosition or by setting targets that a subclass advances in updateIntegrators. The target
 * getters fall back to the current value on any axis that is not targeting.
 * updateRelativePosition, updateRadius and the getExtended methods derive points from a radius and
 * the angle of the target or current point in the XY plane. Subclasses decide how width is stored
 * and report whether they are topics or items.
 */
package links;

import data.Integrator;
import data.Node;

import processing.core.PVector;

public abstract class Link {
    protected int id;
    protected int width;
    protected int height;
    protected String label;
    /**
     * Indexes 0, 1 and 2 hold x, y and z; every position method reads all three, so a subclass
     * must fill them before any call.
     */
    protected Integrator[] pos;
    /**
     * Set by updateRelativePosition in radians, within -PI to PI.
     */
    protected double rotation;
    protected int defaultColor;
    protected int highlightColor;
    protected boolean selected;
    protected boolean show;
    protected Node n;
    protected int fontSize;
    protected int orderNumber;
    protected int distWidth;
    protected boolean forceHide;
    protected boolean showOutline;

    /**
     * p is changed in place, so the caller's vector ends scaled by camFrameDiff and rad and cut to
     * a length of at most rad.
     */
    public void updateRelativePosition(PVector p, PVector camFrameDiff, float rad) {
        PVector baseLine = new PVector(rad, 0, 0);
        p.mult(camFrameDiff);
        p.mult(rad);
        p.limit(rad);
        double rotate = PVector.angleBetween(baseLine, p);
        // angleBetween only gives 0 to PI, so the sign of y decides which side of the x axis the
        // rotation falls on.
        if (p.y < 0) {rotation = -rotate;} else {rotation = rotate;}
        // Setting both value and target places the marker at once with no animation.
        setPosition(p.x, p.y, p.z);
        targetPosition(p.x, p.y, p.z);
    }

    public void updateDistWidth(double dist) {
        // Scales the width field by the square root of dist / 500; e.g. width 40 at dist 2000
        // gives 40 * 2 = 80, and dist 500 keeps 40.
        distWidth = (int) (width * Math.sqrt(dist/500));
    }

    public int getDistWidth() {
        return distWidth;
    }

    public void setDistWidth(int distWidth) {
        this.distWidth = distWidth;
    }

    public void targetPosition(float x, float y, float z) {
        pos[0].target(x);
        pos[1].target(y);
        pos[2].target(z);
    }

    public void setPosition(float x, float y, float z) {
        pos[0].set(x);
        pos[1].set(y);
        pos[2].set(z);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public abstract int getWidth();

    public abstract void setWidth(int w);

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the array itself, so changes made through it move this link.
     */
    public Integrator[] getPos() {
        return pos;
    }

    public void setPos(Integrator[] pos) {
        this.pos = pos;
    }

    public double getRotation() {
        return rotation;
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public float getCurrentX() {
        return pos[0].getValue();
    }

    public float getCurrentY() {
        return pos[1].getValue();
    }

    public float getCurrentZ() {
        return pos[2].getValue();
    }

    /**
     * True while any one of the three axes is still moving toward its target.
     */
    public boolean isTargeting() {
        if (pos[0].isTargeting() || pos[1].isTargeting() || pos[2].isTargeting()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isXYTargeting() {
        if (pos[0].isTargeting() || pos[1].isTargeting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gives the target while moving, or the current value once the axis has settled.
     */
    public float getTargetX() {
        if (pos[0].isTargeting()) {
            return pos[0].getTarget();
        } else {
            return pos[0].getValue();
        }
    }
    public float getTargetY() {
        if (pos[1].isTargeting()) {
            return pos[1].getTarget();
        } else {
            return pos[1].getValue();
        }
    }
    public float getTargetZ() {
        if (pos[2].isTargeting()) {
            return pos[2].getTarget();
        } else {
            return pos[2].getValue();
        }
    }

    /**
     * Keeps the XY angle of the target and moves the target to distance newRad, leaving z alone;
     * e.g. target (3, 4) with newRad 10 becomes (6, 8). A target at the origin gets angle 0 and
     * becomes (newRad, 0).
     */
    public void updateRadius(int newRad) {
        double theta = Math.atan2(pos[1].getTarget(), pos[0].getTarget());
        pos[0].setTarget((float)(newRad * Math.cos(theta)));
        pos[1].setTarget((float)(newRad * Math.sin(theta)));
    }

    /**
     * Same point as updateRadius would set, but returned without changing the link; z of the
     * result is 0.
     */
    public PVector getExtendedTarget(int newRad) {
        double theta = Math.atan2(pos[1].getTarget(), pos[0].getTarget());
        return new PVector((float)(newRad * Math.cos(theta)), (float)(newRad * Math.sin(theta)));
    }

    /**
     * Uses the current animated position instead of the target to find the angle.
     */
    public PVector getExtendedCoords(int newRad) {
        double theta = Math.atan2(pos[1].getValue(), pos[0].getValue());
        return new PVector((float)(newRad * Math.cos(theta)), (float)(newRad * Math.sin(theta)));
    }

    public boolean isSelected() {
        return selected;
    }

    public abstract void updateIntegrators();

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public Node getN() {
        return n;
    }

    public void setN(Node n) {
        this.n = n;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public boolean isForceHide() {
        return forceHide;
    }

    public void setForceHide(boolean forceHide) {
        this.forceHide = forceHide;
    }

    public boolean isShowOutline() {
        return showOutline;
    }

    public void setShowOutline(boolean showOutline) {
        this.showOutline = showOutline;
    }

    public abstract boolean isTopic();

    public abstract boolean isItem();
}
