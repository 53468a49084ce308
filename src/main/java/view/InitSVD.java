/*
 * Runs a Processing sketch that fetches a term-document matrix from a URL given on the command
 * line, factors it with SVD and shows words and people through a LensSVD lens. The static main
 * builds the URL before the applet starts, and setup reads it. Control events only store flags,
 * such as a requested rank in rankChangedFlag; interactionChecks ignores them on the first frame
 * and applies them afterwards, with checkForRankChange recomputing the factorisation and relaying
 * out the lens. drawToControls draws the M = U S V' schematic, a rank marker and a singular-value
 * plot.
 */
package view;

import controlP5.ControlEvent;

import data.ParserSVD;
import data.SVD;

import java.util.Iterator;
import java.util.Map;

import links.Link;

import processing.core.PApplet;
import processing.core.PVector;

public class InitSVD extends Init {

	public SVD svd;

	private float rankChangedFlag;

	private static String baseurl;
	private static String limit;
	private static String url;

	/**
	 * The static fields are filled before PApplet.main because Processing creates the applet
	 * instance, which only reaches the URL through them. The first argument is the base URL and
	 * the second an optional limit appended as a query parameter, so base and 50 give
	 * base&limit=50; with no arguments url stays null.
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			baseurl = args[0];
		}
		if (args.length > 1) {
			limit = args[1];
		}
		if (limit != null && !limit.isEmpty()) {
			url = baseurl + "&limit=" + limit;
		} else {
			url = baseurl;
		}
		PApplet.main(new String[] { "view.InitSVD" });
	}

	/**
	 * Rank sliders and layout are only prepared when the parse succeeds; otherwise svd and lens
	 * stay unset, and drawToControls skips its drawing through hasValidData.
	 */
	public void setup() {
		setupShared();

		// -1 marks that no rank change is pending.
		rankChangedFlag = -1;
		showChangeLines = false;
		showTextOnItems = false;

		controls = new ControlSVD(applet, this.width);

		parser = new ParserSVD();
		hasValidData = parser.parseInput(url);

		if (hasValidData) {
			svd = new SVD(((ParserSVD) parser).getTermDocMatrix(), parser);

			lens = new LensSVD(parser, svd, this.getPalette());
			loadFonts("FFScala", minFont, 80, 1);
			((ControlSVD) controls).setSliderValues(svd.getEffectiveRank(),
					svd.getSize(), lens);
			lens.updateRingPositionsAndSizes(false);
			lens.updateCenterPositions(false);
		}

	}

	/**
	 * On the first frame every pending flag is cleared, rankChangedFlag included; its value 0 is
	 * discarded by the next checkForRankChange because it is not above 1, and is then reset to -1.
	 * Later frames apply the stored flags in a fixed order, rank first.
	 */
	public void interactionChecks() {

		if (firstDraw) {
			invertValuesFlag = false;
			editFlag = false;
			firstDraw = false;
			rangeFlag = false;
			newDataFlag = "";
			rankChangedFlag = 0;
		} else {
			checkForRankChange();
			checkForInvert();
			checkForEditFlag();
			checkForRangeShift();
		}
	}

	/**
	 * All three drawings read svd, so they wait until valid data has been parsed.
	 */
	public void drawToControls() {
		if (hasValidData) {
			drawSVDMatrixElements();
			drawEffectiveRankOnGui();
			drawSingularValuesPlot();
		}
	}

	private void drawEffectiveRankOnGui() {
		fill(color(255, 0, 0), 255);
		stroke(color(255, 0, 0), 255);
		// The bar's inputWidth covers all singular-value rows, so the marker sits at
		// effectiveRank/sRows of that width; with width 200, 40 rows and rank 10 it lands 50 px
		// right of xOffset.
		float xPos = (float) (controls.getxOffset() + ((double) controls
				.getInputWidth() / (double) svd.getSRows())
				* svd.getEffectiveRank());
		line(xPos, controls.getLineHeight() * 4 + 1, xPos, controls
				.getLineHeight()
				* 4 + controls.getInputHeight() + 1);
	}

