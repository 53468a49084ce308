/*
 * Loads the sample files through the NSF, Facebook-movie and Twitter parsers and checks what each
 * one builds: how many topics and items, the weight on each topic-item connection, the lowest and
 * highest weight, and the connection counts. Each test makes its parser from a file name and a
 * PApplet, calls parseInput, then reads the results through lookups by id. A connection is looked
 * up from both ends, so the topic's map and the item's map must agree on the same weight, as the
 * 0.25 between topic 2 and item 106 shows.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import processing.core.PApplet;

public class ParserTest {

	/**
	 * The parsers are handed this PApplet without it ever being started as a sketch.
	 */
	private PApplet p = new PApplet();

	@Test
	public void nsfReadsTopicsItemsPercentsAndMeta() {
		ParserNSF parser = new ParserNSF("nsf.txt", p);
		// The file is named in the constructor, so the argument here is null; true means the parse
		// succeeded.
		assertTrue(parser.parseInput(null));
		assertEquals(8, parser.getTopics().size());
		assertEquals(12, parser.getItems().size());

		// "Brain Mapping" has three topicEdges, each with its own percent
		HashMap<Integer, Double> brain = parser.getItemById(106).getConnections();
		assertEquals(3, brain.size());
		assertEquals(0.65, brain.get(6), 1e-9);
		assertEquals(0.25, brain.get(2), 1e-9);
		assertEquals(0.1, brain.get(8), 1e-9);
		assertEquals(0.25, parser.getTopicById(2).getConnections().get(106), 1e-9);
		assertEquals("BIO", parser.getItemById(106).getMeta().get("directorate"));

		// The extremes run over every edge read: 0.9 is the largest weight and 0.05 the smallest,
		// and the item connection counts span 1 to 3, the 3 that Brain Mapping reaches.
		assertEquals(0.9, parser.getMaxProb(), 1e-9);
		assertEquals(0.05, parser.getMinProb(), 1e-9);
		assertEquals(3, parser.getMaxItemConnections());
		assertEquals(1, parser.getMinItemConnections());
		// every item key is listed once per item that has it: 12 directorates, 12 states, 9 years
		assertEquals(33, parser.getItemMetaFields().size());
		// The key list keeps an order in which directorate comes first.
		assertEquals("directorate", parser.getItemMetaFields().get(0));
	}

	@Test
	public void fbOrientsEdgesFromEitherEndToTheTopic() {
		ParserFB parser = new ParserFB("largeMoviesGraphWithFriendEdges.dnv", p);
		assertTrue(parser.parseInput(null));
		assertEquals(10, parser.getTopics().size());
		assertEquals(12, parser.getItems().size());

		// "Alien" is the From end of all its edges, "Amelie" the To end of Chloe's
		HashMap<Integer, Double> alien = parser.getTopicById(3).getConnections();
		assertEquals(3, alien.size());
		assertEquals(0.81, alien.get(102), 1e-6);
		// Item 106 holds an edge to Alien, topic 3, from the item side, with its own weight of
		// 0.78.
		assertEquals(0.78, parser.getItemById(106).getConnections().get(3), 1e-6);
		// Chloe, item 103, is the To end of her edge to topic 4, yet it is still filed under the
		// item with the topic as its key.
		assertEquals(0.87, parser.getItemById(103).getConnections().get(4), 1e-6);

		assertEquals(0.9, parser.getMaxProb(), 1e-6);
		assertEquals(0.28, parser.getMinProb(), 1e-6);
		assertEquals(4, parser.getMaxTopicConnections());
		assertEquals(3, parser.getMaxItemConnections());
	}

	@Test
	public void twitKeepsOnlyToTopicEdges() {
		ParserTwit parser = new ParserTwit("twit.dnv", p);
		assertTrue(parser.parseInput(null));
		assertEquals(2, parser.getTopics().size());
		assertEquals(2, parser.getItems().size());

		// the edge listed before its nodes counts; the "follows" edge between users does not
		assertEquals(0.5, parser.getItemById(10).getConnections().get(1), 1e-9);
		assertEquals(0.25, parser.getItemById(10).getConnections().get(2), 1e-9);
		// Item 11 keeps just its one topic edge; the follows edge to user 10 adds no entry.
		assertEquals(1, parser.getItemById(11).getNumConnections());
		assertFalse(parser.getItemById(11).getConnections().containsKey(10));
		assertEquals(0.75, parser.getMaxProb(), 1e-9);
		assertEquals(0.25, parser.getMinProb(), 1e-9);
		assertEquals(2, parser.getMaxTopicConnections());
	}
}
