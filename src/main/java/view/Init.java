package view;

import controlP5.ControlEvent;

import data.Parser;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;

import links.Link;

import peasy.PeasyCam;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PGraphics;
import processing.core.PGraphics3D;
import processing.core.PImage;
import processing.core.PVector;

/**
 * Initialization/utility methods shared by the main applet classes.
 * Much of the setup, interaction, and drawing code is shared among
 * views and therefore implemented here.
 */
public abstract class Init extends PApplet {

	/**
	 * Parser for the loaded data
	 */
	public Parser parser;

	/**
	 * Most important class for the UI. Handles eyepoint locations for 2D interaction
	 */
	public Lens lens;

	/**
	 * Reference to this applet for helper classes
	 */
	public PApplet applet = this;

	/**
	 * Interface to making lens eye-point follow mouse movement/interaction
	 */
	public PeasyCam cam;

	/**
	 * Container class for UI components
	 */
	public Control controls;

	/**
	 * Create window width (added as instance variable for ease of reference)
	 */
	public int windowWidth;

	/**
	 * Create window height (added as instance variable for ease of reference)
	 */
	public int windowHeight;

	/**
	 * Check if data has been loaded
	 */
	public boolean hasValidData;

	/**
	 * Check if parser has selected a data set
	 */
	public boolean hasSelectedValue;

	/**
	 * Indicator of first draw cycle
	 */
	public boolean firstDraw = true;

	/**
	 * Keep track of dragging events vs. clicks
	 */
	public boolean dragging = false;

	/**
	 * Flag to show or hide item text along perimeter (used to clean up display)
	 */
	public boolean showTextOnItems;

	/**
	 * Max, min and default distance for PeasyCam
	 */
	protected int camMaxDist = 5000, camMinDist = 0, camDefaultDist = 2000;

	/**
	 * Stores last distance from camera to check for distance differences
	 */
	protected double lastDist = camDefaultDist;

	/**
	 * Image sampled for random palette colors
	 */
	private PImage gs = loadImage("gs.jpg");

	
	/**
	 * Current camera rotations
	 */
	public float[] rots;

	/**
	 * Variables for font manipulation
	 */
	public PFont[] fonts;
	public int minFont = 12, maxFont = 0;

	/**
	 * Constant offset between readable screen coordinates and scaled PeasyCam coordinates; effectively how much link.currentX/Y must be multiplied by to get screen coordinates
	 */
	public PVector viewDiffs;

	/**
	 * Check to be sure data changing from one view to another
	 */
	protected boolean changing;

	protected float last;

	/**
	 * For inverting view from topics to items
	 */
	protected boolean invertValuesFlag;

	/**
	 * Used to check if user has input new parser values
	 */
	protected String newDataFlag;     

	/**
	 * Check to see if edit button in Control is invoked
	 */
	protected boolean editFlag;
	/**
	 * While true, rotation is held at 0 and ring links can be picked, dragged and hidden.
	 */
	protected boolean editMode;

	/**
	 * For manipulating h-bar sliders in Control
	 */
	protected boolean rangeFlag;
	/**
	 * The slider values from the previous check, which the current values must equal before a
	 * range change is applied.
	 */
	protected float lastLow;
	protected float lastHigh;

	/**
	 * Used for manipulating link positions in edit mode
	 */
	protected Link activeEditLink;

	protected boolean showChangeLines;

	protected double[]lastSum ;

	//keep track of current and last links
	protected Link lastL = null;

	/**
	 * Three dimensional sister of Processing window
	 * Main purpose is to bind ring and center objects to the same id numbers
	 * which the screen can use to identify that object (like a cursor).
	 */
	protected PGraphics buffer;

	/**
	 *  Indicator of selection for linked items and documents
	 */
	protected int selected = -1;

	/**
	 *  True while the selection is a ring link, so its id is looked up in the ring
	 */
	protected boolean selectedInRing;

	private float lastRot;

