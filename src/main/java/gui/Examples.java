package gui;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.DisjunctiveTransition;
import dataStructure.MTS;
import dataStructure.Transition;

import java.util.LinkedList;
import java.util.List;

/**
 * This class is used to build different examples.
 */
public class Examples {

    /**
     * Builds the Model of the first Vending Machine.
     * It contains two normal Processes.
     *
     * @return The Vending Machine.
     */
    public static MTS buildVM1Example() {
        // build the first coffee machine.
        MTS vm1 = new MTS("Figure VM1");
        // IDs start at 1 here, and getProcess looks processes up by the ID given to the
        // constructor. Each process therefore has to be added before a transition refers to it.
        vm1.addProcess(new dataStructure.Process(1, vm1));
        vm1.addProcess(new dataStructure.Process(2, vm1));
        vm1.getProcess(1).addMayTransition(new Transition("coin", vm1.getProcess(2)));
        vm1.getProcess(2).addMayTransition(new Transition("coffee", vm1.getProcess(1)));
        vm1.getProcess(2).addMayTransition(new Transition("tea", vm1.getProcess(1)));
        return vm1;
    }

    /**
     * Builds the Model of the second Vending Machine.
     * It contains two normal Processes.
     *
     * @return The Vending Machine.
     */
    public static MTS buildVM2Example() {
        // build the second coffee machine.
        MTS vm2 = new MTS("Figure VM2");
        vm2.addProcess(new dataStructure.Process(1, vm2));
        vm2.addProcess(new dataStructure.Process(2, vm2));
        // This differs from VM1 only in this line, where coin is a MUST transition.
        vm2.getProcess(1).addMustTransition(new Transition("coin", vm2.getProcess(2)));
        vm2.getProcess(2).addMayTransition(new Transition("coffee", vm2.getProcess(1)));
        vm2.getProcess(2).addMayTransition(new Transition("tea", vm2.getProcess(1)));
        return vm2;
    }

    /**
     * Builds the Model of a combined Vending Machine.
     * It contains four Processes.
     *
     * @return The Vending Machine.
     */
    public static MTS buildVMCExample() {
        // build the combined coffee machine.
        MTS vmC = new MTS("Figure VMC");
        vmC.addProcess(new dataStructure.Process(1, vmC));
        vmC.addProcess(new dataStructure.Process(2, vmC));
        vmC.addProcess(new dataStructure.Process(3, vmC));
        vmC.addProcess(new dataStructure.Process(4, vmC));
        // All five transitions are MUST. Process 2 offers coffee back to 1 or tea to 3, and 3
        // needs a second coin before coffee.
        vmC.getProcess(1).addMustTransition(new Transition("coin", vmC.getProcess(2)));
        vmC.getProcess(2).addMustTransition(new Transition("coffee", vmC.getProcess(1)));
        vmC.getProcess(2).addMustTransition(new Transition("tea", vmC.getProcess(3)));
        vmC.getProcess(3).addMustTransition(new Transition("coin", vmC.getProcess(4)));
        vmC.getProcess(4).addMustTransition(new Transition("coffee", vmC.getProcess(1)));
        return vmC;
    }

    /**
     * Builds the Model of the example in Figure 3a.
     * 
     * @return Figure 3a as a MTS.
     */
    public static MTS buildFigure3aExample() {
    	// build the example.
        MTS figure3a = new MTS("Figure 3a");
        figure3a.addProcess(new dataStructure.Process(1, figure3a));
        figure3a.addProcess(new dataStructure.Process(2, figure3a));
        figure3a.addProcess(new dataStructure.Process(3, figure3a));
        // Two MAY steps on action a follow each other, with no MUST transition at all.
        figure3a.getProcess(1).addMayTransition(new Transition("a", figure3a.getProcess(2)));
        figure3a.getProcess(2).addMayTransition(new Transition("a", figure3a.getProcess(3)));
        return figure3a;
    }

