package data;

/**
 * A weighted connection between a topic and an item, keyed by their ids.
 */
public class Edge {
	private int t;
	private int i;
	private double prob;
	private String type;

	public Edge(int topicId, int itemId, double prob) {
		this.t = topicId;
		this.i = itemId;
		this.prob = prob;
	}

	public int getT() {
		return t;
	}

	public int getI() {
		return i;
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
