/*
 * Runs a Processing sketch that loads a graph file through ParserFB and shows it with a LensTwit
 * lens under a PeasyCam camera. Control callbacks only record flags and values, and
 * interactionChecks later hands them to the inherited invert check; the new-data check does
 * nothing here. Mouse movement drives selection by colour picking. Center links are redrawn into
 * an offscreen buffer in colours derived from their ids, and the pixel under the cursor decides
 * which link the lens highlights and which it restores.
 */
package view;

import controlP5.ControlEvent;

import data.ParserFB;

import java.util.Iterator;
import java.util.Map;

import links.Link;

import peasy.PeasyCam;

import processing.core.PApplet;
import processing.core.PGraphics3D;

public class InitFB extends Init{

	public String searchFlag;
	public boolean editFlag;
	public float rangeFlag;

	public static void main(String[] args) {
		PApplet.main(new String[] { "view.InitFB" });
	}
	
	/**
	 * Builds the window, buffer and camera directly instead of through setupShared, then parses
	 * the data file with no URL; the lens and fonts are created even when parsing reports invalid
	 * data.
	 */
	public void setup() {

		invertValuesFlag = false;
		newDataFlag = "";

		windowWidth = 1000;
		windowHeight = 600;
		size(windowWidth, windowHeight, OPENGL);

		// The offscreen buffer has the window's size, so a mouse position maps to the same pixel
		// in it.
		buffer = createGraphics(windowWidth, windowHeight, P3D);
		
		cam = new PeasyCam(this, camDefaultDist);
		cam.setMinimumDistance(camMinDist);
		cam.setMaximumDistance(camMaxDist);

		hint(DISABLE_OPENGL_2X_SMOOTH);
		hint(ENABLE_OPENGL_4X_SMOOTH);
	
		controls = new ControlTwit(applet, this.width);

		parser = new ParserFB("largeMoviesGraphWithFriendEdges.dnv", this);
		hasValidData = parser.parseInput(null);
		lens = new LensTwit(parser, this.getPalette());
		loadFonts("FFScala",  minFont, 80, 1);
	}

	public void interactionChecks() {
		checkForNewData();
		checkForInvert();
	}

	public boolean allowingRotation() {
		return true;
	}
	
	public void checkForNewData() {}

	/**
	 * Maps controller ids to state: -1 requests an inversion, -2 stores the text value, -3 sets
	 * editFlag and -6 stores the controller's numeric value; group events only print.
	 */
	public void controlEvent(ControlEvent theEvent) {

		println("Event From " + theEvent.value() + " " + theEvent.controller().id());

		if (theEvent.isGroup()) {
			println(theEvent.group().value() + " from "+theEvent.group().id());
			if (theEvent.group().id() == -4) {
				// do nothing for now
			}

		} else {

			if (theEvent.controller().id() == -1) {
				println("Setting Flag");
				invertValuesFlag = true;
			} else if (theEvent.controller().id() == -2) {
				searchFlag = theEvent.stringValue();
			} else if(theEvent.controller().id() == -3){
				editFlag = true;
			} else if(theEvent.controller().id() == -6){
				rangeFlag = theEvent.controller().value();
			} 
		}
	}
	
	public boolean isLinear(){
		return false;
	}
	
	public void mousePressed(){
		
	}
	
	public void mouseReleased(){
		
	}
	
	public void mouseDragged() {
	}
	
	public void mouseMoved(){
		if (hasValidData) {
			buffer.beginDraw();
			buffer.background(getColor(-1));
			buffer.noStroke();
			buffer.sphereDetail(10);
			// Copies the on-screen camera matrix so the hidden picture lines up with what the user
			// sees.
			buffer.setMatrix(((PGraphics3D) g).camera);

			if (lens.getViewMode().equals("topics")) {
				Iterator it = lens.getCenter().entrySet().iterator();
			    while (it.hasNext()) {
			        Map.Entry me = (Map.Entry)it.next();
					Link l = (Link) me.getValue();
					l.updateIntegrators();
					if (l.isShow()) {
						buffer.pushMatrix();
						buffer.translate(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ());
						// Each link is filled with the colour for its id, which getId turns back
						// into that id when the pixel is read below.
						buffer.fill(color(getColor(l.getId())));
						// Ten extra pixels of diameter make small links easier to hit.
						buffer.ellipse(0, 0, l.getWidth() + 10, l.getWidth() + 10);
						buffer.popMatrix();
					}
				}
				
				
			}


			buffer.endDraw();

			// Reads the buffer pixel under the cursor; the background was cleared with the colour
			// for -1, the value treated below as no hit.
			int picked = getId(buffer.get(mouseX, mouseY));

			// Restoring only on change keeps a link that is still under the cursor from being
			// restored and then highlighted again on every move.
			if (selected != -1) {
				if (selected != picked)	lens.restore(lens.getCenter().get(selected));
			}

			if (picked != -1) {
				lens.highlight(lens.getCenter().get(picked));
				selected = picked;
			} else {
				selected = -1;
			}
		}
	}

	public void drawToControls() {
		
	}
	
	public void showFrequency(Link l){
		
	}
	
	public void resetThresholdProbs(){
		
	}
	
	@Override
	public String getErrorText(){
		return null;
	}
}
