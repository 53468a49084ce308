package view;

import data.Node;
import data.Parser;
import data.Topic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import links.ItemLink;
import links.Link;
import links.TopicLink;

import processing.core.PVector;

/**
 * Holds two link maps, center and ring; in "topics" mode the ring holds topics and the center
 * holds items, and invert swaps them.
 */
public abstract class Lens {

	protected LinkedHashMap<Integer, Link> center; //arrayList of items in center
	protected LinkedHashMap<Integer, Link> ring;   //arrayList of topics on the ring
	protected Parser parser; //the parser
	protected Map sortedRing; //sorted list of ring
	protected float radius; //the radius of the ring
	protected String viewMode; //the viewmode. values of "items" or "topics"
	protected ArrayList selectedLinks;
	protected boolean hasSelectedTopic;
	protected boolean hasSelectedItem;
	protected int[] palette;

	// Values for basicmode ------------------------------------------
	protected int rangeLow; //low range to show on the ring
	protected int rangeHigh; //high range oto show on ring
	protected int numOnRing; //number of topics to show on the ring
	protected int maxFont; //max font size that can be used
	protected float itemStretchFactor; //factor based on link size for mapping link width
	protected int itemBaseSize;
	protected int topicBaseSize; //base size of each link on the ring
	protected int topicStretchFactor; //value used to adjust link width based on number of connections

	//other setting values
	protected int margin; //margin value to be used for drawing the links
	protected int baseFontSize; //base font size.

	public void highlight(Link selectedLink){
		if(selectedLink != null){
			// A z of -1 lifts the selected link above the depth that restore and the center layout
			// give it.
			selectedLink.targetPosition(selectedLink.getTargetX(), selectedLink.getTargetY(), -1);
			selectedLink.setSelected(true);

		}
	}

	public void restore(Link selectedLink){
		if(selectedLink != null){
			// Returns the link to its resting depth. For example, 5 connections with base 10 and
			// factor 0.6 give width 13; 13/-3 truncates to -4, so z is -6.
			selectedLink.targetPosition(selectedLink.getTargetX(),  selectedLink.getTargetY(), (getWidthMapping(selectedLink.getN())/-3)- 2);
			selectedLink.setSelected(false);
		}
	}

	public void showTopicConnections(Link selectedLink){
		HashMap connections = selectedLink.getN().getConnections();
		Iterator it;

		// The selected link is a topic, so its connected items are in center in "topics" mode and
		// on the ring otherwise.
		if(viewMode.equals("topics")){
			it = center.entrySet().iterator();
		}
		else{
			it = ring.entrySet().iterator();
		}

		while(it.hasNext()){
			Map.Entry me = (Map.Entry) it.next();
			Link l = (Link)me.getValue();

			if(connections.containsKey(l.getId())){
				l.setShowOutline(true);
			}
			else{
				l.setShowOutline(false);
			}
		}
	}

	public void resetTopicConnections(){
		Iterator it;

		if(viewMode.equals("topics")){
			it = center.entrySet().iterator();
		}
		else{
			it = ring.entrySet().iterator();
		}

		while(it.hasNext()){
			Map.Entry me = (Map.Entry) it.next();
			Link l = (Link)me.getValue();
			l.setShowOutline(false);
		}
	}

	public void showItemConnections(Link selectedLink){
		HashMap connections = selectedLink.getN().getConnections();
		Iterator it;

		// The selected link is an item, so its connected topics are on the ring in "topics" mode
		// and in center otherwise.
		if(viewMode.equals("topics")){
			it = ring.entrySet().iterator();
		}
		else{
			it = center.entrySet().iterator();
		}

		while(it.hasNext()){
			Map.Entry me = (Map.Entry) it.next();
			Link l = (Link)me.getValue();

			if(connections.containsKey(l.getId())){
				l.setShowOutline(true);
			}
			else{
				l.setShowOutline(false);
			}
		}
	}

	public void resetItemConnections(){
		Iterator it;

		if(viewMode.equals("topics")){
			it = ring.entrySet().iterator();
		}
		else{
			it = center.entrySet().iterator();
		}

		while(it.hasNext()){
			Map.Entry me = (Map.Entry) it.next();
			Link l = (Link)me.getValue();
			l.setShowOutline(false);
		}
	}

	protected int getFontSize(Node n){
		double ratio;				
		if(n.isTopic()){
			// The ratio should fall between 0 and 1 and expects the max frequency to be above the
			// min, since equal values put zero in the divisor.
			ratio = (n.getTotalFreq() - parser.getMinTopicFreq())/
					(parser.getMaxTopicFreq() - parser.getMinTopicFreq());
		}
		else{
			ratio = (n.getTotalFreq() - parser.getMinItemFreq())/
					(parser.getMaxItemFreq() - parser.getMinItemFreq());
		}

		// For example, a ratio of 0.5 with base 12 and max 62 gives 12 + ceil(25) = 37.
		return getBaseFontSize() + (int)Math.ceil(ratio*(getMaxFont() - getBaseFontSize()));
	}