    /**
     * Builds the Model of the example in Figure 3b.
     * 
     * @return Figure 3b as a MTS.
     */
    public static MTS buildFigure3bExample() {
    	// build the example.
        MTS figure3b = new MTS("Figure 3b");
        figure3b.addProcess(new dataStructure.Process(1, figure3b));
        figure3b.addProcess(new dataStructure.Process(2, figure3b));
        figure3b.addProcess(new dataStructure.Process(3, figure3b));
        figure3b.addProcess(new dataStructure.Process(4, figure3b));
        // Process 1 has two MAY branches on a. Only the one through 2 continues, with a MUST a to
        // 3.
        figure3b.getProcess(1).addMayTransition(new Transition("a", figure3b.getProcess(2)));
        figure3b.getProcess(1).addMayTransition(new Transition("a", figure3b.getProcess(4)));
        figure3b.getProcess(2).addMustTransition(new Transition("a", figure3b.getProcess(3)));
        return figure3b;
    }

    /**
     * Builds the MTS of the example in Figure 5.
     * 
     * @return Figure 5 as a MTS.
     */
    public static MTS buildFigure5Example() {
        MTS figure5 = new MTS("Figure 5");
        // The names S1 to S6 follow the IDs, so getProcess(n) is Sn. They are given before the
        // processes are drawn, because a node's label is set when it is inserted.
        figure5.addProcess(new dataStructure.Process(1, figure5, "S1"));
        figure5.addProcess(new dataStructure.Process(2, figure5, "S2"));
        figure5.addProcess(new dataStructure.Process(3, figure5, "S3"));
        figure5.addProcess(new dataStructure.Process(4, figure5, "S4"));
        figure5.addProcess(new dataStructure.Process(5, figure5, "S5"));
        figure5.addProcess(new dataStructure.Process(6, figure5, "S6"));
        figure5.getProcess(1).addMustTransition(new Transition("a", figure5.getProcess(2)));
        figure5.getProcess(1).addMayTransition(new Transition("a", figure5.getProcess(3)));
        figure5.getProcess(1).addMayTransition(new Transition("b", figure5.getProcess(4)));
        figure5.getProcess(2).addMustTransition(new Transition("a", figure5.getProcess(5)));
        figure5.getProcess(2).addMustTransition(new Transition("a", figure5.getProcess(3)));
        figure5.getProcess(3).addMustTransition(new Transition("b", figure5.getProcess(4)));
        figure5.getProcess(3).addMustTransition(new Transition("b", figure5.getProcess(6)));
        // Process 4 has a MUST self-loop on a.
        figure5.getProcess(4).addMustTransition(new Transition("a", figure5.getProcess(4)));
        figure5.getProcess(5).addMustTransition(new Transition("b", figure5.getProcess(6)));
        figure5.getProcess(6).addMayTransition(new Transition("a", figure5.getProcess(4)));
        return figure5;
    }

    /**
     * Builds a sample DMTS.
     * 
     * @return The sample DMTS.
     */
    public static MTS buildSampleDMTS() {
    	DMTS sampleDMTS = new DMTS("Sample DMTS");
    	// three processes,
    	sampleDMTS.addProcess(new DProcess(1, sampleDMTS));
    	sampleDMTS.addProcess(new dataStructure.Process(2, sampleDMTS));
    	sampleDMTS.addProcess(new dataStructure.Process(3, sampleDMTS));
    	// one disjunctive transition leading from the first to the second and third
    	List<Transition> list = new LinkedList<Transition>();
        // Both options use action a and lead to processes 2 and 3.
        list.add(new Transition("a", sampleDMTS.getProcess(2)));
        list.add(new Transition("a", sampleDMTS.getProcess(3)));
        ((DProcess) sampleDMTS.getProcess(1)).addDisjunctiveTransition(new DisjunctiveTransition(sampleDMTS, list));
    	// one self-transition each on the second and third process
    	sampleDMTS.getProcess(2).addMustTransition(new Transition("b", sampleDMTS.getProcess(2)));
    	sampleDMTS.getProcess(3).addMustTransition(new Transition("c", sampleDMTS.getProcess(3)));
    	// The system is built as a DMTS but returned as an MTS.
    	return sampleDMTS;
    }

}