	/**
	 *  Basic setup method shared by subclasses
	 */
	public void setupShared(){
		// A 60-pixel margin is left around the window on each axis.
		windowWidth = screenWidth-60;
		windowHeight = screenHeight-60;

		size(windowWidth,windowHeight,OPENGL);
		// The picking buffer matches the window size, so mouseX and mouseY index it directly when
		// getId reads a pixel back.
		buffer = createGraphics(windowWidth,windowHeight, P3D);
		
		//peasycam setup
		cam = new PeasyCam(this,camDefaultDist);
		cam.setMinimumDistance(camMinDist);
		cam.setMaximumDistance(camMaxDist);

		hint(DISABLE_OPENGL_2X_SMOOTH);
		hint(ENABLE_OPENGL_4X_SMOOTH);

		//init check bools
		invertValuesFlag = false;
		// init to avoid null pointer exception
		newDataFlag = "";       
	}
	

	public abstract void interactionChecks();

	public abstract void drawToControls();
	
	/**
	 *  Main draw method shared by subclasses
	 */
	public void draw(){
		background(255);
		
		//apply peasycam rotation to lens for easy mouse control
		rots = cam.getRotations();

		//check if user has zoomed
		double thisDist = cam.getDistance();
		// lastDist is only updated at the end of draw, so each zoom change reaches the lens once
		// per frame.
		if (thisDist != lastDist){
			lens.updateZoomDistance(thisDist);
		}

		//update screen coordinate factors while something is selected
		if (selected != -1){
			// printSelectedRingInfo and printSelectedCenterInfo multiply by viewDiffs. It has to
			// be refreshed here, before drawRing and drawCenter, while a selection exists.
			viewDiffs = getViewFrameDifferentials(true);
		}

		interactionChecks();
		
		// Controls are drawn inside the HUD so they stay in screen coordinates regardless of
		// camera zoom and rotation.
		cam.beginHUD();
		
		//draw the controller buttons
		controls.draw(hasValidData, hasSelectedValue);
		
		drawToControls();
		cam.endHUD();

		// Only the Z rotation from PeasyCam is kept, so dragging spins the flat display but never
		// tilts it. In edit mode the rotation is forced to 0 because mouseDragged maps mouse
		// offsets to link positions without any rotation.
		if (allowingRotation()){
			cam.setRotations(0, 0, rots[2]);
			lastRot = rots[2];
		} else {
			cam.setRotations(0, 0, 0);
		}

		noStroke();

		if (hasValidData){
			pushMatrix();
			
			//draw perimeter of elements
			drawRing();
			
			//draw center elements
			drawCenter();
			popMatrix();
		} else {
			cam.beginHUD();
			translate(width/2, height/2);
			textAlign(CENTER, CENTER);
			fill(0);
			text(getErrorText(), 0, 0);
			cam.endHUD();
		}

		lastDist = thisDist;
	}
	
	/**
	 * Method to draw the contents of the center of the radial display
	 * (topics and items in radial view), based off of the topics and items
	 * lists in the middle of the Lens class
	 */
	public void drawCenter(){
		//do not draw over selected elements
		Link selectedLink = null;

		for (Iterator it = lens.getCenter().entrySet().iterator();it.hasNext();){
			Map.Entry me = (Map.Entry)it.next();
			Link l = ((Link)me.getValue());
			l.updateIntegrators();

			if (l.isShow() && !l.isForceHide()){
				pushMatrix();

				if (l.isTopic()){
					//adjust the position to the link's new coordinates
					if (l.isSelected()){
						selectedLink = l;
					} else {
						translate(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ());
						noStroke();

						//grey out unrelated topics while something is selected
						if (!l.isShowOutline() && selected != -1){
							// Topics without an outline turn grey while anything is selected.
							fill(200);
						} else {
							fill(0);
						}

						//rotate so text is always horizontal
						rotateZ(rots[2]);
						textAlign(CENTER,CENTER);
						textFont(fonts[l.getFontSize()-minFont]);

						text(l.getLabel(), 0, 0);

					}
				} else {
					//set the position to the link's new coordinates
					if (l.isSelected()){
						selectedLink = l;
						fill(color(l.getHighlightColor()), 255.0f);
					} else {
						
						//draw document as solid object using its document-specific color
						fill(color(l.getDefaultColor()),180.0f); 
					}
					translate(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ());

					if (l.isShowOutline() || l.isSelected()){
						strokeWeight(1.0f);
						stroke(0);
					} else {
						noStroke();
					}
					ellipse(0, 0, l.getDistWidth(), l.getDistWidth());
				}
				popMatrix();
			}
		}
		
		// draw over selected element
		if (selectedLink != null) {
			printSelectedCenterInfo(selectedLink);
			if (parser.isParserSVD()){
				((InitSVD)this).drawSelectedOnGui(selectedLink);
			}
		}
	}

