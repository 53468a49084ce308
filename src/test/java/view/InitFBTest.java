/*
 * Starts InitFB through SketchRunner and checks that movies stand on the ring and people in the
 * centre, that hovering a person selects it, and that clicking the View Mode row swaps the two
 * sets.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import links.Link;

import org.junit.Test;

public class InitFBTest {

	@Test
	public void loadShowsMoviesOnTheRingPeopleInsideHoverAndInvert() throws InterruptedException {
		InitFB s = SketchRunner.start(new InitFB());
		assertTrue(s.hasValidData);
		assertEquals(10, s.lens.getRing().size());
		assertEquals(12, s.lens.getCenter().size());
		assertTrue(s.lens.getRing().get(3).isTopic());

		Link chloe = s.lens.getCenter().get(103);
		// screenX and screenY project Chloe's current 3D position to window pixels, so the move
		// lands on her under the present camera.
		SketchRunner.move(s, s.screenX(chloe.getCurrentX(), chloe.getCurrentY(), chloe.getCurrentZ()),
				s.screenY(chloe.getCurrentX(), chloe.getCurrentY(), chloe.getCurrentZ()));
		assertTrue(chloe.isSelected());

		SketchRunner.clickRow(s, 0);
		assertEquals("items", s.lens.getViewMode());
		assertTrue(s.lens.getRing().get(103).isItem());
	}
}
