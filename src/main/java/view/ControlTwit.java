/*
 * Adds a search field, a "Make Linear" button, a "Map Color To:" list filled from metadata, and a
 * color key list to the shared widgets. The key list starts hidden and only appears once
 * addColorListBox rebuilds it with palette-colored entries. draw only renders and never hides
 * anything, whatever its arguments.
 */
package view;

import controlP5.Button;
import controlP5.ListBox;
import controlP5.ListBoxItem;
import controlP5.Textfield;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import processing.core.PApplet;

public class ControlTwit extends Control{
	private Textfield search;
	private ListBox sortKey;
	private ListBox sort;
	private Button linear;
	
	public ControlTwit(PApplet p, int windowWidth){
	    drawSharedControls(p, windowWidth);
	    
	    search = gui.addTextfield("", xOffset, guiOffset, inputWidth, inputHeight);
		search.setId(-2);
		search.setColorBackground(0x33333333);
		guiOffset += lineHeight;
		
		linear = gui.addButton("Make Linear", -7, xOffset, guiOffset, inputWidth, inputHeight);
		linear.setId(-7);
		// Double spacing leaves a gap above the sort list.
		guiOffset += lineHeight*2;
	    
		sort = gui.addListBox("Sort", xOffset, guiOffset, inputWidth, inputHeight*9);
		sort.setItemHeight(inputHeight);
		sort.setBarHeight(inputHeight);
		sort.captionLabel().toUpperCase(true);
		sort.captionLabel().set("Map Color To:");
		sort.captionLabel().style().marginTop = 5;
		sort.valueLabel().style().marginTop = 5;
		sort.setId(-5);
		// Reserves ten lines for a list whose height is nine input heights.
		guiOffset += lineHeight*10;
		
		// Uses a fixed y of lineHeight * 15 (285 with the defaults) rather than guiOffset.
		sortKey = gui.addListBox("SortKey", xOffset, lineHeight*15, inputWidth, inputHeight*20);
		sortKey.setItemHeight(inputHeight);
		sortKey.setBarHeight(inputHeight);
		sortKey.showScrollbar();
		sortKey.captionLabel().toUpperCase(true);
		sortKey.captionLabel().set("Key");
		sortKey.captionLabel().style().marginTop = 5;
		sortKey.valueLabel().style().marginTop = 5;
		sortKey.setId(-8);
		sortKey.hide();

	}
	
	/**
	 * Each entry becomes an item, with the String value as its label and the Integer key as its
	 * value. Other key or value types make the casts throw ClassCastException. Items are only
	 * appended here, never cleared.
	 */
	public void refreshValues(HashMap iMeta, int size){
		// iterate the entries and add each one to the sort list
		if(!iMeta.isEmpty()){
			Iterator it = iMeta.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry entry = (Map.Entry)it.next();
				String value = (String)entry.getValue();
				
				Integer key = (Integer)entry.getKey();
				sort.addItem(value, key);
			}
		}
	}
	
	public void draw(boolean hasValidData, boolean hasSelection){
		gui.draw();
	}
	
	public void setSliderValues(float eRank, float max){
	}
	
	public void setBadUrl(){}

	/**
	 * Discards the old key list and builds a new one in the same place, so entries from an earlier
	 * call do not linger. The new list is shown immediately and captioned with keyField.
	 */
	public void addColorListBox(String keyField, HashMap colors, int[] colorPalette) {
		Iterator it = colors.entrySet().iterator();
		sortKey.remove();
		sortKey = gui.addListBox("Sort Key", xOffset, lineHeight*15, inputWidth, inputHeight*20);
		sortKey.show();
		sortKey.captionLabel().set(keyField);
		sortKey.setItemHeight(inputHeight);
		sortKey.setBarHeight(inputHeight);
		sortKey.showScrollbar();
		sortKey.captionLabel().toUpperCase(true);
		sortKey.captionLabel().style().marginTop = 5;
		sortKey.valueLabel().style().marginTop = 5;
		sortKey.setId(-8);
		 // Each Integer value indexes colorPalette for the item's background, so it must lie
		 // between 0 and colorPalette.length - 1. For example, value 3 needs a palette of at least
		 // four colors, otherwise ArrayIndexOutOfBoundsException is thrown.
		 while (it.hasNext()) {
	       Map.Entry pairs = (Map.Entry)it.next();
	       String name = (String)pairs.getKey();
	       Integer pId = (Integer)pairs.getValue();
	            
	       ListBoxItem item = sortKey.addItem(name, pId);
	       item.setColorBackground(colorPalette[pId]);
	    }
	}
	
	@Override
	public boolean isControlSVD() {
		return false;
	}
	
	public boolean inControlTwit() {
		return true;
	}
}