	/**
	 * Method to draw the elements of the perimeter ring of the radial display,
	 * using the inner workings of the Link objects in the ring Lens.ring list
	 */
	public void drawRing(){
		Link selectedLink = null;

		for (Iterator it = lens.getRing().entrySet().iterator();it.hasNext();){
			Map.Entry me = (Map.Entry)it.next();
			Link l = ((Link)me.getValue());
			l.updateIntegrators();

			if (l.isShow() && !l.isForceHide()){
				noStroke();
				pushMatrix();
				translate(l.getCurrentX(), l.getCurrentY(),0.0f);

				if (l.isItem()){
					if (l.isSelected()){
						selectedLink = l;
					}

					fill(l.getDefaultColor());

					if (l.isShowOutline() || l.isSelected()){
						stroke(0);
						strokeWeight(1.0f);
						fill(l.getDefaultColor(), 255.0f);
					} else {
						//if nothing selected, increase the link opacity
						if (selected == -1){
							fill(l.getDefaultColor(), 255.0f);
						} else {
							fill(l.getDefaultColor(), 80.0f);
						}
					}

					//draw the document points
					ellipse(0, 0, l.getDistWidth(), l.getDistWidth());
					noStroke();
				}

				fill(0);
				float correct = (float)turnUpright(l, rots[2]);

				if ((l.isShowOutline() && l.isTopic()) || (selectedInRing && selected == l.getId())){
					//show labels of selected elements, which appear over others
					printSelectedRingInfo(l);
					if (l.isSelected()){
						selectedLink = l;
					}
				} else {

					//do not draw labels over selected elements
					if (l.isSelected()){
						selectedLink = l;
					}

					if (selected == -1){
						fill(0);
					} else {
						if (!l.isItem() || !l.isShowOutline()){
							// Labels other than outlined items turn grey during a selection.
							fill(color(150));
						} else {
							fill(0);
						}
					}

					rotateZ((float)l.getRotation());
					rotateZ(correct);

					//align text depending on which side of the ring it is on
					if (correct == 0.0f){
						textAlign(LEFT);
					} else {
						textAlign(RIGHT);
						// After the PI flip, this shift and the text offset of 20 put
						// right-aligned text at -20, which is 20 units outward on the ring,
						// matching unflipped labels.
						translate(-40.0f,0.0f,0.0f);
					}

					//make item text not appear if a global switch is on
					if ((l.isItem() && (showTextOnItems || l.isShowOutline())) || l.isTopic()){
						
						//draw the perimeter text
						textFont(fonts[l.getFontSize()-minFont]);
						text(l.getLabel(), 20,0);
					}
				}
				popMatrix();
			}
		}

		if (selectedLink != null){
			printSelectedRingInfo(selectedLink);
			if (parser.isParserSVD()){
				((InitSVD)this).drawSelectedOnGui(selectedLink);
			}
		}
	}

	/**
	 * Method to check for the optimum view to allow rotation, depending on the current state of the view
	 * 
	 * @return 		if the rotation should be allowed (no edit actions currently active)
	 */
	public boolean allowingRotation(){
		if (activeEditLink == null && !editMode){
			return true;
		}
		return false;
	}

