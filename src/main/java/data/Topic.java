/*
 * A topic node, built with an id, a label, zero total frequency and empty connection and meta
 * maps; it reports itself as a topic, not an item, and holds no posts.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;

public class Topic extends Node{

	public Topic(int id, String name) {
		
		this.id = id;
		label = name;
		totalFreq = 0;
		
		connections = new HashMap<>();
		meta = new HashMap<>();
	}
	
	
	@Override
	public boolean isTopic() {
		return true;
	}

	@Override
	public boolean isItem() {
		return false;
	}


	@Override
	public ArrayList getPosts() {
		return null;
	}


	@Override
	public void setPosts(ArrayList posts) {
		
	}
}
