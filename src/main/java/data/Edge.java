package data;

/**
 * A weighted connection between a topic and an item, keyed by their ids.
 */
public class Edge {
	private int topicId;
	private int itemId;
	private double prob;
	private String type;

	public Edge(int topicId, int itemId, double prob) {
		this.topicId = topicId;
		this.itemId = itemId;
		this.prob = prob;
	}

	public int getTopicId() {
		return topicId;
	}

	public int getItemId() {
		return itemId;
	}

	public double getProb() {
		return prob;
	}

	public void setProb(double prob) {
		this.prob = prob;
	}

	public void setType(String type) {
		this.type = type;
	}
}
