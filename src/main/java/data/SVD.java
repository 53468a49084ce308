/*
 * Decomposes a term-by-document matrix with Jama's singular value decomposition and keeps the
 * rank-k reconstruction for every k. The reconstruction currently selected is turned into
 * topic–item links on the parser. Construction selects the decomposition's numerical rank, and
 * changeRank later switches to another rank. Each switch rebuilds all links from scratch, keeping
 * only cells above probThreshold, with row indexes taken as topic ids and column indexes as item
 * ids.
 */
package data;

import Jama.Matrix;
import Jama.SingularValueDecomposition;

import java.util.HashMap;

public class SVD {

	private SingularValueDecomposition svd;
	private int effectiveRank;
	private int currentRank;
	private Matrix rankMatrix[];
	private Matrix currentMatrix;
	
	private HashMap<Integer, Edge> edges;
	
	private double maxProb = 0;
	/**
	 * maxProb and minProb are not reset between ranks, so they hold the extremes over every rank
	 * shown so far.
	 */
	private double minProb = 100;
	
	private double thresholdMinProb = 100;
	private double thresholdMaxProb = 0;
	
	/**
	 * Cells at or below this value produce no link.
	 */
	private double probThreshold = 0.1;
	
	private Parser p;
	
	// the item topic connections are not kept here;
	// the parser p is asked to connect them.
	public SVD(double[][] A, Parser p) {
				
		edges = new HashMap<Integer, Edge>();
		
		this.p = p;
		System.out.println("SVD Constructor "+p.getTopics().size());
		if (A != null) {
			svd = new SingularValueDecomposition((new Matrix(A)));
			// One reconstruction per singular value.
			rankMatrix = new Matrix[svd.getSingularValues().length];
			makeRankMatrix(svd);
			effectiveRank = svd.rank();
			currentRank = effectiveRank;
			// rankMatrix is indexed from zero, so rank k is stored at k−1.
			currentMatrix = rankMatrix[effectiveRank - 1];
			makeEdges();

		}
	}

	/**
	 * rank must lie between 1 and getSize(); the call rebuilds all links for that rank.
	 */
	public void changeRank(int rank) {

		currentRank = rank;
		currentMatrix = rankMatrix[rank - 1];
		makeEdges();
	}

	/**
	 * Topic id picks the row and item id the column, matching how makeEdges reads the matrix.
	 */
	public double getItemTopicFreq(int topicId, int itemId){
		// get the value from the currentMatrix
		
		return currentMatrix.get(topicId, itemId);
	}
	
	/**
	 * Number of stored reconstructions, which is the highest rank changeRank accepts.
	 */
	public float getSize() {
		return rankMatrix.length;
	}

	public int getURows() {
		return svd.getU().getRowDimension();
	}

	public int getUCols() {
		return svd.getU().getColumnDimension();
	}

	public int getSRows() {
		return svd.getS().getRowDimension();
	}

	public int getSCols() {
		return svd.getS().getColumnDimension();
	}

	public int getVRows() {
		return svd.getV().getRowDimension();
	}

	public int getVCols() {
		return svd.getV().getColumnDimension();
	}

	private void makeEdges() {
		
		// Old links are cleared first so that links from the previous rank do not remain.
		p.clearTopicConnections();
		p.clearItemConnections();
		edges.clear();
		
		for (int j = 0; j < currentMatrix.getRowDimension(); j++) {
			
			for (int k = 0; k < currentMatrix.getColumnDimension(); k++)

			{
				 double prob = currentMatrix.get(j, k);
				 // With the threshold of 0.1, a cell of 0.35 becomes a link and a cell of 0.08
				 // does not.
				 if (prob > probThreshold) {				
					 Edge e = new Edge(j, k, prob);
				
					if (prob > maxProb)
						maxProb = prob;
					if (prob < minProb)
						minProb = prob;
					p.connectItems(j, k, e);
				}
			}
		}
	}

	// rankMatrix[i] holds the rank i+1 approximation: sum of the first i+1 terms U_i * s_i * V_i^T
	void makeRankMatrix(SingularValueDecomposition svd) {
		
		Matrix S = svd.getS();
		Matrix U = svd.getU();
		Matrix V = svd.getV().transpose();
		
		int colSize = U.getColumnDimension();
		int rowSize = U.getRowDimension();

		
		Matrix M = new Matrix(rowSize, colSize);
	

		for (int i = 0; i < colSize; i++) {

			// Column i of U and row i of V transposed form the i-th outer product, which is scaled
			// by the i-th singular value.
			Matrix subU = U.getMatrix(0, rowSize - 1, i, i);
			Matrix subV = V.getMatrix(i, i, 0, colSize - 1);

			// With singular values 3 and 1, rankMatrix[0] is 3·u1·v1ᵀ and rankMatrix[1] adds
			// 1·u2·v2ᵀ to it.
			Matrix temp = subU.times(S.get(i, i));
		
			M.plusEquals(temp.times(subV));
			
			// M keeps accumulating, so each stage is copied; storing M itself would leave every
			// entry pointing at the full sum.
			rankMatrix[i] = M.copy();

		} // for each axis

	}

	public SingularValueDecomposition getSvd() {
		return svd;
	}

	public void setSvd(SingularValueDecomposition svd) {
		this.svd = svd;
	}

	public int getEffectiveRank() {
		return effectiveRank;
	}

	public void setEffectiveRank(int effectiveRank) {
		this.effectiveRank = effectiveRank;
	}

	public int getCurrentRank() {
		return currentRank;
	}

	public void setCurrentRank(int currentRank) {
		this.currentRank = currentRank;
	}

	public Matrix[] getRankMatrix() {
		return rankMatrix;
	}

	public void setRankMatrix(Matrix[] rankMatrix) {
		this.rankMatrix = rankMatrix;
	}

	public Matrix getCurrentMatrix() {
		return currentMatrix;
	}

	public void setCurrentMatrix(Matrix currentMatrix) {
		this.currentMatrix = currentMatrix;
	}

	public HashMap<Integer, Edge> getEdges() {
		return edges;
	}

	public void setEdges(HashMap<Integer, Edge> edges) {
		this.edges = edges;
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

	public double getProbThreshold() {
		return probThreshold;
	}

	public void setProbThreshold(double probThreshold) {
		this.probThreshold = probThreshold;
	}

	public double getThresholdMinProb() {
		return thresholdMinProb;
	}

	public void setThresholdMinProb(double thresholdMinProb) {
		this.thresholdMinProb = thresholdMinProb;
	}

	public double getThresholdMaxProb() {
		return thresholdMaxProb;
	}

	public void setThresholdMaxProb(double thresholdMaxProb) {
		this.thresholdMaxProb = thresholdMaxProb;
	}

	

}
