/*
 * Runs the refinement, composition, common implementation, conjunction, maximal common
 * implementation and generation algorithms on small MTSs, read from text with MTSInput or built by
 * Examples. A refinement algorithm takes the abstraction MTS first and the refinement MTS second,
 * and computeMR or computeTR takes the two start processes in the same order. JUnit makes a new
 * instance for each test, so first and second are rebuilt every time.
 */
package algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import IO.MTSInput;

import com.mxgraph.model.mxCell;

import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import gui.Examples;
import gui.User;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/**
 * The algorithms that the menu "Current MTSs" runs on two processes.
 */
public class AlgorithmsTest {
	/** Two MTSs whose process IDs differ, read as the program reads imported text. */
	private final MTS first = new MTSInput("first", "p$1=a.q$2+?a.r$3+?b.r$3+c.q$2", false).getMTS();
	/**
	 * s$11 has two may a steps to different processes and a must b loop back to itself; the
	 * composition and conjunction tests count on both.
	 */
	private final MTS second = new MTSInput("second", "s$11=?a.t$12+?a.u$13+b.s$11", false).getMTS();

	@Test
	public void modalRefinementAlgorithmsAgree() {
		MTS vm1 = Examples.buildVM1Example();
		MTS vm2 = Examples.buildVM2Example();
		MTS figure5 = Examples.buildFigure5Example();
		// Index i picks the same algorithm in each array, so the loop asks each of the three
		// algorithms all three questions.
		MR[] vm2RefinesVM1 = {new MRNaive(vm1, vm2), new MRImproved(vm1, vm2), new MRMartin(vm1, vm2)};
		MR[] vm1RefinesVM2 = {new MRNaive(vm2, vm1), new MRImproved(vm2, vm1), new MRMartin(vm2, vm1)};
		MR[] s5RefinesS3 = {new MRNaive(figure5, figure5), new MRImproved(figure5, figure5), new MRMartin(figure5, figure5)};
		for (int i = 0; i < 3; i++) {
			assertTrue(vm2RefinesVM1[i].computeMR(vm1.getProcess(1), vm2.getProcess(1)));
			assertFalse(vm1RefinesVM2[i].computeMR(vm2.getProcess(1), vm1.getProcess(1)));
			// Both sides are Figure 5: process 5 is checked against process 3, and every algorithm
			// must say no.
			assertFalse(s5RefinesS3[i].computeMR(figure5.getProcess(3), figure5.getProcess(5)));
		}
		// The refinement's y-move from r1 must reach a1 again, and a1's must w is never answered,
		// so the pair (a3, r2) found on the way through a1 must not count when a2 is tried.
		MTS abstraction = new MTSInput("A", "a$0=?x.a$1+?x.a$2\na$1=?y.a$3+w.a$1\na$2=?y.a$3\na$3=?z.a$1", false).getMTS();
		MTS refinement = new MTSInput("R", "r$10=?x.r$11\nr$11=?y.r$12\nr$12=?z.r$11", false).getMTS();
		assertFalse(new MRNaive(abstraction, refinement).computeMR(abstraction.getProcess(0), refinement.getProcess(10)));
		assertFalse(new MRMartin(abstraction, refinement).computeMR(abstraction.getProcess(0), refinement.getProcess(10)));
		// computeRelation runs on MRImproved after its computeMR call in the loop; the expected
		// text maps 1 to 1 and 2 to 2 on both sides, with \r\n line ends.
		vm2RefinesVM1[1].computeRelation();
		assertEquals("Relation: \r\nrefinementProcesses: \r\n1 : 1\r\n2 : 2\r\nabstractionProcesses: \r\n1 : 1\r\n2 : 2\r\n",
				vm2RefinesVM1[1].getRelation());
	}

	@Test
	public void thoroughRefinementHoldsExactlyWhereEveryImplementationIsOneOfTheAbstraction() {
		// An implementation of s either takes b after a or not, and t allows both, though no single
		// process of t matches s$2, so modal refinement fails.
		MTS t = new MTSInput("T", "t$1=?a.t$2+?a.t$3\nt$2=b.t$4", false).getMTS();
		MTS s = new MTSInput("S", "s$1=?a.s$2\ns$2=?b.s$3", false).getMTS();
		assertTrue(new TRNaive(t, s).computeTR(t.getProcess(1), s.getProcess(1)));
		assertFalse(new MRNaive(t, s).computeMR(t.getProcess(1), s.getProcess(1)));
		// Every implementation of u must take a, by a must transition, which v never allows.
		MTS u = new MTSInput("U", "u$1=a.u$2", false).getMTS();
		MTS v = new MTSInput("V", "v$1=?b.v$1", false).getMTS();
		assertFalse(new TRNaive(v, u).computeTR(v.getProcess(1), u.getProcess(1)));
		// u refines itself: its must step to u$2 is matched by the node of u$2, not by another with the same set.
		assertTrue(new TRNaive(u, u).computeTR(u.getProcess(1), u.getProcess(1)));
	}

