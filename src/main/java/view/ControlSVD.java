/*
 * Adds a rank slider below the shared widgets and pushes caller-supplied values into that slider
 * and the shared range.
 */
package view;

import controlP5.Slider;

import processing.core.PApplet;

public class ControlSVD extends Control{
    private Slider rankSelection;
	
	public ControlSVD(PApplet p, int windowWidth){
		// Set before drawSharedControls so that every shared widget, and the history box's
		// right-aligned x, use width 200.
		inputWidth = 200;
	    drawSharedControls(p, windowWidth);
		rankSelection = gui.addSlider(" Rank", 1,100, 1, xOffset, guiOffset,inputWidth,inputHeight);
	    rankSelection.setId(-5);
	    guiOffset += lineHeight;
	}
	
	@Override
	public void draw(boolean hasValidData, boolean hasSelection ) {
		gui.draw();
		// The inputs are hidden after drawing when data is invalid; nothing in this class shows
		// them again.
		if(!hasValidData)
		{
			view.hide();
			edit.hide();
			range.hide();
			rankSelection.hide();
		}
	}
	
	/**
	 * The slider takes max and eRank directly, while the range takes its max and both handles from
	 * the lens.
	 */
	public void setSliderValues(float eRank, float max, Lens lens){
		rankSelection.setMax(max);
		rankSelection.setValue(eRank);
		
		range.setMax(lens.getRangeHigh());
 	   	range.setHighValue(lens.getRangeHigh());
 	   	range.setLowValue(lens.getRangeLow());
		range.setWidth(inputWidth);
	}
	
	public void setBadUrl(){}

	public Slider getRankSelection() {
		return rankSelection;
	}

	public void setRankSelection(Slider rankSelection) {
		this.rankSelection = rankSelection;
	}
	
	@Override
	public boolean isControlSVD() {
		return true;
	}
	
	public boolean inControlTwit() {
		return false;
	}
}