	/**
	 * Method to keep labels upright and readable
	 * by rotating their label contents where necessary 
	 *
	 * @param l 		link whose label is checked
	 * @param curZ 		current z rotation of the view
	 * @return 		angle to rotate perimeter text to, either 0 or PI
	 */
	public double turnUpright(Link l, double curZ){
		// theta is the ring angle of the link's target, folded into (-HALF_PI, HALF_PI) by atan.
		// Negating it and remapping left-half points gives the screen-side angle. For target (1,1)
		// the angle is PI/4, negated to -PI/4, so 0 is returned. For (-1,1) the angle is -PI/4,
		// negated to PI/4, remapped to -7PI/4 and then to -3PI/4, so PI is returned.
		double theta = Math.atan(l.getTargetY()/l.getTargetX());

		theta*=-1;
		if (theta>=0 && l.getTargetX()<0){theta = -PI-(PI-theta);}
		if (theta<0 && l.getTargetX()<0){theta = -(-PI-theta);}

		// Labels whose angle plus the view rotation, wrapped to [-PI, PI], lands in (-HALF_PI,
		// HALF_PI) read left to right. All others are flipped by PI so they stay upright.
		theta+=curZ;
		theta = Math.IEEEremainder(theta, TWO_PI);
		if (theta>-HALF_PI && theta <HALF_PI){
			return 0;
		} else {
			return PI;
		}
	}


	/**
	 * Method to limit the number of topics displayed in the radial view
	 * 
	 * @param num 		integer from slider of how many topics to display
	 */
	public void limitTopicNum(int num) {
		lens.setThreshold(1, num);
	}

	/**
	 * Gets the constant factor required to transform PeasyCam coordinates into readable screen coordinates
	 * 
	 * @param shrink	if true, factors from PeasyCam to screen coordinates, otherwise the inverse
	 * @return		x and y factors
	 */
	public PVector getViewFrameDifferentials(boolean shrink){
		float yxRatio = (float)height/width;

		//assumes circular plan
		float xShrink = width/((float)cam.getDistance()*2);

		//assumes ratio
		float viewHeight = (float)cam.getDistance() * 2 * yxRatio;
		float yShrink = height/viewHeight;

		//gets multiplier to move between simple and PeasyCam coordinates
		if (shrink){
			return new PVector(xShrink, yShrink);
		} else {
			return new PVector(1/xShrink, 1/yShrink);               
		}
	}

	/**
	 * Gets shrink factor to do global font scaling 
	 * 
	 * @return		number of font sizes to shrink by at the current camera distance
	 */
	public int getShrinkFromDistance(){
		double dist = cam.getDistance();

		//return calculation of that index from dist
		return (int)Math.sqrt(dist/500);
	}

	/**
	 * Method to print the label of a selected ring link on the HUD
	 *
	 * @param l		link to label
	 */
	public void printSelectedRingInfo(Link l){
		float correct;

		//text is unrotated w/ camera if navigating
		if (dragging){
			correct = (float)turnUpright(l,0);
		} else {
			correct = (float)turnUpright(l, rots[2]);
		}

		cam.beginHUD();     
		int fontShrink = getShrinkFromDistance(); 

		pushMatrix();
		translate(width/2,height/2,0.0f);

		if (!dragging){
			rotateZ(-rots[2]);
		}
		translate(l.getCurrentX()*viewDiffs.x, l.getCurrentY()*viewDiffs.y, 0.0f);
		rotateZ((float)l.getRotation());
		rotateZ(correct);

		//draw the ring labels
		if (correct == 0.0f){
			textAlign(LEFT);
		} else {
			textAlign(RIGHT);
		}
		fill(0);
		// Shrinking applies only while the shrunk index stays above 0. At distance 2000,
		// fontShrink is 2, so size 20 draws with fonts[6] (size 18). Size 13 keeps fonts[1]
		// because 1 is not greater than 2.
		if (l.getFontSize()-minFont > fontShrink){
			textFont(fonts[(l.getFontSize()-fontShrink)-minFont]);
		} else {
			textFont(fonts[l.getFontSize()-minFont]);
		}
		text(l.getLabel(), 0,0);

		popMatrix();
		cam.endHUD();
	}