	/**
	 * Draws help text in HUD space; the topics view explains word ordering and circle placement
	 * for people, and the other view swaps the roles of words and people.
	 */
	public void showHelp() {

		cam.beginHUD();
		cam.setDistance(500);

		pushMatrix();
		if (lens.getViewMode().equals("topics")) {
			fill(0);
			textFont(fonts[0]);
			text("These topics (words) are sorted by total frequency at the \n"
					+ "effective rank. The font size is proportional to this frequency\n"
					+ "This value is obtained by summing the entire word row.\n", 600, 60);

			fill(255, 100);
			rect((windowWidth / 2 - 200), (windowHeight / 2 - 50), 400, 80);
			fill(0);
			text("Each person is represented by a circle with a unique color. The size of the \n" + 
						"circle is prortional to the frequency of this user. This was obtained by \n" + 
						"summing the column for this user at the effective rank. The position of the\n" + 
						"circle is determined by its relation to the words on the perimeter. If the user\n" +
						"is more likely to have used a word, they are pulled towards that word." , 
					(windowWidth / 2 - 200), (windowHeight / 2 - 50));
		} else {
			fill(0);
			textFont(fonts[0]);
			text("These items (people) are sorted by total frequency at the \n"
					+ "effective rank. The font size is proportional to this frequency\n"
					+ "This value is obtained by summing the entire word column.\n", 600, 60);
			fill(255, 100);
			rect((windowWidth / 2 - 200), (windowHeight / 2 - 50), 400, 80);
			fill(0);
			text("Each word is represented by text. The size of the \n" + 
						"text is prortional to the frequency of this word. This was obtained by \n" + 
						"summing the row for this word at the effective rank. The position of the\n" + 
						"word is determined by its relation to the people on the perimeter. If the word\n" +
						"is more likely to have been used by a person, the word is pulled toward that person.", 
					(windowWidth / 2 - 200), (windowHeight / 2 - 50));
		}
		popMatrix();

		cam.endHUD();
	}

	/**
	 * Walks the center links in map order and builds cumulative sums of the frequency between l
	 * and each center link, with the item and topic arguments swapped by view mode. When a
	 * previous link exists, each band between this prefix sum and the one before is drawn against
	 * the same band of lastSum; then l and its sums replace the stored ones for the next call. For
	 * frequencies 2 and 3 the sums are 2 and 5, so band one spans 0 to 2 and band two 2 to 5.
	 */
	public void showFrequency(Link l) {

		Iterator subIt = lens.getCenter().entrySet().iterator();
		double[] thisSum = new double[lens.getCenter().size()];
		int i = 0;
		int runningSum = 0;

		while (subIt.hasNext()) {
			Map.Entry subMe = (Map.Entry) subIt.next();
			Link subLink = (Link) subMe.getValue();
			// sum values for all topics for the current item when the runner is
			// an item
			if (lens.getViewMode().equals("topics")) {
				runningSum += svd.getItemTopicFreq(l.getId(),
					subLink.getId());
			} else {
				runningSum += svd.getItemTopicFreq(subLink.getId(),
						l.getId());
			}
			thisSum[i] = runningSum;

			if (lastL != null) {
				noStroke();

				if (i == 0) {
					drawMapShape(i, (float) thisSum[i], 0,
							(float) lastSum[i], 0, subLink.getHighlightColor(),
							l, lastL);
				} else {
					drawMapShape(i, (float) thisSum[i], (float) thisSum[i - 1],
							(float) lastSum[i], (float) lastSum[i - 1],
							subLink.getHighlightColor(), l, lastL);
				}
			}

			i++;
		}

		lastL = l;

		// lastSum is written by index, so it needs at least as many slots as the center map;
		// checkForNewData reallocates it to that size.
		for (int j = 0; j < thisSum.length; j++) {
			lastSum[j] = thisSum[j];
		}

	}

	/**
	 * Marks the hovered link inside the M matrix: a topic becomes a row line at id times stretch,
	 * an item a column line. The offset 288 equals the 200 + 48 + 30 + 10 translations that
	 * drawSVDMatrixElements applies before its rectangles, so the line lands on that matrix.
	 */
	public void drawSelectedOnGui(Link l) {
		double maxWidth = 170;
		int margin = 10;
		// 170 px are shared by four matrix widths and two margins. With 20 U columns that is 170 /
		// (80 + 20) = 1.7, so each matrix is 34 px wide.
		double stretch = maxWidth / ((4 * svd.getUCols()) + (2 * margin));
		int mWidth = (int) (svd.getUCols() * stretch);
		int mHeight = (int) (svd.getURows() * stretch);
		textAlign(PApplet.LEFT);

		cam.beginHUD();
		pushMatrix();
		translate(margin * 2, 288, 0);
		strokeWeight(1);
		stroke(0);
		if (l.isTopic()) {
			line(0,
					(float) (l.getId() * stretch), mWidth,
					(float) (l.getId() * stretch));
		} else {
			line((float) (l.getId() * stretch), 0,
					(float) (l.getId() * stretch), mHeight);
		}
		popMatrix();
		cam.endHUD();

	}

