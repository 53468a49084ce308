package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;

import links.Link;

import org.junit.Before;
import org.junit.Test;

/**
 * InitTwit on the shipped nsf.txt, driven through its controls as a user would.
 */
public class InitTwitTest {

	private InitTwit s;

	@Before
	public void start() throws InterruptedException {
		s = SketchRunner.start(new InitTwit());
	}

	private Link ring(String label) {
		for (Link l : s.lens.getRing().values()) {
			if (l.getLabel().equals(label)) {
				return l;
			}
		}
		throw new AssertionError(label);
	}

	private static double angle(Link l) {
		return Math.atan2(l.getTargetY(), l.getTargetX());
	}

	@Test
	public void loadPutsTopicsOnTheRingAndPullsItemsToTheirTopics() {
		assertTrue(s.hasValidData);
		assertEquals(8, s.lens.getRing().size());
		assertEquals(12, s.lens.getCenter().size());
		for (Link l : s.lens.getRing().values()) {
			assertTrue(l.isShow());
			assertEquals(s.lens.getRadius(), Math.hypot(l.getTargetX(), l.getTargetY()), 0.01);
		}
		for (Link l : s.lens.getCenter().values()) {
			assertTrue(Math.hypot(l.getTargetX(), l.getTargetY()) < s.lens.getRadius());
		}
		// "Thin Films" has one edge, to Materials, and lies in its direction
		assertEquals(angle(ring("Materials")), angle(s.lens.getCenter().get(105)), 1e-3);
	}

	@Test
	public void mapColorToGivesOneColourPerValueAndHidesItemsWithout() {
		// the "Map Color To" list starts under the Make Linear row; its rows are directorate,
		// state, year, ...
		SketchRunner.click(s, 30, 156);
		SketchRunner.frame(s);
		HashMap<String, Integer> colours = new HashMap<String, Integer>();
		for (Link l : s.lens.getCenter().values()) {
			String value = l.getN().getMeta().get("directorate");
			assertTrue(l.isShow());
			if (colours.containsKey(value)) {
				assertEquals(value, (int) colours.get(value), l.getDefaultColor());
			}
			colours.put(value, l.getDefaultColor());
		}
		assertEquals(5, colours.size());

		SketchRunner.click(s, 30, 186);
		SketchRunner.frame(s);
		int hidden = 0;
		for (Link l : s.lens.getCenter().values()) {
			if (l.getN().getMeta().get("year") == null) {
				assertFalse(l.isShow());
				hidden++;
			}
		}
		assertEquals(3, hidden);
	}

	@Test
	public void makeLinearLaysTheRingOnALineAndMakeRingBringsItBack() {
		SketchRunner.clickRow(s, 4);
		assertTrue(s.linearMode);
		ArrayList<Float> xs = new ArrayList<Float>();
		for (Link l : s.lens.getRing().values()) {
			assertEquals(0, l.getTargetY(), 0.01);
			assertFalse(xs.contains(l.getTargetX()));
			xs.add(l.getTargetX());
		}

		SketchRunner.clickRow(s, 4);
		assertFalse(s.linearMode);
		for (Link l : s.lens.getRing().values()) {
			assertEquals(s.lens.getRadius(), Math.hypot(l.getTargetX(), l.getTargetY()), 0.01);
		}
	}

	@Test
	public void editingModeDragsHidesAndBringsBackRingTopics() {
		SketchRunner.clickRow(s, 1);
		assertTrue(s.editMode);

		// drag the Genomics label (at angle 0, text to its right) straight below the centre
		Link genomics = ring("Genomics");
		SketchRunner.drag(s, s.screenX(520, 0, 0), s.screenY(520, 0, 0), s.width / 2, s.height / 2 + 200);
		assertEquals(0, genomics.getCurrentX(), 1);
		assertEquals(s.lens.getRadius(), genomics.getCurrentY(), 1);

		// a click on the Neuroscience label (at angle PI, text to its left) hides it
		Link neuro = ring("Neuroscience");
		SketchRunner.click(s, s.screenX(-540, 0, 0), s.screenY(-540, 0, 0));
		assertTrue(neuro.isForceHide());

		// leaving edit mode lays the seven others out evenly from angle 0 again
		SketchRunner.clickRow(s, 1);
		assertFalse(s.editMode);
		assertEquals(0, angle(genomics), 1e-3);
		assertEquals(2 * Math.PI / 7, angle(ring("Astronomy")), 1e-3);

		// picking it from "Hidden Topics" at the top right brings it back
		SketchRunner.click(s, s.width - 150, 42);
		assertFalse(neuro.isForceHide());
		assertTrue(neuro.isShow());
	}
}