	/**
	 * Method to print out a label for the specific selected center link
	 * 
	 * @param l		link to label
	 */
	public void printSelectedCenterInfo(Link l){
		cam.beginHUD();
		int lineHeight = 24;
		int xOff = 20;
		int charSize = 28;

		int fontShrink = getShrinkFromDistance();

		pushMatrix();
		translate(width/2,height/2,0.0f);
		if (l.isTopic()){
			rotateZ(-rots[2]); 
			translate(l.getCurrentX()*viewDiffs.x, l.getCurrentY()*viewDiffs.y, 0.0f);

			fill(0);

			if (l.getFontSize()-minFont > fontShrink){
				textFont(fonts[(l.getFontSize()-fontShrink)-minFont]);
			} else {
				textFont(fonts[l.getFontSize()-minFont]);
			}

			rotateZ(rots[2]);
			text(l.getLabel(), 0,0);
		} else {
			rotateZ(-rots[2]); 
			translate(l.getCurrentX()*viewDiffs.x, l.getCurrentY()*viewDiffs.y, 0.0f);
			rotateZ(rots[2]);

			//draw the text
			textFont(fonts[charSize-minFont]);
			fill(0);
			rect(0,0,(textWidth(l.getLabel())+xOff*2), 2*lineHeight); 
			translate(xOff,lineHeight,1.0f); 
			fill(255); 
			noStroke(); 
			textAlign(LEFT); 
			text(l.getLabel(), 5, 6);
		}
		popMatrix();
		cam.endHUD();
	}

	/**
	 * Abstract method to draw or hide a link's document connections
	 * 
	 * @param l		link to check and adjust different map for
	 */
	public abstract void showFrequency(Link l);

	/**
	 * Method to draw the map shapes for visualizing different frequencies
	 * 
	 * @param i
	 * @param sum
	 * @param lastSum
	 * @param nextSum
	 * @param nextLastSum
	 * @param c
	 * @param l
	 * @param last		the last link whose map is starting to be drawn
	 */
	public void drawMapShape(int i,float sum,float lastSum,float nextSum, float nextLastSum,int c,Link l,Link last){
		pushMatrix();
		
		final int sizeFactor = 10;
		final double ringOffset = 1.2;
		
		fill(color(c),200.0f);
		stroke(color(c));
		
		//positions pushed slightly outside the ring
		float lastX = (float)(last.getCurrentX()*ringOffset);
		float lastY = (float)(last.getCurrentY()*ringOffset);

		float thisX = (float)(l.getCurrentX()*ringOffset);
		float thisY = (float)(l.getCurrentY()*ringOffset);


		// Bar heights are sum*10 along Z at points pushed 1.2 times outward from the ring. When
		// one end's sum is 0, the shape is a triangle that tapers to the ring plane. Otherwise it
		// is a quad.
		if (i == 0 && (sum != 0 || lastSum != 0)){
			
			//start new map
			if (sum == 0){
				beginShape(TRIANGLES);

				vertex(lastX,lastY,nextSum*sizeFactor);

				vertex(lastX,lastY,0);
				vertex(thisX,thisY,0);

				endShape(CLOSE); 

			} else if (lastSum == 0){
				//continue last map, add new sum
				beginShape(TRIANGLES);

				vertex(lastX,lastY,0);
				vertex(thisX,thisY,sum*sizeFactor);
				vertex(thisX,thisY,0);

				endShape(CLOSE);
			} else {

				//continue last map, add new sums
				beginShape();

				vertex(lastX,lastY,nextSum*sizeFactor);
				vertex(thisX,thisY,sum*sizeFactor);

				vertex(thisX,thisY,0);
				vertex(lastX,lastY,0);

				endShape(CLOSE);
			}
		} else if (i > 0 && (lastSum != sum || nextSum != nextLastSum)){

			//continue this map with sum
			if (lastSum == sum){
				beginShape(TRIANGLES);

				vertex(lastX,lastY,nextSum*sizeFactor);
				vertex(lastX,lastY,nextLastSum*sizeFactor);
				vertex(thisX,thisY,sum*sizeFactor);

				endShape(CLOSE);
			} else if (nextSum == nextLastSum){
				beginShape(TRIANGLES);

				vertex(lastX,lastY,nextSum*sizeFactor);
				vertex(thisX,thisY,sum*sizeFactor);
				vertex(thisX,thisY,lastSum*sizeFactor);

				endShape(CLOSE);
			} else {
				//default tile from last to new
				beginShape();

				vertex(lastX,lastY,nextSum*sizeFactor);
				vertex(thisX,thisY,sum*sizeFactor);
				vertex(thisX,thisY,lastSum*sizeFactor);
				vertex(lastX,lastY,nextLastSum*sizeFactor);

				endShape(CLOSE);
			}
		}
		popMatrix();
	}

