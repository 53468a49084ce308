/*
 * Reads a graph document of DNVNODE and DNVEDGE elements, loaded in the constructor through
 * Processing's XMLElement, into topics, items and topic–item links. parseInput works from that
 * loaded document. parseNodes first files each node as a Topic or an Item and sets aside edges of
 * type toTopic. parseEdges then uses the known topics to orient each edge, links the edges through
 * connectItems and tracks the smallest and largest edge probability.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import processing.core.PApplet;
import processing.xml.XMLElement;

public class ParserTwit extends Parser {

	private String datafile;
	private XMLElement xml;
	
	/**
	 * Holds the toTopic edge elements between parseNodes and parseEdges.
	 */
	private ArrayList tempEdges;

	private double maxProb;
	private double minProb;
	
	public ParserTwit(String filename, PApplet p) {
		datafile = filename;
		xml = new XMLElement(p, datafile);

		System.out.println("loading file..." + datafile);
		
		topics = new HashMap<Integer, Topic>();
		items = new HashMap<Integer, Item>();
		tempEdges = new ArrayList();

		maxTopicConnections = 0;
		minTopicConnections = 1000000;
		maxTopicFreq = 0;
		minTopicFreq = 1000000;

		maxItemConnections = 0;
		minItemConnections = 1000000;
		maxItemFreq = 0;
		minItemFreq = 1000000;
		
		maxProb = 0;
		// Starts high so the first edge probability lowers it.
		minProb = 1000000;
	}

	@Override
	public boolean parseInput(String url) {

		// parse the xml file and extract the nodes, then the edges
		
		System.out.println("Entering Parse Input");
		// Edges are read only after nodes, and only if at least one node was found.
		if (parseNodes()) {
			return parseEdges();
		}
		return false;
	}

	
	
	private boolean parseNodes() {		
		int num = 0;
		
		System.out.println("parsingnodes");

		// the root element is held by xml
		
		System.out.println(xml.getName()+" "+xml.getChildCount());
		for (int i = 0; i < xml.getChildCount(); i++) {
			 XMLElement dnvnode = xml.getChild(i);
			dnvnode.getIntAttribute("Id");

			if (dnvnode.getName().equals("DNVEDGE")) {
				String type = dnvnode.getStringAttribute("Type");

				// Edges of any other type are dropped.
				if (type.equals("toTopic"))
					tempEdges.add(dnvnode);

			} else if (dnvnode.getName().equals("DNVNODE")) {
				String type = dnvnode.getStringAttribute("Type");

				// Any node whose Type is not topic becomes an Item with no posts.
				if (type.equals("topic")) {
					Node node = new Topic(dnvnode.getIntAttribute("Id"),
							dnvnode.getStringAttribute("Label"));

					topics.put(node.getId(), (Topic) node);

				} else {
					Node node = new Item(dnvnode.getIntAttribute("Id"),
							dnvnode.getStringAttribute("Label"), null);

					items.put(node.getId(), (Item) node);
				}
				num++;
			}
		} // for each child

		// Counts nodes only, so a document with edges but no nodes returns false.
		if (num > 0)
			return true;
		else
			return false;
	} // parseNodes

	private boolean parseEdges() {
		// With no toTopic edges the parse is reported as unsuccessful, even if nodes were read.
		if (tempEdges.isEmpty())
			return false;
		
		Iterator it = tempEdges.iterator();
		while ( it.hasNext()) {
			XMLElement input = (XMLElement) it.next();
			 // find which one is topic
			Edge edge;
			
			// An Edge takes the topic id first. If To=5 names a known topic and From=12 does not,
			// the edge is (5, 12); otherwise From is taken as the topic.
			if (topics.containsKey(input.getIntAttribute("To")))
				edge = new Edge(input
					.getIntAttribute("To"), input.getIntAttribute("From"),
					input.getFloatAttribute("Prob"));
			else 
				edge = new Edge(input.getIntAttribute("From"), input
					.getIntAttribute("To"), input.getFloatAttribute("Prob"));
			
			edge.setType("toTopic");
			connectItems(edge.getTopicId(), edge.getItemId(), edge);
			
			// get the max and min prob for the color tone in the arcs
			if (edge.getProb() > maxProb)
				maxProb = edge.getProb();
			if (edge.getProb() < minProb)
				minProb = edge.getProb();
		} // for each edge

			return true;
	} // parse edges

	@Override
	public double getMaxProb() {
		return maxProb;
	}

	public void setMaxProb(double maxProb) {
		this.maxProb = maxProb;
	}

	@Override
	public double getMinProb() {
		return minProb;
	}

	public void setMinProb(double minProb) {
		this.minProb = minProb;
	}

	@Override
	public boolean isParserNSF() {
		return false;
	}

	@Override
	public boolean isParserTwit() {
		return true;
	}

	@Override
	public boolean isParserFB() {
		return false;
	}

	@Override
	public boolean isParserSVD() {
		return false;
	}

	
} // parserTwit
