/*
 * Checks two text round trips. The first uses MTSInput and MTSOutput, where a process is written
 * as name$ID, choices are joined by +, ? marks a may step, and {..|..} holds a disjunctive group.
 * The second reads back with TextInput what TextOutput writes for the Figure 5 example. Each test
 * builds an MTS from text and compares its processes, IDs, names and transitions.
 */
package IO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.Transition;

import gui.Examples;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The text forms that the program imports and exports.
 */
public class TextFormsTest {
	@Test
	public void readsAGroupWrittenInTheNameAndIDForm() {
		// Only process 1 has a name, one; $2 and $3 have IDs alone, and ?d.$1 is a may step back
		// to process 1.
		MTS mts = new MTSInput("DMTS", "one$1={a.$2|a.$3}+?d.$1+{b.$2|c.$3}\r\n$2=b.$2\r\n$3=c.$3\r\n", false).getMTS();
		assertTrue(((DMTS) mts).isDisjunctive());
		assertEquals(3, mts.getProcesses().size());
		// The written form names the target of d as one$1 and puts both groups before the may
		// step, so the output order differs from the typed order.
		assertTrue(new MTSOutput(mts, false).getTextVersion().contains("one$1={a.$2|a.$3}+{b.$2|c.$3}+?d.one$1"));
		Set<Process> targets = new HashSet<Process>();
		// Only the first group yielded is checked, and either group fits: {a.$2|a.$3} and
		// {b.$2|c.$3} both lead to $2 and $3, so the set holds two targets.
		for (Transition transition : ((DProcess) mts.getProcess(1)).getDisjunctiveTransitions().iterator().next().getTransitions()) {
			targets.add(transition.getTarget());
		}
		assertEquals(2, targets.size());
		// The b step of $2 must lead back to $2 itself, so the self-loop survives the reading.
		assertEquals(mts.getProcess(2), mts.getProcess(2).getMustTransitions("b").get(0).getTarget());
	}

	@Test
	public void textOutputAndInputKeepProcessesNamesAndTypes() {
		MTS figure5 = Examples.buildFigure5Example();
		MTS read = new TextInput(new TextOutput(figure5).getTextVersion()).getMTS();
		assertEquals("Figure 5", read.getName());
		assertEquals(6, read.getProcesses().size());
		for (Process process : figure5.getProcesses()) {
			// Processes are matched by ID, so the read MTS must keep each ID of the original.
			Process copy = read.getProcess(process.getID());
			assertEquals(process.getName(), copy.getName());
			assertEquals(describe(process.getMustTransitions()), describe(copy.getMustTransitions()));
			assertEquals(describe(process.getMayOnlyTransitions()), describe(copy.getMayOnlyTransitions()));
		}
	}

	/**
	 * Turns each transition into type, action and target ID, so the comparison ignores order and
	 * object identity, and equal transitions fall into one entry.
	 */
	private Set<String> describe(Iterable<Transition> transitions) {
		Set<String> described = new HashSet<String>();
		for (Transition transition : transitions) {
			described.add(transition.getType() + " " + transition.getAction() + " " + transition.getTarget().getID());
		}
		return described;
	}
}
