/*
 * Builds and holds the ControlP5 widgets that both panel subclasses share: a view-mode button, an
 * edit-mode button, a topic rank range and a hidden history list box. Each subclass constructor
 * calls drawSharedControls and then stacks its own widgets below, using guiOffset, which every
 * stacked add advances by lineHeight. Auto-draw is switched off, so nothing appears unless a
 * subclass's draw calls gui.draw(). The view button's label doubles as state, since getViewValue
 * reads it back.
 */
package view;

import controlP5.Button;
import controlP5.ControlP5;
import controlP5.ListBox;
import controlP5.Range;

import processing.core.PApplet;

public abstract class Control{
	protected ControlP5 gui;
	protected Button view;
	protected Button edit;
	protected Range range;
	protected ListBox history;
	protected int xOffset = 20;
	protected int yOffset = 20;
	/**
	 * Running y position for the next stacked widget; it copies yOffset once at construction, so a
	 * later setyOffset does not move it.
	 */
	protected int guiOffset = yOffset;
	//elements that are shared amongst Controls
	protected int lineHeight = 19;
	protected int inputWidth = 144;
	protected int inputHeight = 15;
	
	/**
	 * Must run before any method that touches gui, view, edit, range or history, which stay null
	 * until here. With the defaults, view sits at y 20, edit at 39 and range at 58, and guiOffset
	 * ends at 77. The history box is right-aligned instead: for windowWidth 800 its x is 800 - (20
	 * + 144) = 636.
	 */
	public void drawSharedControls(PApplet p, int windowWidth){ 
		gui = new ControlP5(p);
	    gui.setColorActive(0xffffffff);
	    gui.setColorBackground(0x66666666); // color of inactive knob
	    gui.setColorForeground(0x33333333); // color of active knob
	    gui.setColorLabel(0);
	    gui.setColorValue(0);
	    gui.setAutoDraw(false);
	    
		view = gui.addButton("View Mode: Word Frequency", -1.0f, xOffset, guiOffset, inputWidth, inputHeight);
		guiOffset += lineHeight;
		view.setId(-1);
		
		edit = gui.addButton("Editing Mode: Off", -3.0f, xOffset, guiOffset, inputWidth, inputHeight);
		edit.setId(-3);
		guiOffset += lineHeight;
		
	    // Range bounds are 1 to 50, with both handles starting at the ends.
	    range = gui.addRange(" Topic Rank Range", 1, 50, 1, 50, xOffset, guiOffset, inputWidth, inputHeight);
	    range.setId(-6);
	    guiOffset += lineHeight;
	    
	    history = gui.addListBox("History", windowWidth - (xOffset + inputWidth), yOffset, inputWidth, inputHeight * 5);
	    history.setItemHeight(inputHeight);
	    history.setBarHeight(inputHeight);
	    history.captionLabel().toUpperCase(true);
	    history.captionLabel().set("Hidden Topics");
	    history.captionLabel().style().marginTop = 5;
	    history.valueLabel().style().marginTop = 5;
	    history.setId(-4);
	    // Stays hidden until addItemToHistory first adds an entry.
	    history.hide();
	}
	
	public abstract void draw(boolean hasValidData, boolean hasSelection);
	public abstract boolean isControlSVD();
	public abstract boolean inControlTwit();
	
	public ControlP5 getGui(){
		return gui;
	}
	
	public void setEditButton(boolean mode) {
		if(mode) {
			edit.setLabel("Editing Mode: On");
			edit.setColorBackground(0xFFF00000);
		} else {
			edit.setLabel("Editing Mode: Off");
			edit.setColorBackground(0x66666666);	
		}
	}
	
	public void setViewButton(boolean mode) {
		if(mode){
			view.setLabel("View Mode: Words on Ring");
			view.setColorBackground(0x33333333);
		} else {
			view.setLabel("View Mode: People on Ring");
			view.setColorBackground(0x66666666);	
		}
	}
	
	/**
	 * Removing by name before adding keeps a single entry per name, carrying the latest id; the
	 * box is shown on every call.
	 */
	public void addItemToHistory(int id, String name){
		history.removeItem(name);
		history.addItem(name, id);
		history.show();
	}
	
	/**
	 * Does not hide the box, even when it becomes empty.
	 */
	public void removeItemFromHistory(String name){
		history.removeItem(name);
	}
	
	public float getRangeHigh() {
		return range.highValue();
	}
	
	public float getRangeLow() {
		return range.lowValue();
	}
	public void setGui(ControlP5 gui) {
		this.gui = gui;
	}
	public Button getView() {
		return view;
	}
	
	/**
	 * Only the initial label "View Mode: Word Frequency" yields 0; once setViewButton has
	 * relabeled the button either way, this returns 1.
	 */
	public int getViewValue(){
		System.out.println("entering view value");
		if(view.label().equals("View Mode: Word Frequency")){
			return 0;
		}
		else{
			return 1;
		}
	}
	
	public void setView(Button newView) {
		this.view = newView;
	}
	public int getxOffset() {
		return xOffset;
	}
	public void setxOffset(int xOffset) {
		this.xOffset = xOffset;
	}
	public int getyOffset() {
		return yOffset;
	}
	public void setyOffset(int yOffset) {
		this.yOffset = yOffset;
	}
	public int getLineHeight() {
		return lineHeight;
	}
	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}
	public int getInputWidth() {
		return inputWidth;
	}
	public void setInputWidth(int inputWidth) {
		this.inputWidth = inputWidth;
	}
	public int getInputHeight() {
		return inputHeight;
	}
	public void setInputHeight(int inputHeight) {
		this.inputHeight = inputHeight;
	}
}
