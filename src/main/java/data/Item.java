/*
 * Concrete node for the item side: the constructor starts with zero total frequency and empty
 * connection and tag maps, and keeps the posts list as given.
 */
package data;

import java.util.ArrayList;
import java.util.HashMap;

public class Item extends Node  {
	


	ArrayList posts;
	
	public Item(int id, String name, ArrayList posts) {
		this.id=id;
		this.label=name;
		this.posts=posts;
		this.totalFreq=0;
		this.connections= new HashMap();
		this.meta= new HashMap();
	}

	
	

	public boolean isTopic(){
		return false;
	}
	
	public boolean isItem(){
		return true;
	}


	public ArrayList getPosts() {
		return posts;
	}


	public void setPosts(ArrayList posts) {
		this.posts = posts;
	}
	
}