	@Test
	public void compositionSynchronizesAndInterleavesWithEveryEdgeJoined() {
		// The array lists the synchronized actions, here only a, so the b and c steps of either
		// side interleave.
		Composition synchronizing = new Composition(new String[] {"a"}, 0);
		synchronizing.computeComposition(first.getProcess(1), second.getProcess(11));
		Process start = synchronizing.getComposition().getProcess(0);
		assertTrue(start.getMustTransitions("a").isEmpty());
		// Each of first's two a steps pairs with each of second's two may a steps, which gives
		// four targets; none is must because second's steps are may.
		assertEquals(4, start.getMayOnlyTransitions("a").size());
		for (Transition transition : start.getMayOnlyTransitions("a")) {
			assertFalse(((SubsetNode) transition.getTarget()).getProcesses().contains(second.getProcess(11)));
		}
		assertEquals(start, start.getMustTransitions("b").get(0).getTarget());
		assertEquals(Arrays.asList(first.getProcess(2), second.getProcess(11)),
				((SubsetNode) start.getMustTransitions("c").get(0).getTarget()).getProcesses());

		// With no shared action, first's must a gives a must step to (q$2, s$11). First's may a
		// and second's two may a steps give the three may-only ones.
		Composition interleaving = new Composition(new String[0], 0);
		interleaving.computeComposition(first.getProcess(1), second.getProcess(11));
		MTS composition = interleaving.getComposition();
		start = composition.getProcess(0);
		assertEquals(Arrays.asList(first.getProcess(2), second.getProcess(11)),
				((SubsetNode) start.getMustTransitions("a").get(0).getTarget()).getProcesses());
		assertEquals(3, start.getMayOnlyTransitions("a").size());
		// The edge cells must match the transition count, and each edge must reach a target cell,
		// so every transition is drawn and attached.
		Object[] edges = composition.getGraph().getChildEdges(composition.getGraph().getDefaultParent());
		assertEquals(composition.getNumberOfTransitions(), edges.length);
		for (Object edge : edges) {
			assertNotNull(((mxCell) edge).getTarget());
		}
	}

	@Test
	public void commonImplementationIsFoundOnlyWhereEveryMustActionIsFollowed() throws Exception {
		MTS vm1 = Examples.buildVM1Example();
		MTS vmc = Examples.buildVMCExample();
		MTS figure3a = Examples.buildFigure3aExample();
		// computeCID takes the start processes as a list, in the order of the MTSs given to the
		// constructor.
		CommonImplementationD found = new CommonImplementationD(Arrays.asList(vm1, vmc), 0);
		assertTrue(found.computeCID(new LinkedList<Process>(Arrays.asList(vm1.getProcess(1), vmc.getProcess(1)))));
		assertEquals(4, found.getCI().getProcesses().size());
		assertEquals(5, found.getCI().getNumberOfTransitions());
		CommonImplementationD notFound = new CommonImplementationD(Arrays.asList(vmc, figure3a), 0);
		assertFalse(notFound.computeCID(new LinkedList<Process>(Arrays.asList(vmc.getProcess(1), figure3a.getProcess(1)))));

		final MTS figure3b = Examples.buildFigure3bExample();
		final boolean[] refused = {true};
		// This pair holds a non-deterministic MTS, so computeCID shows a message; User.answer runs
		// the call and answers that dialog with OK, recording its text in User.messages.
		User.answer(new Runnable() {
			public void run() {
				refused[0] = new CommonImplementationD(Arrays.asList(vmc, figure3b), 0).computeCID(
						new LinkedList<Process>(Arrays.asList(vmc.getProcess(1), figure3b.getProcess(1))));
			}
		}, "OK");
		assertTrue(User.messages.get(0).startsWith("At least one of the MTSs is non-deterministic!"));
		// refused starts as true, so false here shows that the call ran and returned false.
		assertFalse(refused[0]);
	}

	@Test
	public void conjunctionGivesMustAndDisjunctiveTransitionsAndMaxCIKeepsNoMayOnly() {
		Conjunction conjunction = new Conjunction(0);
		conjunction.computeConjunction(first.getProcess(1), second.getProcess(11));
		DProcess start = (DProcess) conjunction.getConjunction().getProcess(0);
		// The group checked has two members, as many as second's a targets.
		DisjunctiveTransition disjunctive = start.getDisjunctiveTransitions().iterator().next();
		assertEquals(2, disjunctive.getTransitions().size());
		// second's must b meets first's may b as a single must step. first's must c has no
		// counterpart in second, so no c step remains.
		assertEquals(1, start.getMustTransitions("b").size());
		assertTrue(start.getMayOnlyTransitions("b").isEmpty());
		assertEquals(2, start.getMayOnlyTransitions("a").size());
		assertTrue(start.getMayTransitions("c").isEmpty());

		// MaxCI takes both MTSs and, later, the two start processes; no process of its result may
		// keep a may-only step.
		MaxCI maxCI = new MaxCI(first, second, 0);
		maxCI.computeMaxCI(first.getProcess(1), second.getProcess(11));
		for (Process process : maxCI.getMaxCI().getProcesses()) {
			assertTrue(process.getMayOnlyTransitions().isEmpty());
		}
		start = (DProcess) maxCI.getMaxCI().getProcess(0);
		assertEquals(3, start.getMustTransitions().size());
		assertEquals(1, start.getDisjunctiveTransitions().size());
	}

	@Test
	public void aGeneratedMTSHasTheAskedNumberOfTransitions() {
		// With two processes and one action, a must transition often lands where a may one is.
		for (int i = 0; i < 20; i++) {
			// Each of the twenty draws asks for two processes, four transitions and one action,
			// and each must count exactly four.
			assertEquals(4, MTSGenerator.generateMTS("random", 2, 4, 1).getNumberOfTransitions());
		}
	}
}
