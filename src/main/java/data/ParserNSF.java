/*
 * Loads a flat XML file whose direct children are DNVNODE and DNVEDGE elements. Nodes become
 * topics or items and carry their child Key/Value pairs as tags. Edges are kept only when typed
 * topicEdge and are linked after all nodes, taking their weight from a child tagged percent. Tag
 * keys are also logged in order into two maps, one for topics and one for items, keyed by a
 * running counter.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import processing.core.PApplet;
import processing.xml.XMLElement;

public class ParserNSF  extends Parser{
	private String datafile;
	private XMLElement xml;
	private ArrayList tempEdges;
	private double maxProb;
	private double minProb;
	/**
	 * Keyed by insertion counter, not by key name, so a key shared by many nodes appears once per
	 * node.
	 */
	private HashMap topicMetaFields;
	private HashMap itemMetaFields;
	private int topicCounter= 0;
	private int itemCounter =0;
	
	public ParserNSF(String filename , PApplet p) {
		datafile=filename;
		xml = new XMLElement(p,datafile);
		System.out.println("loading file..."+datafile);
	
		topics = new HashMap();
		items = new HashMap();
		topicMetaFields = new HashMap();
		itemMetaFields = new HashMap();
		
		tempEdges = new ArrayList();
		maxTopicConnections=0;
		// Minimum seeds start high so the first value read replaces them.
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
	
	
	 
	
	public boolean parseInput(String url){
		System.out.println("Entering Parse Input");
			// Nodes first, since edge direction depends on topics already being filled.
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
		for(i=0; i<xml.getChildCount(); i++){	
				XMLElement dnvnode = xml.getChild(i);
				dnvnode.getIntAttribute("Id");
				
				if(dnvnode.getName().equals("DNVEDGE")){
					String type =dnvnode.getStringAttribute("Type");
					if(type.equals("topicEdge")){
						tempEdges.add(dnvnode);
					}
				}					
				else if(dnvnode.getName().equals("DNVNODE")){
					String type =dnvnode.getStringAttribute("Type");
					Node node;
					if(type.equals("topic")){
						 node = new Topic(dnvnode.getIntAttribute("Id"),dnvnode.getStringAttribute("Label"));
						topics.put(node.getId(),(Topic)node);
					}
					else{
						 node = new Item(dnvnode.getIntAttribute("Id"),dnvnode.getStringAttribute("Label"), null);
						items.put(node.getId(),(Item)node);
					}
					
					// Every child element of a node is read as a tag, whatever its element name.
					XMLElement[] meta = dnvnode.getChildren();
					for(int k=0; k<meta.length; k++ ){
						node.addMeta(meta[k].getStringAttribute("Key"),meta[k].getStringAttribute("Value"));
						
						if(type.equals("topic")){
							// E.g. two topics, each with tags a and b, fill counters 0 to 3 with
							// a, b, a, b.
							topicMetaFields.put(topicCounter++, meta[k].getStringAttribute("Key"));
						}
						else{
							itemMetaFields.put(itemCounter++, meta[k].getStringAttribute("Key"));
						}
					}
					num++;	
				}
			
		}
		
		// One node is enough to continue to edges.
		if(num>0){
			return true;
		}else{
			return false;
		}
		
	}
	private boolean parseEdges(){
		System.out.println("Temp Edges"+tempEdges.size());
		// No topicEdge elements means failure, even though nodes were loaded.
		if(tempEdges.isEmpty()){
			return false;
		}
		Iterator it = tempEdges.iterator();

		while (it.hasNext()) {
			XMLElement input = (XMLElement)it.next();
			Edge edge;
			if(topics.containsKey(input.getIntAttribute("To"))){
				// Probability starts at 0.0 and stays there when no percent tag is found.
				edge = new Edge(input.getIntAttribute("To"), input.getIntAttribute("From"), 0.0);
			} else{
				edge = new Edge(input.getIntAttribute("From"), input.getIntAttribute("To"), 0.0);
			}
			XMLElement[] meta = input.getChildren();
			System.out.println("Meta Size"+meta.length);
			for(int k=0; k<meta.length; k++ ){
				// If several children carry percent, the last one wins; getDoubleAttribute reads
				// Value as a double.
				if(meta[k].getStringAttribute("Key").equals("percent")){
					System.out.println("Adding"+ meta[k].getDoubleAttribute("Value"));
					edge.setProb(meta[k].getDoubleAttribute("Value"));
				}
	
			}
			edge.setType("toTopic");
			connectItems(edge.getTopicId(), edge.getItemId(),edge);
			System.out.println(edge.getProb());
			// Edges without a percent tag pull minProb down to 0.0.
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
public HashMap getTopicMetaFields(){
	return topicMetaFields;
}

public HashMap getItemMetaFields(){
	return itemMetaFields;
}

public boolean isParserNSF(){
	return true;
}

public boolean isParserTwit(){
	return false;
}

public boolean isParserFB(){
	return false;
}
public boolean isParserSVD(){
	return false;
}


}
