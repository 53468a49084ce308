/*
 * Lays out topics on a ring and items in the center, placing each item at the weighted sum of its
 * visible connected ring links' target positions, capped to stay inside the ring. The constructor
 * builds ring links before center links, because center positions are read from ring link targets.
 * updateThresholdProb widens the SVD object's min/max probability span, which getAttractedPosition
 * uses to scale each pull. updateRankChange re-sorts the ring, resets widths, and reapplies range
 * visibility.
 */
package view;

import data.Node;
import data.Parser;
import data.SVD;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import links.Link;

import processing.core.PVector;

public class LensSVD extends Lens {

	private SVD svd;

	/**
	 * Constructor
	 * @param p parser to be used
	 */
	public LensSVD(Parser p, SVD s, int[] colors){
		palette = colors;
		parser = p;
		svd = s;


		//BASIC MODE SETTINGS -----------------------------------------------
		numOnRing = 50;
		// Ring links are sorted by ascending total frequency, so with 200 topics the range 150 to
		// 200 shows positions 150 to 199, the 50 most frequent topics.
		rangeLow = p.getTopics().size() - numOnRing;
		rangeHigh = p.getTopics().size(); 
		maxFont = 62; //better to have settings class?
		itemStretchFactor = 0.6f; //TODO: find way to make this not constant?
		itemBaseSize = 10;
		topicBaseSize = 3;
		topicStretchFactor = 5;
		//-------------------------------------------------------------------

		margin = 30;
		baseFontSize = 12; //font size for no frequency

		center = new LinkedHashMap<Integer, Link>();
		ring = new LinkedHashMap<Integer, Link>();
		sortedRing = new LinkedHashMap();

		selectedLinks = new ArrayList();

		hasSelectedTopic = false;
		hasSelectedItem = false;

		viewMode = "topics"; //default viewmode

		// With 50 topics, at or below 70, the radius is 70 * 7 = 490.
		calculateRadius(numOnRing);
		// Must precede makeCenterLinks, since getAttractedPosition reads ring link targets and
		// visibility.
		makeRingLinks(parser.getTopics());
		makeCenterLinks(parser.getItems(), true);
	}

	public LensSVD(){
		parser = null;
		System.out.println("no value");
	}
	public boolean meetsShowCriteria(Node n){
		return n.hasConnections();
	}

	public boolean meetsShowCriteria(Link l){
		return l.getN().hasConnections();
	}



	public void updateRankChange(){
		Iterator it;
		Map.Entry me;
		Link l;
		int i = 0;

		it = ring.entrySet().iterator();
		while(it.hasNext()){
			me = (Map.Entry)it.next();
			l = (Link)me.getValue();
			addToSortList(l);
		}

		// Ascending order makes the counter i match the ring positions used by setThreshold and
		// makeRingLinks.
		it = sortByValue(sortedRing).entrySet().iterator();
		while(it.hasNext()){
			me = (Map.Entry)it.next();
			l = ring.get(me.getKey());
			l.setWidth(getWidthMapping(l));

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

			if(l.isShow() == true){
				updateThresholdProb(l.getN());
			}
			i++;
		}

		it = center.entrySet().iterator();
		// The center count starts at 0, as the ring count above and setThreshold do.
		i = 0;

		while(it.hasNext()){
			me = (Map.Entry)it.next();
			l = (Link)me.getValue();
			l.setWidth(getWidthMapping(l));
			if(meetsShowCriteria(l)){
				l.setShow(true);
			}
			else{
				l.setShow(false);
			}

			// The range limits only the set currently on the ring side: the ring in topics mode
			// and the center in items mode.
			if(viewMode.equals("items")){
				if(i > rangeHigh || i < rangeLow){
					l.setShow(false);
				}
			}

			if(l.isShow() == true){
				updateThresholdProb(l.getN());
			}

			i++;
		}
	}

	@Override
	public PVector getAttractedPosition(Node n, int width) {
		PVector v = new PVector(0,0,0);
		PVector va = new PVector(0,0,0);

		Iterator it = n.getConnections().entrySet().iterator();
		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
			Link pullLink = ring.get(me.getKey());
			if(pullLink != null){
				if(pullLink.isShow() == true && pullLink.isForceHide() == false){
					va.set(pullLink.getTargetX(), pullLink.getTargetY(), pullLink.getTargetZ());
					// Value 0.3 with span 0.8 - 0.2 gives factor 0.5, so a topic at (490, 0) pulls
					// by (245, 0).
					va.mult((float)(((Double)me.getValue()).doubleValue()/(svd.getThresholdMaxProb()-svd.getThresholdMinProb())));
					v.add(va);
				}
			}
		}

		//keep the position inside the ring, allowing for the link width and margin
		if(width == -1)
			v.limit(radius-getWidthMapping(n)/2-margin);
		else
			v.limit(radius-width/2-margin);
		// Same depth that restore in Lens applies.
		v.z = (getWidthMapping(n)/-3)- 2;
		return v;
	}

	@Override
	public void changeOrientation(boolean isLinear) {
	}

	@Override
	public void updateThresholdProb(Node n) {
		Iterator it = n.getConnections().entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<Integer, Double> me = (Map.Entry)it.next();
			// Only widens the span, so it never narrows when a range shrinks.
			if(me.getValue() > svd.getThresholdMaxProb()){
				svd.setThresholdMaxProb(me.getValue());
			}

			if(me.getValue() < svd.getThresholdMinProb()){
				svd.setThresholdMinProb(me.getValue());
			}
		}
	}

}
