package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import links.Link;

import org.junit.Before;
import org.junit.Test;

import view.LensSVD;

/**
 * A page of two posts, Ann: "Apple, apple banana!" and Ben: "Banana cherry, on it", gives the
 * count matrix apple [2 0], banana [1 1], cherry [0 1] ("on" and "it" are too short).
 */
public class SVDTest {

	private ParserSVD parser;
	private double[][] counts;
	private SVD svd;
	private LensSVD lens;

	@Before
	public void load() {
		parser = new ParserSVD();
		assertTrue(parser.parseInput(getClass().getResource("/data/feed.json").toString()));
		counts = parser.getTermDocMatrix();
		svd = new SVD(counts, parser);
		lens = new LensSVD(parser, svd, new int[] { 1, 2, 3 });
	}

	private int word(String name) {
		for (Map.Entry<Integer, Topic> e : parser.getTopics().entrySet()) {
			if (e.getValue().getLabel().equals(name)) {
				return e.getKey();
			}
		}
		throw new AssertionError(name);
	}

	private int person(String name) {
		for (Map.Entry<Integer, Item> e : parser.getItems().entrySet()) {
			if (e.getValue().getLabel().equals(name)) {
				return e.getKey();
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void loadConnectsWordsAndPeopleAboveTheThreshold() {
		assertEquals(3, parser.getTopics().size());
		assertEquals(2, parser.getItems().size());
		int ann = person("Ann");
		int ben = person("Ben");
		assertEquals(2.0, counts[word("apple")][ann], 0);
		assertEquals(0.0, counts[word("apple")][ben], 0);
		assertEquals(1.0, counts[word("banana")][ben], 0);

		assertEquals(2, svd.getEffectiveRank());
		assertEquals(2, svd.getCurrentRank());
		// at full rank the matrix comes back: a word connects to the people who wrote it
		HashMap<Integer, Double> cherry = parser.getTopicById(word("cherry")).getConnections();
		assertEquals(1, cherry.size());
		assertEquals(1.0, cherry.get(ben), 1e-9);
		assertEquals(2, parser.getTopicById(word("banana")).getNumConnections());
		assertEquals(2, parser.getItemById(ann).getNumConnections());

		// the words stand on the ring, the people in the centre
		assertEquals(3, lens.getRing().size());
		assertEquals("Ann", lens.getCenter().get(ann).getLabel());
		for (Link l : lens.getRing().values()) {
			assertTrue(l.getLabel(), l.isShow());
		}

		// the same page with one post a line: the short first and last lines hold no post
		ParserSVD lines = new ParserSVD();
		assertTrue(lines.parseInput(getClass().getResource("/data/feed-lines.json").toString()));
		assertTrue(Arrays.deepEquals(counts, lines.getTermDocMatrix()));
	}

	@Test
	public void unreadableUrlFails() {
		assertFalse(new ParserSVD().parseInput("file:/no/such/feed"));
		assertFalse(new ParserSVD().parseInput("not a url"));
		assertFalse(new ParserSVD().parseInput(getClass().getResource("/data/feed-empty.json").toString()));
	}

	@Test
	public void rankChangeRebuildsConnectionsFromTheRankKMatrix() {
		int ann = person("Ann");
		int ben = person("Ben");
		// as InitSVD.checkForRankChange: reset the threshold range, change rank, update the lens
		svd.setThresholdMaxProb(0);
		svd.setThresholdMinProb(100);
		svd.changeRank(1);
		lens.updateRankChange();

		assertEquals(1, svd.getCurrentRank());
		double[][] m = svd.getCurrentMatrix().getArray();
		HashMap<Integer, Double> cherry = parser.getTopicById(word("cherry")).getConnections();
		// rank 1 spreads cherry onto Ann; Ben's own value falls under 0.1 and is dropped
		assertTrue(m[word("cherry")][ben] < 0.1);
		assertEquals(1, cherry.size());
		assertEquals(m[word("cherry")][ann], cherry.get(ann), 1e-9);
		assertEquals(m[word("apple")][ben], parser.getTopicById(word("apple")).getConnections().get(ben), 1e-9);
		assertEquals(m[word("apple")][ann], svd.getThresholdMaxProb(), 1e-9);
	}
}