	/**
	 * Method to check for an active invert, as when the invert button is pressed.
	 * The inversion itself is done within Lens after the check here.
	 */
	public void checkForInvert(){
		if (invertValuesFlag){
			//reset boolean back to false
			lens.resetItemConnections();
			lens.resetTopicConnections();
			lens.invert();
			invertValuesFlag = false;

			// Inversion swaps what sits in the centre, so the per-centre sums are reallocated to
			// the new count.
			lastSum = new double[lens.getCenter().size()];

			lens.updateRingPositionsAndSizes(isLinear());
			lens.updateCenterPositions(isLinear());

			//changing current view (inverted) to properly update button text
			if (lens.getViewMode().equals("topics")){
				controls.setViewButton(true);
			} else {
				controls.setViewButton(false);
			}
		}
	}

	/**
	 * Method to get a random color scheme for current parser data set
	 * 
	 * @return 		array of colors sampled from the palette image, one per item plus one
	 */
	public int[] getPalette(){
		Random r = new Random();
		int width = gs.width;
		int height = gs.height;

		// One colour per item plus one. nextInt's exclusive bound keeps samples inside the image,
		// and a zero-size image throws.
		int[] palette = new int[parser.getItems().size()+1];
		println(parser.getItems().size() + " Palette Size");
		for (int i = 0; i < palette.length; i++){
			palette[i] = gs.get(r.nextInt(width), r.nextInt(height));
		}
		return palette;
	}

	/** USED FOR RING AND CENTER BUFFER METHODS, RETURNS INVERTED ID FOR COLOR*/
	public int getColor(int id){return -(id+2);}

	/** USED FOR RING AND CENTER BUFFER METHODS, RETURNS "RAW" ID FROM LAYER COLOR*/
	public int getId(int c){return -(c+2);}

	/**
	 * Method to create fonts for the sizes from low to high
	 * 
	 * @param name
	 * @param low
	 * @param high
	 * @param step
	 */
	public void loadFonts(String name, int low, int high, int step){
		// With step 1, fonts[k] holds size low+k, and callers index by size-minFont. So low must
		// equal minFont, and every link font size must lie in [minFont, maxFont]. For example, low
		// 12 and high 40 give 28 fonts, sizes 12 to 39, and maxFont ends at 39.
		fonts = new PFont[(high-low+step-1)/step];        
		for (int i = 0; i < high-low; i+=step){
			fonts[i/step] = createFont(name, i+low);
			maxFont = i+low;
		}
	}

	/**
	 * Toggles edit mode when the edit button has been pressed,
	 * laying the links out again when leaving edit mode
	 */
	public void checkForEditFlag(){
		if (editFlag){
			if (!editMode){
				editMode = true;
			} else {
				lens.updateRingPositionsAndSizes(isLinear());
				lens.updateCenterPositions(isLinear());
				editMode = false;
			}
			controls.setEditButton(editMode);	
		}
		// The flag is cleared on every call, so one press toggles edit mode exactly once.
		editFlag = false;
	}

