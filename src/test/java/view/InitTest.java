package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import links.Link;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that Init shares among the sketches, on InitTwit and the shipped nsf.txt.
 */
public class InitTest {

	private InitTwit s;

	@Before
	public void start() throws InterruptedException {
		s = SketchRunner.start(new InitTwit());
	}

	private void moveOnto(Link l) {
		SketchRunner.move(s, s.screenX(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ()),
				s.screenY(l.getCurrentX(), l.getCurrentY(), l.getCurrentZ()));
	}

	@Test
	public void hoverHighlightsAnItemAndOutlinesItsTopics() {
		// "Gene Networks" connects to Genomics and Neuroscience
		Link item = s.lens.getCenter().get(102);
		moveOnto(item);
		assertTrue(item.isSelected());
		for (Link l : s.lens.getRing().values()) {
			assertEquals(l.getLabel(), item.getN().getConnections().containsKey(l.getId()), l.isShowOutline());
		}

		SketchRunner.move(s, 5, s.height - 5);
		assertFalse(item.isSelected());
		for (Link l : s.lens.getRing().values()) {
			assertFalse(l.isShowOutline());
		}

		// from the Genomics label (at angle 0) straight onto the item, the label lets go
		Link genomics = s.lens.getRing().get(2);
		SketchRunner.move(s, s.screenX(520, 0, 0), s.screenY(520, 0, 0));
		assertTrue(genomics.isSelected());
		moveOnto(item);
		assertFalse(genomics.isSelected());
		assertTrue(item.isSelected());
	}

	@Test
	public void viewModeInvertsAndRestores() {
		SketchRunner.clickRow(s, 0);
		assertEquals("items", s.lens.getViewMode());
		assertEquals(12, s.lens.getRing().size());
		for (Link l : s.lens.getRing().values()) {
			assertTrue(l.isItem());
		}
		assertTrue(s.lens.getCenter().get(2).isTopic());
		assertEquals("View Mode: People on Ring", s.controls.getView().label());

		SketchRunner.clickRow(s, 0);
		assertEquals("topics", s.lens.getViewMode());
		assertEquals(8, s.lens.getRing().size());
		assertTrue(s.lens.getRing().get(2).isTopic());
		assertEquals("View Mode: Words on Ring", s.controls.getView().label());
	}

	@Test
	public void rangeShowsOnlyTheRingPositionsInside() {
		// drag the range's low handle (x 20 is 1, x 164 is 50) to 4.5
		SketchRunner.drag(s, 21, 65, 30.3f, 65);
		SketchRunner.frame(s);
		SketchRunner.frame(s);
		int i = 0;
		for (Link l : s.lens.getRing().values()) {
			assertEquals(l.getLabel(), i >= 4, l.isShow());
			i++;
		}
	}

	@Test
	public void dragSpinsTheViewAndKeepsRingLabelsUpright() {
		// nearly half a turn: Genomics (angle 0) goes to the left, Neuroscience (angle PI) to the right
		SketchRunner.drag(s, s.width / 2 + 200, s.height / 2, s.width / 2 - 200, s.height / 2 + 10);
		SketchRunner.frame(s);
		Link genomics = s.lens.getRing().get(2);
		Link neuro = s.lens.getRing().get(6);
		assertTrue(s.screenX(genomics.getCurrentX(), genomics.getCurrentY(), 0) < s.width / 2);
		assertEquals(Math.PI, s.turnUpright(genomics, s.rots[2]), 1e-6);
		assertEquals(0, s.turnUpright(neuro, s.rots[2]), 0);
	}

	@Test
	public void zoomRescalesTheCentreItems() {
		Link item = s.lens.getCenter().get(102);
		int width = item.getWidth();
		s.cam.setDistance(4000);
		SketchRunner.frame(s);
		assertEquals((int) (width * Math.sqrt(8)), item.getDistWidth());
	}
}