	/**
	 * Draws the M = U S V' schematic in screen space: labels, light frames sized from the U
	 * matrix, darker fills covering the current rank, and red lines at the effective rank. fonts
	 * is indexed as point size minus minFont, so fonts[48 - minFont] is the 48-point face.
	 */
	public void drawSVDMatrixElements() {

		double maxWidth = 170;
		int margin = 10;
		double stretch = maxWidth / ((4 * svd.getUCols()) + (2 * margin));
		// Pixel widths of the current and effective rank use the same stretch as the matrix
		// frames, so they scale together.
		int cWidth = (int) (svd.getCurrentRank() * stretch);
		int eWidth = (int) (svd.getEffectiveRank() * stretch);
		int mWidth = (int) (svd.getUCols() * stretch);
		int mHeight = (int) (svd.getURows() * stretch);
		textAlign(PApplet.LEFT);
		strokeWeight(1);
		pushMatrix();
		translate(margin * 2, 200, 0);
		fill(200);
		textFont(fonts[0]);
		text("Current Rank / Effective Rank", 0, 0);
		translate(0, 48, 0);
		fill(0);
		textFont(fonts[48 - minFont]);
		text(svd.getCurrentRank() + " / " + svd.getEffectiveRank(), 0, 0);
		translate(0, 30, 0);
		pushMatrix();
		fill(200);
		textFont(fonts[14 - minFont]);
		text("M", mWidth / 2 - 2, 4);

		translate(mWidth + margin, 0, 0);
		text("=", margin / 2 - 2, mHeight / 2);
		translate(margin * 2, 0, 0);

		text("U", mWidth / 2 - 2, 4);

		translate(mWidth + margin, 0, 0);
		text("S", mWidth / 2 - 2, 4);

		translate(mWidth + margin, 0, 0);
		text("V'", mWidth / 2 - 2, 4);

		popMatrix();
		translate(0, 10, 0);
		pushMatrix();
		fill(200);
		rect(0, 0, mWidth, mHeight);

		// Three margins after M leave room for the equals sign between M and U.
		translate(mWidth + margin * 3, 0, 0);
		rect(0, 0, mWidth, mHeight);

		translate(mWidth + margin, 0, 0);
		// S and V' are drawn square, mWidth on each side.
		rect(0, 0, mWidth, mWidth);

		translate(mWidth + margin, 0, 0);
		rect(0, 0, mWidth, mWidth);
		popMatrix();
		pushMatrix();
		noStroke();
		translate(0, 0, 0);
		fill(170);
		rect(0, 0, mWidth, mHeight);

		translate(mWidth + margin * 3, 0, 0);
		// U keeps its full height but only its first current-rank columns are filled; S fills a
		// current-rank square and V' its first current-rank rows.
		rect(0, 0, cWidth, mHeight);

		translate(mWidth + margin, 0, 0);
		rect(0, 0, cWidth, cWidth);

		translate(mWidth + margin, 0, 0);

		rect(0, 0, mWidth, cWidth);

		popMatrix();

		pushMatrix();
		translate(0, 0, 0);
		strokeWeight(1);
		translate(mWidth + margin * 3, 0, 0);
		stroke(color(255, 0, 0));
		// Red lines cut U after the effective-rank column, box the effective-rank corner of S and
		// cut V' after that row.
		line(eWidth, 0, eWidth, mHeight);

		translate(mWidth + margin, 0, 0);

		stroke(color(255, 0, 0));
		line(eWidth, 0, eWidth, eWidth);
		line(0, eWidth, eWidth, eWidth);

		translate(mWidth + margin, 0, 0);

		stroke(color(255, 0, 0));
		line(0, eWidth, mWidth, eWidth);

		popMatrix();
		popMatrix();
	}