	/**
	 * Checks if the range has been changed from the previous values
	 * Checks all topics using threshold setter method and all current values
	 */
	public void checkForRangeShift(){
		float curLow = controls.getRangeLow();
		float curHigh = controls.getRangeHigh();

		// if indeed rangeFlag has been invoked and active
		if (rangeFlag){
			// The range is applied only when the slider reads the same on two consecutive checks,
			// i.e. once the user has stopped moving it. Until then the latest values are recorded.
			if (curLow == lastLow && curHigh == lastHigh){

				rangeFlag = false;
				resetThresholdProbs();

				//apply the new range
				lens.setThreshold((int)curLow, (int)curHigh);

				lens.updateRingPositionsAndSizes(isLinear());

				//changes max distance for new zoom zone (based on scale)
				cam.setMaximumDistance((lens.getRadius()*2)+1000);
				cam.setDistance(lens.getRadius()*2, 1000);

				//also set distances to need to compare on zoom
				lens.updateZoomDistance(cam.getDistance());

				lens.updateCenterPositions(isLinear());
			} else {
				lastLow = controls.getRangeLow();
				lastHigh = controls.getRangeHigh();
			}
		}
	}

	public void mousePressed() {
		int picked = -1;
		//only pick ring links in edit mode when nothing is being edited
		if (hasValidData && editMode &&
				activeEditLink == null) {
			drawRingToBuffer();
			picked = getId(buffer.get(mouseX,mouseY));

			if (picked != -1){
				activeEditLink = lens.getRing().get(picked);
			}
		}
	}

	public void mouseDragged() {
		float centerX = width/2;
		float centerY = height/2;

		if (editMode){
			dragging = true;
		}

		if (activeEditLink != null){
			// The mouse offset from the window centre is scaled into PeasyCam coordinates. This
			// relies on the view rotation being 0 in edit mode.
			activeEditLink.updateRelativePosition(new PVector(mouseX-centerX, mouseY-centerY, 0.0f),getViewFrameDifferentials(false), lens.getRadius());
			lens.updateCenterPositions(isLinear());
		}
	}

	public void mouseReleased() {
		dragging = false;
		if (hasValidData && editMode &&
				activeEditLink != null) {
			activeEditLink = null;
		}
	}

	/**
	 * This method paints the center link objects offscreen 
	 * with contrasting colors dictated by each current link
	 */
	public void drawCenterToBuffer() {
		buffer.beginDraw();
		// getColor(-1) is -1 and getId(-1) maps back to -1, so any background pixel reads as
		// "nothing picked". Ids map as 0 to -2, 1 to -3, and so on, which keeps the alpha byte at
		// 0xFF while id+2 is at most 16777216.
		buffer.background(getColor(-1)); //id -1 means nothing picked

		buffer.noStroke();
		buffer.sphereDetail(10);
		buffer.setMatrix(((PGraphics3D)g).camera);

		for (Iterator it = lens.getCenter().entrySet().iterator();it.hasNext();){
			Map.Entry me = (Map.Entry)it.next();
			Link l = ((Link)me.getValue());
			l.updateIntegrators();

			// Sets the main font so textWidth below measures this label for its pick rectangle.
			// The topic rectangle is centred to match textAlign(CENTER, CENTER) in drawCenter.
			textFont(fonts[l.getFontSize()-minFont]);

			if (l.isShow()){
				buffer.pushMatrix();
				buffer.translate(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ());
				// The pick colour must come back from buffer.get unchanged, or getId returns
				// another link's id. Stroke is off and only flat shapes are drawn for that reason.
				buffer.fill(color(getColor(l.getId())));

				if (l.isItem()){
					buffer.ellipse(0, 0, l.getDistWidth(), l.getDistWidth());
				} else {
					buffer.rotateZ(rots[2]);
					buffer.rect((-textWidth(l.getLabel())/2), (-l.getFontSize()/2), textWidth(l.getLabel()), l.getFontSize());
				}
				buffer.popMatrix();
			}
		}
		buffer.endDraw();
	}

