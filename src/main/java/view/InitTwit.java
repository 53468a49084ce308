/*
 * Runs a Processing sketch that parses the nsf.txt file with ParserNSF and shows items and topics
 * through a LensTwit lens. controlEvent records requests as flags, such as linear layout, a colour
 * field index or a restored item. interactionChecks clears them on the first frame and applies
 * them afterwards, with checkForLinear and checkForColorMode each resetting their flag so a
 * request runs once. When the parser is an NSF parser, the control panel is filled with item
 * metadata fields and the ring size.
 */
package view;

import controlP5.ControlEvent;

import data.ParserNSF;

import java.util.HashMap;

import links.Link;

import processing.core.PApplet;

public class InitTwit extends Init {

	public String searchFlag;
	public boolean linearMode;
	public boolean linearFlag;
	public int colorMap;
	public boolean colorFlag;

	public static void main(String[] args) {
		PApplet.main(new String[] { "view.InitTwit" });
	}

	public void setup() {
		setupShared();

		linearFlag = false;
		linearMode = false;
		colorFlag = false;
		rangeFlag = false;

		showChangeLines = false;
		showTextOnItems = false;

		lastLow = 0;
		lastHigh = 0;

		controls = new ControlTwit(applet, this.width);

		parser = new ParserNSF(
				"nsf.txt",
				this);
		hasValidData = parser.parseInput(null);
		println("items " + parser.getItems().size() + " topics "
				+ parser.getTopics().size() + " " + hasValidData);

		lens = new LensTwit(parser, this.getPalette());

		// Metadata fields exist only on ParserNSF, hence the type check before the cast.
		if (hasValidData && parser.isParserNSF()) {
			((ControlTwit) controls)
					.refreshValues(
							((ParserNSF) parser).getItemMetaFields(),
							lens.getRing().size());
		}

		System.out.println("Ring Size 3 " + lens.getRing().size());
		loadFonts("FFScala", minFont, 80, 1);
	}

	public void interactionChecks() {

		if (firstDraw) {
			linearFlag = false;
			invertValuesFlag = false;
			editFlag = false;
			firstDraw = false;
			colorMap = -1;
			colorFlag = false;
			rangeFlag = false;
		} else {
			// While a link is being edited, the camera is held at zero rotation every frame.
			if (activeEditLink != null) {
				cam.setRotations(0, 0, 0);
			}
			checkForNewData();

			checkForEditFlag();
			checkForInvert();
			checkForLinear();
			checkForColorMode();
			checkForRangeShift();
		}
	}

	/**
	 * colorMap indexes the item metadata field list, with -1 meaning no field chosen; the lens
	 * colours items by that field's name and the returned key-to-colour map is shown as a legend
	 * list.
	 */
	private void checkForColorMode() {
		if (colorFlag && (colorMap != -1)) {
			colorFlag = false;
			HashMap colorKey;
			if (parser.isParserNSF()) {
				colorKey = lens
						.mapColorTo((String) ((ParserNSF) parser).getItemMetaFields()
								.get(colorMap));
				((ControlTwit) controls)
						.addColorListBox(
								(String) ((ParserNSF) parser).getItemMetaFields().get(
										colorMap), colorKey,
								lens.getPalette());
			}

		}

	}

	private void checkForLinear() {
		if (linearFlag) {
			linearFlag = false;
			lens.changeOrientation(linearMode);
		}
	}

	public void drawToControls() {

	}

	public void showFrequency(Link l) {

	}

	public void checkForNewData() {}

	/**
	 * Group -4 unhides a ring link and drops it from history without a new layout; group -5 picks
	 * a colour field. Controller -7 toggles by its label: "Make Linear" switches to linear mode
	 * and relabels the button "Make Ring", and the other label does the reverse.
	 */
	public void controlEvent(ControlEvent theEvent) {
		if (theEvent.isGroup()) {
			println(theEvent.group().value() + " "
					+ theEvent.group().valueLabel());

			if (theEvent.group().id() == -4) {
				Link l = lens.getRing().get((int) theEvent.group().value());

				if ((l != null) && parser.isParserNSF()) {
					l.setForceHide(false);
					((ControlTwit) controls).removeItemFromHistory(l.getLabel());
				}

			} else if (theEvent.group().id() == -5) {
				colorMap = (int) theEvent.group().value();
				colorFlag = true;
			}
		} else {

			println("Event From " + theEvent.value() + " "
					+ theEvent.controller().id());

			if (theEvent.controller().id() == -1) {
				invertValuesFlag = true;
			} else if (theEvent.controller().id() == -2) {
				searchFlag = theEvent.stringValue();
			} else if (theEvent.controller().id() == -3) {
				editFlag = true;
			} else if (theEvent.controller().id() == -6) {
				rangeFlag = true;
			} else if (theEvent.controller().id() == -7) {
				if (theEvent.controller().label().equals("Make Linear")) {
					theEvent.controller().setLabel("Make Ring");
					linearMode = true;
				} else {
					theEvent.controller().setLabel("Make Linear");
					linearMode = false;
				}
				linearFlag = true;

			}
		}
	}

	public boolean isLinear() {
		return linearMode;
	}

	public void resetThresholdProbs() {

	}
	
	public String getErrorText(){
		return null;
	}
}