	/**
	 * Function to change the ranges of the ring.
	 * @param low the lower range to currently show
	 * @param high the higher range to currently show
	 */
	public void setThreshold(int low, int high){
		Iterator it;
		int i = 0;
		boolean useNorm = false;
		// The fields keep the values as passed. Lowering low below only affects numOnRing, so a
		// zero-width range still counts one topic.
		rangeLow = low;
		rangeHigh = high;

		if(high - low == 0){
			low = low - 1; //for 0 range calculation
		}

		if(viewMode.equals("topics")){
			it = ring.entrySet().iterator();
			numOnRing = high - low;
			calculateRadius(numOnRing);
			useNorm = true;
		}

		else{
			it = center.entrySet().iterator();
			// In items mode the radius follows the larger of the ring size and a tenth of the
			// range.
			if(ring.size() > (rangeHigh - rangeLow)/10){
				calculateRadius(ring.size());
			}
			else{
				calculateRadius((rangeHigh - rangeLow)/10);
			}

			useNorm = true;
		}

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();

			// i is the position in insertion order, and the range includes both ends.
			if(i > rangeHigh || i < rangeLow ){
				l.setShow(false);
			}
			else if(meetsShowCriteria(l)){ //if link->n meets criteria
				l.setShow(true);
				updateThresholdProb(l.getN());
			}
			else{
				l.setShow(false);
			}
			if(useNorm == true){
				l.updateRadius((int)radius);
			}			
			i++;
		}
	}

	public abstract boolean meetsShowCriteria(Node n);
	public abstract boolean meetsShowCriteria(Link l);

	/**
	 * Inverts the mode.
	 */
	public void invert(){
		if(viewMode.equals("items")){
			viewMode = "topics";
			numOnRing = rangeHigh - rangeLow;
		}
		else{
			viewMode = "items";
			numOnRing = parser.getItems().size();
		}

		calculateRadius(parser.getItems().size()); //SET HERE BECAUSE changeToCenterLinks needs to use this value

		//caching mode linklist
		// The ring is copied first because changeToRingLinks clears it; without the copy the
		// center would be rebuilt from an empty map.
		HashMap temp = (HashMap)ring.clone();

		changeToRingLinks(center);
		changeToCenterLinks(temp);
	}

	/**
	 * Calculates the radius of the ring.
	 * Cases put in because depending on radius needs,
	 * the merging formulation doesn't work. 
	 * (Don't want large empty spaces on the ring.)
	 */
	protected void calculateRadius(int ringNum){
		// The radius is never below 490. For example, 50 links give 490 and 100 links give 700.
		int stretchFactor = 7;

		if(ringNum > 70){
			radius = ringNum * stretchFactor;
		}
		else{
			radius =  70 * stretchFactor;
		}
	}

	/**
	 * Calculates the initial positions of the ring
	 */
	protected void makeRingLinks(HashMap nodes){
		sortedRing.clear();

		// The step is based on numOnRing, not on the number of nodes. With 50 it is 7.2 degrees,
		// and any nodes past the 50th wrap past a full circle.
		double shiftAngle = 2 * Math.PI/numOnRing;
		double a = 0;  
		int i = 0, shiftSize = 0;
		Iterator it = nodes.entrySet().iterator();

		//form the sort list.
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			// Every value in nodes must be a Topic or this cast throws.
			Node n = (Topic)me.getValue();
			addToSortList(n);
		}

		// Sorted ascending by total frequency, so the most frequent topics come last and fall in a
		// range set at the top end.
		it = sortByValue(sortedRing).entrySet().iterator();

		//while iterator has values.
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Node n = parser.getTopicById((Integer)me.getKey());
			Link l = new TopicLink(n, (float)(radius*Math.cos(a)), (float)(radius*Math.sin(a)), 0, getFontSize(n));
			ring.put(l.getId(), l);
			l.setRotation(a);

			if(meetsShowCriteria(l)){
				l.setShow(true);
			}
			else{
				l.setShow(false);
			}

			a += shiftAngle;
			// The range check runs after the show criteria and can only hide a link, never show
			// it.
			if(i >= rangeLow && i <= rangeHigh){
				updateThresholdProb(l.getN());
			}
			else{
				l.setShow(false);
			}
			i++;
		}
	}

	public HashMap mapColorTo(String label){
		Iterator it = center.entrySet().iterator();
		HashMap colorMap = new HashMap();
		int i = 0;
		int pIndex = 0;

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();
			
			// Each distinct meta value takes the next palette index in first-seen order, so the
			// palette needs at least as many entries as there are distinct values. Links without
			// the value are hidden.
			if(l.getN().getMeta().get(label) != null){
				if(colorMap.containsKey(l.getN().getMeta().get(label))){
					pIndex = (Integer) colorMap.get(l.getN().getMeta().get(label));
				}
				else{
					pIndex = i;
					colorMap.put(l.getN().getMeta().get(label), i++);
				}
				l.setShow(true);
				l.setDefaultColor(palette[pIndex]);
				l.setHighlightColor(palette[pIndex]);
			}
			else{
				l.setShow(false);
			}
		}
		
		return colorMap;
	}


	/**
	 * Updates every node with the new z height
	 * @param distance
	 */
	public void updateZoomDistance(double distance){
		System.out.println("update zoom");
		Iterator it;

		if(viewMode.equals("topics")){
			it = center.entrySet().iterator();
		}
		else{
			it = ring.entrySet().iterator();
		}

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();
			l.updateDistWidth(distance);
		}
	}

	/**
	 * Updates the position of elements inwards to the center
	 * if true makes the center set into a line based on
	 * number of connections
	 */
	public void updateCenterPositions(boolean useHeight){
		System.out.println("update center");
		Iterator it = center.entrySet().iterator();

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();
			PVector p = getAttractedPosition(l.getN(), l.getDistWidth());

			if(!useHeight){
				l.targetPosition(p.x,p.y, p.z);
				//fix where the show is for topics mode
				if(viewMode.equals("topics")){
					if(l.getTargetX() == 0 && l.getTargetY() == 0){
						l.setShow(false);
					}					
					else{
						l.setShow(true);
					}
				}
			}
			else{
				l.targetPosition(p.x, -l.getN().getNumConnections() * 50, p.z);
				if(l.getTargetX() == 0){
					l.setShow(false);
				}
				else
				{
					l.setShow(true);
				}
			}
		}
	}

	/**
	 * Updates the position of elements along the ring to the circle.
	 * If true, makes the ring into a line.
	 */
	public void updateRingPositionsAndSizes(boolean isLinear){
		System.out.println("update ring");
		Iterator it = ring.entrySet().iterator();
		int count = 0;
		// The linear layout starts at -radius and places each shown link 50 units apart.
		int xOff = - (int) radius;
		int offset = 50;

		if(isLinear){
			it = ring.entrySet().iterator(); //reset
			while(it.hasNext()){
				Map.Entry me = (Map.Entry)it.next();
				Link l = (Link)me.getValue();
				//if link is shown
				if(l.isShow() == true){			
					l.targetPosition(xOff, 0, 0);		
					l.setRotation(Math.PI/2);
					xOff += offset;
				}
			}
			return;
		}

		//count how many to shift
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();
			//if link is shown
			if(l.isShow() == true && l.isForceHide() == false){
				count++;
			}
		}

		double shiftAngle = 2 * Math.PI/count;
		double a = 0;  

		it = ring.entrySet().iterator(); //reset

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();
			//if link is shown
			if(l.isShow() == true && l.isForceHide() == false){			
				l.targetPosition((float)(radius*Math.cos(a)), (float)(radius*Math.sin(a)), 0);		
				l.setRotation(a);
				a += shiftAngle;
			}
		}
	}


	/**
	 * Makes the links in the center according to initial attraction.
	 * The Boolean is for whether to use the palette or not
	 */
	protected void makeCenterLinks(HashMap nodes, boolean usePalette){
		Iterator it = nodes.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Node n = (Node)me.getValue();
			PVector p = getAttractedPosition(n, -1);
			Link l;
			if(usePalette){
				// Colour is chosen by id modulo the palette length, so ids must not be negative.
				l = new ItemLink(n, p.x, p.y, p.z, palette[n.getId() % palette.length], getWidthMapping(n), getFontSize(n));
			}
			else{
				l = new ItemLink(n, p.x, p.y, p.z, 100, getWidthMapping(n), getFontSize(n));
			}
			
			center.put(l.getId(), l);

			if(meetsShowCriteria(l)){
				l.setShow(true);
			}
			else{
				l.setShow(false);
			}
			l.setRotation(0);
		}
	}

	private void addToSortList(Node n){
		sortedRing.put(n.getId(), n.getTotalFreq());
	}

	protected void addToSortList(Link l){
		sortedRing.put(l.getN().getId(), l.getN().getTotalFreq());
	}


	Map sortByValue(Map map) {
		LinkedList list = new LinkedList(map.entrySet());
		// Ascending order. Values must be mutually Comparable, and ties keep their input order
		// because Collections.sort is stable.
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue()).compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		Map result = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	//descending values version.
	Map sortByReverseValue(Map map) {
		LinkedList list = new LinkedList(map.entrySet());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o2)).getValue()).compareTo(((Map.Entry) (o1)).getValue());
			}
		});

		Map result = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * Converts the center links to ring links in a sorted fashion.
	 * @param oldcenter
	 */
	private void changeToRingLinks(LinkedHashMap<Integer, Link> oldcenter){
		double a = 0;  
		double shiftAngle;
		// Positions count from 0, as in setThreshold and makeRingLinks.
		int i = 0;
		sortedRing.clear();
		ring.clear();

		Iterator it = oldcenter.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();
			l.updateRadius((int) radius);
			addToSortList(l);
		}

		// The step uses every link, so the sorted links close the full circle.
		shiftAngle = 2 * Math.PI/sortedRing.size();
		it = sortByValue(sortedRing).entrySet().iterator();

		//while iterator has values.
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			// The sort key is the node id but oldcenter is keyed by link id, so the two must
			// match.
			Link l = oldcenter.get(me.getKey());
			l.targetPosition((float)(radius*Math.cos(a)), (float)(radius*Math.sin(a)), 0);
			l.setRotation(a);
			ring.put(l.getId(), l);

			if(meetsShowCriteria(l)){
				l.setShow(true);
			}
			else{
				l.setShow(false);
			}

			if(viewMode.equals("topics")){
				if(i > rangeHigh || i < rangeLow){
					l.setShow(false);
				}
			}

			i++;
			a += shiftAngle;
		}
	}


	/**
	 * Converts the ring links into the center links
	 * @param oldring
	 */
	private void changeToCenterLinks(HashMap<Integer, Link> oldring){
		Iterator it = oldring.entrySet().iterator();

		center.clear();

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link l = (Link)me.getValue();

			PVector p = getAttractedPosition(l.getN(), l.getDistWidth());
			l.targetPosition(p.x,p.y, p.z);
			// Widths depend on the radius, so they are recomputed after the radius changes in
			// invert.
			l.updateRadius((int) radius); //reupdate width
			center.put(l.getId(), l);
			l.setRotation(0);
		}
	}

	/**
	 * Equation used for mapping weight to width on node.
	 * @param l link whose node weight is mapped to width
	 * @return mapping of weight to width.
	 */
	public int getWidthMapping(Link l){ 
		// For example, 20 connections with base 10 and factor 0.6 give 10 + 12 = 22.
		return (int) (itemBaseSize + l.getN().getNumConnections() * itemStretchFactor);
	}

	/**
	 * Equation used for mapping weight to width on node.
	 * @param n node to map weight to width
	 * @return mapping of weight to width.
	 */
	public int getWidthMapping(Node n){ 
		return (int) (itemBaseSize + n.getNumConnections() * itemStretchFactor);
	}




	public abstract PVector getAttractedPosition(Node n, int width);

	public LinkedHashMap<Integer, Link> getCenter() {
		return center;
	}

	public void setCenter(LinkedHashMap<Integer, Link> center) {
		this.center = center;
	}

	public LinkedHashMap<Integer, Link> getRing() {
		return ring;
	}

	public void setRing(LinkedHashMap<Integer, Link> ring) {
		this.ring = ring;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public String getViewMode() {
		return viewMode;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}

	public ArrayList getSelectedLinks() {
		return selectedLinks;
	}

	public void setSelectedLinks(ArrayList selectedLinks) {
		this.selectedLinks = selectedLinks;
	}

	public boolean isHasSelectedTopic() {
		return hasSelectedTopic;
	}

	public void setHasSelectedTopic(boolean hasSelectedTopic) {
		this.hasSelectedTopic = hasSelectedTopic;
	}

	public boolean isHasSelectedItem() {
		return hasSelectedItem;
	}

	public void setHasSelectedItem(boolean hasSelectedItem) {
		this.hasSelectedItem = hasSelectedItem;
	}

	public int getBaseFontSize() {
		return baseFontSize;
	}

	public void setBaseFontSize(int baseFontSize) {
		this.baseFontSize = baseFontSize;
	}

	public int getMaxFont() {
		return maxFont;
	}

	public void setMaxFont(int maxFont) {
		this.maxFont = maxFont;
	}

	public int[] getPalette() {
		return palette;
	}

	public void setPalette(int[] palette) {
		this.palette = palette;
	}

	public int getRangeLow() {
		return rangeLow;
	}

	public void setRangeLow(int rangeLow) {
		this.rangeLow = rangeLow;
	}

	public int getRangeHigh() {
		return rangeHigh;
	}

	public void setRangeHigh(int rangeHigh) {
		this.rangeHigh = rangeHigh;
	}

	public int getNumOnRing() {
		return numOnRing;
	}

	public void setNumOnRing(int numOnRing) {
		this.numOnRing = numOnRing;
	}
	
	public abstract void changeOrientation(boolean isLinear);

	public abstract void updateThresholdProb(Node n);

}
