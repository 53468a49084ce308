/*
 * Base for loaders that fill two id-keyed maps, topics and items, and link them. Subclasses build
 * the maps in parseInput and then call connectItems once per edge, which records the edge on both
 * ends and widens the min/max statistics for connection counts and summed frequency. These
 * statistics change only inside connectItems, so they cover only nodes reached by some edge.
 */
package data;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class Parser {

	protected HashMap<Integer, Topic> topics;
	protected HashMap<Integer, Item> items;
	
	
	

	
	/**
	 * Updated only by connectItems; the minimums work only if subclasses seed them high before any
	 * edge is added.
	 */
	protected int maxTopicConnections; //statistics
	protected int minTopicConnections;
	protected double maxTopicFreq;
	protected double minTopicFreq;
	protected int maxItemConnections;
	protected int minItemConnections;
	protected double maxItemFreq;
	protected double minItemFreq;
	
	
	public HashMap<Integer, Topic> getTopics() {
		return topics;
	}



	public void setTopics(HashMap<Integer, Topic> topics) {
		this.topics = topics;
	}



	public HashMap<Integer, Item> getItems() {
		return items;
	}



	public void setItems(HashMap<Integer, Item> items) {
		this.items = items;
	}



	/**
	 * The topic records itemId and the item records topicId, both with the same edge probability.
	 * A missing id on either side prints a message and skips only that side, so the other node is
	 * still linked. Statistics are compared after the update: a topic going from two to three
	 * connections raises maxTopicConnections to 3 if it was 2.
	 */
	public void connectItems(Integer topicId, Integer itemId, Edge e) {
		Topic t = topics.get(topicId);
		if(t!=null){
			t.addConnection(itemId,e);
			if(t.getNumConnections()>maxTopicConnections){
				maxTopicConnections=t.getNumConnections();
			}
			// Counts only grow between clears, so this minimum reflects a node's count when its
			// edge arrived, not its final count; a topic seen at 1 keeps minTopicConnections at 1
			// even after it reaches 5.
			if(t.getNumConnections()<minTopicConnections){
				minTopicConnections=t.getNumConnections();
			}
			if(t.getTotalFreq()>maxTopicFreq){
				maxTopicFreq=t.getTotalFreq();
			}
			if(t.getTotalFreq()<minTopicFreq){
				minTopicFreq=t.getTotalFreq();
			}

		}	
		else{
			System.out.println("Topic "+topicId+" isn't in list");
		}
		
		Item i = items.get(itemId);
		if(i!=null){
			i.addConnection(topicId,e);
			if(i.getNumConnections()>maxItemConnections){
				maxItemConnections=i.getNumConnections();
			}
			if(i.getNumConnections()<minItemConnections){
				minItemConnections=i.getNumConnections();
			}
			if(i.getTotalFreq()>maxItemFreq){
				maxItemFreq=i.getTotalFreq();
			}
			if(i.getTotalFreq()<minItemFreq){
				minItemFreq=i.getTotalFreq();
			}

			
		}	
		else{
			System.out.println("Item "+itemId+" isn't in list");
		}
		
		
	}
	
	public Item getItemById(int id){
		return items.get(id);
	}
	
	public Topic getTopicById(int id){
		return topics.get(id);
	}
	
	/**
	 * Resets every topic's map and total, but leaves the min/max statistics as they were.
	 */
	public void clearTopicConnections(){
		 Iterator it = topics.entrySet().iterator();
		 while(it.hasNext())
		 {	
			 Map.Entry me = (Map.Entry)it.next();
			 Topic i = (Topic)me.getValue();
			 i.clearConnections();
				
		 }	
	}
	
	public void clearItemConnections(){
		 Iterator it = items.entrySet().iterator();
		 while(it.hasNext())
		 {	
			 Map.Entry me = (Map.Entry)it.next();
			 Item i = (Item)me.getValue();
			 i.clearConnections();
				
		 }	
	}







	public abstract boolean parseInput(String url);

	


	public int getMaxTopicConnections() {
		return maxTopicConnections;
	}



	public void setMaxTopicConnections(int maxTopicConnections) {
		this.maxTopicConnections = maxTopicConnections;
	}



	public int getMinTopicConnections() {
		return minTopicConnections;
	}



	public void setMinTopicConnections(int minTopicConnections) {
		this.minTopicConnections = minTopicConnections;
	}



	public double getMaxTopicFreq() {
		return maxTopicFreq;
	}



	public void setMaxTopicFreq(double maxTopicFreq) {
		this.maxTopicFreq = maxTopicFreq;
	}



	public double getMinTopicFreq() {
		return minTopicFreq;
	}



	public void setMinTopicFreq(double minTopicFreq) {
		this.minTopicFreq = minTopicFreq;
	}



	public int getMaxItemConnections() {
		return maxItemConnections;
	}



	public void setMaxItemConnections(int maxItemConnections) {
		this.maxItemConnections = maxItemConnections;
	}



	public int getMinItemConnections() {
		return minItemConnections;
	}



	public void setMinItemConnections(int minItemConnections) {
		this.minItemConnections = minItemConnections;
	}



	public double getMaxItemFreq() {
		return maxItemFreq;
	}



	public void setMaxItemFreq(double maxItemFreq) {
		this.maxItemFreq = maxItemFreq;
	}



	public double getMinItemFreq() {
		return minItemFreq;
	}



	public void setMinItemFreq(double minItemFreq) {
		this.minItemFreq = minItemFreq;
	}



	/**
	 * Edge probability range, tracked by each subclass rather than here.
	 */
	public abstract double getMaxProb();
	
	public abstract double getMinProb();


	public abstract boolean isParserNSF();
	public abstract boolean isParserTwit();
	public abstract boolean isParserFB();
	public abstract boolean isParserSVD();
}
