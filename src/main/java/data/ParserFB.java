/*
 * Loads a two-level XML file. The constructor reads it through Processing's XMLElement, and
 * parseInput walks every child of every top-level child. DNVNODE elements become topics or items,
 * and DNVEDGE elements are held until all nodes exist. The held edges are then linked through
 * connectItems, weighted by their Prob attribute, while this class tracks the edge probability
 * range.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import processing.core.PApplet;
import processing.xml.XMLElement;

public class ParserFB extends Parser {

	private String datafile;
	private XMLElement xml;
	private ArrayList tempEdges;

	private double maxProb;//for edges
	private double minProb;
	
	
	
	public ParserFB(String filename , PApplet p) {
		datafile=filename;
		xml = new XMLElement(p,datafile);
		System.out.println("loading file..."+datafile);
	
		topics = new HashMap();
		items = new HashMap(); 
		tempEdges = new ArrayList();
		maxTopicConnections=0;
		// High seeds let the first real value become the minimum; the maximums start at zero.
		minTopicConnections=1000000;
		maxTopicFreq=0.0;
		minTopicFreq=1000000.0;
		maxItemConnections=0;
		minItemConnections=1000000;
		maxItemFreq=0.0;
		minItemFreq=1000000.0;
		maxProb=0;//for edges
		minProb=1000000;
		
	}
	
	
	 
	
	/**
	 * Nodes go first because parseEdges decides each edge's direction by looking up ids in topics;
	 * if no nodes are read, this returns false without touching edges.
	 */
	public boolean parseInput(String url){
		System.out.println("Entering Parse Input");
			if(parseNodes()) {
				return parseEdges();
			}
			else{
				return false;
			}
	}
	
	
	
	private boolean parseNodes() {
		int i=0;
		int num=0;
		System.out.println("parsingnodes");
		System.out.println(xml.getName()+" "+xml.getChildCount());
		while (i<xml.getChildCount()) {	
				XMLElement level = xml.getChild(i);
				int j=0;
				while(j<level.getChildCount()){	
					XMLElement dnvnode = level.getChild(j);	
					Node node;
					if(dnvnode.getName().equals("DNVEDGE")){
						tempEdges.add(dnvnode);
					}					
					else if(dnvnode.getName().equals("DNVNODE")){
						String type =dnvnode.getStringAttribute("Type");
						// Any Type value other than topic makes an item with no posts.
						if(type.equals("topic")){
							node = new Topic(dnvnode.getIntAttribute("Id"),dnvnode.getStringAttribute("Label"));
							topics.put(node.getId(),(Topic)node);
						}
						else{
							node = new Item(dnvnode.getIntAttribute("Id"),dnvnode.getStringAttribute("Label"), null);
							items.put(node.getId(),(Item)node);
						}
						
						num++;	
					}
					j++;
				}

			i++;
			
		}
		
		// Succeeds when at least one node was read; edges alone do not count.
		if(num>0){
			return true;
		}else{
			return false;
		}
		
	}
	private boolean parseEdges(){
		if(tempEdges.isEmpty()){
			return false;
		}
		Iterator it = tempEdges.iterator();

		while (it.hasNext()) {
			XMLElement input = (XMLElement)it.next();
			Edge edge;
			// Whichever end is a known topic id goes first in the Edge; if To is not a topic, From
			// is taken as the topic. E.g. From=7, To=3 with 3 a topic builds Edge(3, 7, prob).
			if(topics.containsKey(input.getIntAttribute("To"))){
				edge = new Edge(input.getIntAttribute("To"), input.getIntAttribute("From"), input.getFloatAttribute("Prob"));
			} else{
				edge = new Edge(input.getIntAttribute("From"), input.getIntAttribute("To"), input.getFloatAttribute("Prob"));
			}
			edge.setType("toTopic");
			connectItems(edge.getTopicId(), edge.getItemId(),edge);
			if(edge.getProb()>maxProb){
				maxProb=edge.getProb();
			}
			if(edge.getProb()<minProb){
				minProb=edge.getProb();
			}
		}
		return true;
}






public double getMaxProb() {
	return maxProb;
}




public void setMaxProb(double maxProb) {
	this.maxProb = maxProb;
}




public double getMinProb() {
	return minProb;
}




public void setMinProb(double minProb) {
	this.minProb = minProb;
}


public boolean isParserNSF(){
	return false;
}

public boolean isParserTwit(){
	return false;
}

public boolean isParserFB(){
	return true;
}
public boolean isParserSVD(){
	return false;
}

}
