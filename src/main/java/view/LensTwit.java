/*
 * Sets up a lens that puts up to fifty topic links evenly around a ring and places item nodes
 * inside it, each pulled toward the ring spots of the topics it connects to. The constructor fixes
 * the sizing constants, computes the radius from the ring count, then builds the ring links and
 * then the center links. Only nodes with connections are shown. changeOrientation can later lay
 * the ring links out on a line or put them back on the circle.
 */
package view;

import data.Node;
import data.Parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import links.Link;

import processing.core.PVector;

public class LensTwit extends Lens {

	public LensTwit(Parser p, int[] colors) {

		palette = colors;
		parser = p;

		// The ring is capped at 50 entries, so a parser with 120 topics still gives numOnRing 50.
		if (p.getTopics().size() > 50) {
			numOnRing = 50;
		} else {
			numOnRing = p.getTopics().size();
		}

		rangeHigh = 50;
		rangeLow = 0;
		maxFont = 62;
		itemStretchFactor = 1.0f;
		itemBaseSize = 10;
		topicBaseSize = 3;
		topicStretchFactor = 5;
		margin = 30;
		baseFontSize = 12;

		center = new LinkedHashMap<Integer, Link>();
		ring = new LinkedHashMap<Integer, Link>();
		sortedRing = new LinkedHashMap<Integer, Double>();
		selectedLinks = new ArrayList<Link>();
		hasSelectedTopic = false;
		hasSelectedItem = false;
		viewMode = "topics";

		calculateRadius(numOnRing);

		makeRingLinks(parser.getTopics());
		System.out.println("Ring Size" + ring.size());
		makeCenterLinks(parser.getItems(), false);
		System.out.println("Ring Size 2 " + ring.size());
	}

	public LensTwit() {
		parser = null;
		System.out.println("no value");
	}
	
	@Override
	public boolean meetsShowCriteria(Node n) {
		return n.hasConnections();
	}

	@Override
	public boolean meetsShowCriteria(Link l) {
		return l.getN().hasConnections();
	}

	@Override
	public void updateThresholdProb(Node n) {

	}

	@Override
	public PVector getAttractedPosition(Node n, int width) {

		PVector v = new PVector(0, 0, 0);
		PVector va = new PVector(0, 0, 0);

		// Sum the ring positions of connected topics, weighted by normalized probability
		for (Iterator it = n.getConnections().entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry) it.next();
			Link pullLink = ring.get(me.getKey());
			if (pullLink != null && pullLink.isShow()) {
				va.set(pullLink.getTargetX(), pullLink.getTargetY(), pullLink.getTargetZ());
				// Each connection probability is divided by the parser's probability range, so 0.3
				// over a range of 0.6 scales that topic's ring position by 0.5.
				va.mult((float) (((Double) me.getValue()).doubleValue() / (parser.getMaxProb() - parser.getMinProb())));
				v.add(va);
			}
		}
		// A width of -1 means no width was given, so the node's own width mapping is used
		if (width == -1) {
			// The summed vector is capped so the node stays inside the ring: with radius 300,
			// width 40 and margin 30, its length is at most 250.
			v.limit(radius - getWidthMapping(n) / 2 - margin);
		} else {
			v.limit(radius - width / 2 - margin);
		}

		// Wider nodes get a larger negative z.
		v.z = getWidthMapping(n) / -3;
		return v;
	}

	@Override
	public void changeOrientation(boolean isLinear) {
		float offset = 50;
		// Entries are spaced evenly around the circle, 2π/50 apart when the ring is full.
		float shiftAngle = (float) (2 * Math.PI / numOnRing);
		double a = 0;
		float xVal = -radius;

		for (Iterator it = ring.entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry) it.next();
			Link l = (Link) me.getValue();
			if(isLinear){
				// In linear mode the links run left to right from -radius, 50 units apart, each
				// turned a quarter turn.
				l.setPosition(xVal, 0, 0);
				l.targetPosition(xVal, 0, 0);
				l.setRotation(Math.PI/2);
				xVal+=offset;
			}
			else{
				l.setPosition((float) (radius * Math.cos(a)), (float) (radius * Math.sin(a)), 0);
				l.targetPosition((float) (radius * Math.cos(a)), (float) (radius * Math.sin(a)), 0);
				l.setRotation(a);
				a += shiftAngle;
			}
		}

	}


}
