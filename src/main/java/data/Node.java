/*
 * Shared state for both node kinds: connections map a neighbour id to the probability of the
 * linking edge, and totalFreq keeps the running sum of those probabilities, so the two change
 * together through addConnection and clearConnections.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Node {
	int id;
	String label;
	double totalFreq;
	HashMap<Integer, Double> connections; //labelids, probability
	HashMap<String, String> meta; //tags
	
	
	/**
	 * A repeated nodeId overwrites the stored probability, while totalFreq still grows by the new
	 * value.
	 */
	void addConnection(int nodeId, Edge e){
		this.connections.put(nodeId, e.getProb());
		this.totalFreq+=e.getProb();
	}
	void clearConnections(){
		this.connections.clear();
		this.totalFreq=0.0;
	}
	
	public void addMeta(String key, String value){
		this.meta.put(key, value);
	}
	
	
	public boolean hasConnections(){
		if(connections.size()==0){
			return false;
		}
		else{
			return true;
		}
	}
	/**
	 * True once the summed probabilities reach 1.0; for example, connections of 0.5 and 0.5 give
	 * exactly 1.0 and pass.
	 */
	public boolean hasMinFreq(){
		if(totalFreq<1.0){
			return false;
		}
		else{
			return true;
		}
	}



	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public HashMap<Integer, Double> getConnections() {
		return connections;
	}

	public void setConnections(HashMap<Integer, Double> connections) {
		this.connections = connections;
	}

	public int getNumConnections() {
		return connections.size();
	}
	

	public double getTotalFreq() {
		return totalFreq;
	}


	public void setTotalFreq(double totalFreq) {
		this.totalFreq = totalFreq;
	}


	public HashMap<String, String> getMeta() {
		return meta;
	}

	
	public abstract boolean isTopic();
	public abstract boolean isItem();
	public abstract ArrayList getPosts();
	public abstract void setPosts(ArrayList posts);
	
	
	
}