	/**
	 * Plots singular values up to the current rank as a line scaled so that values[0] reaches the
	 * full 50 px height, with a red vertical at the effective rank and the sigma of the current
	 * rank printed beside it.
	 */
	public void drawSingularValuesPlot() {

		double[] values = svd.getSvd().getSingularValues();
		int xOff = 20;
		int yOff = 120;
		int width = controls.getInputWidth();
		int height = 50;
		PVector next = new PVector();
		PVector last = new PVector();
		float gridWidth = width / svd.getSize();
		float gridHeight = (float) (height / values[0]);

		strokeWeight(1);
		pushMatrix();
		translate(xOff, yOff + height, 0);
		stroke(0);
		line(0, 0, 0, -height);
		line(0, 0, width, 0);
		stroke(color(255, 0, 0));
		line(gridWidth * svd.getEffectiveRank(), 0, gridWidth
				* svd.getEffectiveRank(), -height);
		stroke(100);
		fill(200);
		textFont(fonts[0]);
		// The cast drops the fraction for display.
		text("sigma = " + (short) values[svd.getCurrentRank() - 1], 40, -height / 2);

		for (int i = 0; i < svd.getCurrentRank() - 1; i++) {
			next.x = i * gridWidth;
			next.y = (float) (values[i] * gridHeight);
			next.z = 0;
			// The first point only seeds last, so lines start at the second point; y is negated
			// because screen y grows downward.
			if (i > 0) {
				line(last.x, -last.y, last.z, next.x, -next.y, next.z);
			}
			// get copies the vector; assigning next directly would make last and next the same
			// object.
			last = next.get();
		}

		popMatrix();
	}

	/**
	 * A non-empty newDataFlag holds a URL to load, and it is cleared afterwards whether or not
	 * parsing succeeded, so each request is tried once. Success rebuilds svd, lens, lastSum and
	 * the sliders; failure tells the controls the URL was bad and keeps the old svd and lens.
	 */
	public void checkForNewData() {
		if (!newDataFlag.equals("")) {
			System.out.println("loading " + newDataFlag);
			hasValidData = parser.parseInput(newDataFlag);
			if (hasValidData) {
				double[][] A = ((ParserSVD) parser).getTermDocMatrix();
				svd = new SVD(A, parser);

				lens = new LensSVD(parser, svd, this.getPalette());

				lastSum = new double[lens.getCenter().size()];
				((ControlSVD) controls).setSliderValues(svd.getEffectiveRank(),
						svd.getSize(), lens);
			} else {
				((ControlSVD) controls).setBadUrl();
			}
			newDataFlag = "";
		}
	}

	/**
	 * Values above 1 count as a new rank: changing is raised around the rank change and lens
	 * update, then the ring and centers are laid out again and the camera limits follow the new
	 * radius. Any other value, including the resting -1, is discarded, and the flag is always
	 * cleared to -1 so a request runs once.
	 */
	public void checkForRankChange() {

		if (rankChangedFlag != -1) {
			if (rankChangedFlag > 1) {

				changing = true;
				resetThresholdProbs();
				svd.changeRank((int) rankChangedFlag);
				// we changed rank, now we need to update our views
				((LensSVD) lens).updateRankChange();
				changing = false;
				last = rankChangedFlag;
				lens.updateRingPositionsAndSizes(isLinear());
				// The maximum distance gets 1000 px of slack beyond twice the radius, so the
				// distance set next, twice the radius and animated over 1000 ms, stays inside the
				// limit.
				cam.setMaximumDistance(lens.getRadius() * 2 + 1000);
				cam.setDistance(lens.getRadius() * 2, 1000);
				lens.updateCenterPositions(false);

			}
		}

		rankChangedFlag = -1;
	}

	/**
	 * Group -4 reinstates a force-hidden ring link, drops it from the history list and lays out
	 * the lens at once; controller events only set flags for interactionChecks, with -5 carrying
	 * the requested rank.
	 */
	public void controlEvent(ControlEvent theEvent) {
		if (theEvent.isGroup()) {
			if (theEvent.group().id() == -4) {
				// The group value is the hidden ring link's id.
				Link l = lens.getRing().get((int) theEvent.group().value());
				if (l != null) {
					l.setForceHide(false);
					controls.removeItemFromHistory(l.getLabel());
					lens.updateRingPositionsAndSizes(false);
					lens.updateCenterPositions(false);
				}
			}

		} else {

			if (theEvent.controller().id() == -1) {
				invertValuesFlag = true;
			} else if (theEvent.controller().id() == -3) {
				editFlag = true;
			} else if (theEvent.controller().id() == -5) {
				rankChangedFlag = theEvent.controller().value();
			} else if (theEvent.controller().id() == -6) {
				rangeFlag = true;
			}
		}
	}

	public boolean isLinear() {
		return false;
	}
	
	public void resetThresholdProbs() {
		svd.setThresholdMaxProb(0);	
		svd.setThresholdMinProb(100);
	}
	
	public String getErrorText(){
		return "Invalid Access URL, Maybe it's time to get a new one";
	}
}