	/**
	 * This method paints the ring link objects offscreen 
	 * with contrasting colors dictated by each current link
	 */
	public void drawRingToBuffer() {
		buffer.beginDraw();
		buffer.background(getColor(-1)); //id -1 means nothing picked

		buffer.noStroke();
		buffer.sphereDetail(10);
		buffer.setMatrix(((PGraphics3D)g).camera);

		for (Iterator it = lens.getRing().entrySet().iterator();it.hasNext();){
			Map.Entry me = (Map.Entry)it.next();
			Link l = ((Link)me.getValue());
			l.updateIntegrators();

			textFont(fonts[l.getFontSize()-minFont]);

			if (l.isShow()){
				buffer.pushMatrix();
				buffer.translate(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ());
				buffer.rotateZ((float)l.getRotation());

				buffer.fill(color(getColor(l.getId())));

				float correct = (float)turnUpright(l, rots[2]);
				buffer.rotateZ(correct);

				// Every ring label uses a pick box of maxFont height. The box offsets mirror the
				// 20-unit label placement in drawRing so clicks on the drawn text hit it.
				int bufferHeight = maxFont;

				if (l.isItem()){
					buffer.ellipse(0, 0, l.getDistWidth(), l.getDistWidth());
				}

				if (correct != 0){buffer.translate(-20.0f,0.0f,0.0f);}

				//draw bufferspace labelspace
				if (correct == 0.0f){
					buffer.rect(20, -bufferHeight/2, textWidth(l.getLabel()), bufferHeight);
				} else {
					buffer.rect(-textWidth(l.getLabel()), -bufferHeight/2, textWidth(l.getLabel()), bufferHeight);
				}
				buffer.popMatrix();
			}
		}
		buffer.endDraw();
	}

	public void mouseMoved(){
		if (hasValidData){
			drawCenterToBuffer();
			int picked = getId(buffer.get(mouseX,mouseY));

			Link pickedLink = lens.getCenter().get(picked);

			// The previous selection is restored, from the map it was picked in, before the new one
			// is highlighted, so at most one link stays highlighted.
			if (selected != -1 && selected != picked && !selectedInRing){
				lens.restore(lens.getCenter().get(selected));
			}

			if (picked != -1){
				if (selectedInRing){
					lens.restore(lens.getRing().get(selected));
				}
				if (pickedLink.isItem()){
					lens.showItemConnections(pickedLink);
				} else {
					lens.showTopicConnections(pickedLink);
				}

				lens.highlight(pickedLink);

				//set selected when link is selected
				selected = picked;
				selectedInRing = false;
			} else {
				if (lens.viewMode.equals("topics")){
					lens.resetItemConnections();
				} else {
					lens.resetTopicConnections();
				}

				// The ring is tested only when the pointer is over no centre element, so centre
				// elements take precedence.
				drawRingToBuffer();
				picked = getId(buffer.get(mouseX, mouseY));
				if (selected != -1 && selected != picked && selectedInRing){
					lens.restore(lens.getRing().get(selected));
				}

				if (picked != -1){
					lens.highlight(lens.getRing().get(picked));
					if (lens.viewMode.equals("topics")){
						lens.showTopicConnections(lens.getRing().get(picked));
					} else {
						lens.showItemConnections(lens.getRing().get(picked));
					}
					selected = picked;
					selectedInRing = true;
				} else {
					if (lens.viewMode.equals("topics")){
						lens.resetTopicConnections();
					} else {
						lens.resetItemConnections();
					}

					selected = -1;   
				}
			}
		}
	}

	public void mouseClicked() {
		int picked;

		if (hasValidData && editMode) {
			drawRingToBuffer();
			picked = getId(buffer.get(mouseX,mouseY));
			if (picked != -1){
				Link pickedLink = lens.getRing().get(picked);
				// A clicked ring link is hidden and recorded in the history. The centre is laid
				// out again without it.
				pickedLink.setForceHide(true);
				controls.addItemToHistory(pickedLink.getId(),pickedLink.getLabel());
			}
			lens.updateCenterPositions(isLinear());
		}
	}

	public abstract void controlEvent(ControlEvent event);

	public abstract void checkForNewData();

	public abstract boolean isLinear();

	public abstract void resetThresholdProbs();

	public abstract String getErrorText();


}
