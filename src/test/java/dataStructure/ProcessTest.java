/*
 * Checks how a process stores transitions. A must step replaces a may step with the same action
 * and target, duplicates are refused, and transitions order by action and then target. A
 * disjunctive transition takes its members out of the may and must lists. Each test gets a new
 * DMTS holding p, a DProcess with ID 1, and q, a plain Process with ID 2, both added in the
 * constructor.
 */
package dataStructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The rules by which processes take their transitions.
 */
public class ProcessTest {
	private final DMTS mts = new DMTS("rules");
	private final DProcess p = new DProcess(1, mts);
	private final Process q = new Process(2, mts);

	public ProcessTest() {
		mts.addProcess(p);
		mts.addProcess(q);
	}

	@Test
	public void aMustTransitionReplacesTheMayOneAndDuplicatesAreRefused() {
		assertTrue(p.addMayTransition(new Transition("a", q)));
		assertTrue(p.addMustTransition(new Transition("a", q)));
		assertTrue(p.getMayOnlyTransitions().isEmpty());
		assertEquals(1, p.getMustTransitions().size());
		// The graph holds a single edge for a to q after the may step was replaced.
		assertEquals(1, mts.getGraph().getChildEdges(mts.getGraph().getDefaultParent()).length);
		assertFalse(p.addMayTransition(new Transition("a", q)));
		assertFalse(p.addMustTransition(new Transition("a", q)));
	}

	@Test
	public void transitionsAreOrderedByActionThenTarget() {
		assertEquals(0, new Transition("a", q).compareTo(new Transition("a", q)));
		// Equal actions fall back to the target, where q sorts after p.
		assertTrue(new Transition("a", q).compareTo(new Transition("a", p)) > 0);
		assertTrue(new Transition("c", p).compareTo(new Transition("a", q)) > 0);
	}

	@Test
	public void aDisjunctiveTransitionTakesItsMembersOutOfTheMayAndMustLists() {
		p.addMayTransition(new Transition("a", q));
		p.addMustTransition(new Transition("b", p));
		assertTrue(p.addDisjunctiveTransition(new DisjunctiveTransition(mts, Arrays.asList(new Transition("a", q), new Transition("b", p)))));
		assertTrue(p.getMayOnlyTransitions().isEmpty());
		assertTrue(p.getMustTransitions().isEmpty());
		// The members still count as may steps, though neither list holds them.
		assertEquals(2, p.getMayTransitions().size());
		// The same members in another order are refused as the same group.
		assertFalse(p.addDisjunctiveTransition(new DisjunctiveTransition(mts, Arrays.asList(new Transition("b", p), new Transition("a", q)))));
		assertTrue(mts.isDisjunctive());
	}
}
