/*
 * Swing panel that lets the user pick one process from each of two MTSs and run an operation on
 * the pair. The constructor lays out the two process combo boxes with the operator label between
 * them, adds checkboxes for the m-refinement case, then adds a Compute button. The type string is
 * both the operator shown to the user and the key that selects, on each click, which action method
 * runs. Every click first maps the two selections to process objects in process1 and process2.
 * Refinement checks report in a ResultPanel tab; the other operations register a new MTS with the
 * main window and open it in a drawing tab.
 */
package gui;

import algorithms.CommonImplementationD;
import algorithms.Composition;
import algorithms.Conjunction;
import algorithms.MR;
import algorithms.MRImproved;
import algorithms.MRNaive;
import algorithms.MaxCI;
import algorithms.TRNaive;

import dataStructure.DMTS;
import dataStructure.MTS;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class AlgorithmPanel extends JPanel {

	private MainWindow mainWindow;
	/**
	 * Matched by exact string equality in the constructor and the click handler; a value matching
	 * no branch makes Compute only resolve the processes.
	 */
	private String type;
	/**
	 * mts1 fills the left combo box and mts2 the right one.
	 */
	private MTS mts1;
	private MTS mts2;
	/**
	 * Set by setProcesses on each click; if no process matches a selection, the field keeps its
	 * previous value, which is null before the first match.
	 */
	private dataStructure.Process process1;
	private dataStructure.Process process2;
	private JLabel operationLabel;
	private JComboBox comboBox1;
	private JComboBox comboBox2;
	private JButton computeButton;
	private JCheckBox mrNaiveCB;
	private JCheckBox mrImprovedCB;
	/**
	 * One constraints object shared by every add call; gridwidth and insets carry over between
	 * calls, so the order of the set/add steps decides the layout.
	 */
	private GridBagConstraints constraints = new GridBagConstraints();

	public AlgorithmPanel(String type, MTS mts1, MTS mts2,
			MainWindow mainWindow) {
		super();
		setLayout(new GridBagLayout());

		this.mainWindow = mainWindow;

		this.type = type;
		this.mts1 = mts1;
		this.mts2 = mts2;

		JLabel label = new JLabel("Please select two processes:");
		// REMAINDER puts the prompt on its own row; RELATIVE then lets the next components share a
		// row until one is added with REMAINDER.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(label, constraints);

		constraints.gridwidth = GridBagConstraints.RELATIVE;

		setComboBoxes();
		
		// Checkboxes exist only for this operator; mrAction reads them without a null check and is
		// only reached for the same operator.
		if (type.equals("<html>≤<sub>m</sub></html>")) {
			setCheckBoxes();
		}

		setComputeButton();
	}

	/**
	 * Called from setComboBoxes between the two combo boxes, which places the operator symbol
	 * between them on the same row.
	 */
	private void setLabel() {
		this.operationLabel = new JLabel(type);
		this.operationLabel.setFont(new Font("Helvetica", Font.BOLD, 24));
		add(operationLabel, constraints);
	}

	private void setComboBoxes() {		
		this.comboBox1 = new JComboBox();
		// Names are collected in the set's iteration order and then sorted as strings, so IDs
		// order lexically: "10" comes before "2".
		String array[] = new String[mts1.getProcesses().size()];
		int i = 0;
		for (dataStructure.Process process : mts1.getProcesses()) {
			array[i] = process.getExtendedName();
			i++;
		}
		
		Arrays.sort(array);
		
		for (int t = 0; t < array.length; t++) {
			this.comboBox1.addItem(array[t]);
		}
		this.comboBox1.setMaximumSize(new Dimension(80, 40));
		// These insets stay on the shared constraints and apply to every component added
		// afterwards.
		constraints.insets = new Insets(10, 10, 10, 10);
		add(comboBox1, constraints);

		setLabel();
		
		this.comboBox2 = new JComboBox();
		array = new String[mts2.getProcesses().size()];
		i = 0;
		for (dataStructure.Process process : mts2.getProcesses()) {
			array[i] = process.getExtendedName();
			i++;
		}
		
		Arrays.sort(array);
		
		for (int t = 0; t < array.length; t++) {
			this.comboBox2.addItem(array[t]);
		}
		this.comboBox2.setMaximumSize(new Dimension(80, 40));
		// Ends the combo row. gridwidth stays REMAINDER afterwards, so each checkbox and the
		// Compute button go on a row of their own.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(comboBox2, constraints);
	}

	private void setComputeButton() {
		this.computeButton = new JButton("Compute");

		this.computeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Must run before any action method, which all read process1 and process2.
				setProcesses();

				if (type.equals("<html>≤<sub>m</sub></html>")) {
					mrAction();
				} else if (type.equals("<html>≤<sub>t</sub></html>")) {
					trAction();
				} else if (type.equals("||")) {
					compositionAction();
				} else if (type.equals("∩")) {
					cIdAction();
				} else if (type.equals("˄")) {
					conjunctionAction();
				} else if (type.equals("<maxCI>")) {
					maxCIAction();
				}
			}

		});

		add(this.computeButton, constraints);
	}

	// Maps the selected combo box entries back to their processes.
	private void setProcesses() {
		for (dataStructure.Process process : this.mts1.getProcesses()) {
			// A process is matched by rebuilding its display text: ID then name in brackets, e.g.
			// ID 3 with name "a" gives "3[a]", or the bare ID when the name is empty. If several
			// processes match, the last one wins.
			if (!process.getName().equals("")) {
				if ((process.getID() + "[" + process.getName() + "]"
						).equals(this.comboBox1.getSelectedItem())) {
					this.process1 = process;
				}
			} else {
				if ((process.getID() + "").equals(
						this.comboBox1.getSelectedItem())) {
					this.process1 = process;
				}
			}
		}

		for (dataStructure.Process process : this.mts2.getProcesses()) {
			if (!process.getName().equals("")) {
				if ((process.getID() + "[" + process.getName() + "]"
						).equals(this.comboBox2.getSelectedItem())) {
					this.process2 = process;
				}
			} else {
				if ((process.getID() + "").equals(
						this.comboBox2.getSelectedItem())) {
					this.process2 = process;
				}
			}
		}
	}
	
	private void setCheckBoxes() {
		this.mrNaiveCB = new JCheckBox("MRNaive");
		this.mrNaiveCB.setSelected(true);
		add(this.mrNaiveCB, constraints);
		
		this.mrImprovedCB = new JCheckBox("MRImproved");
		this.mrImprovedCB.setSelected(true);
		add(this.mrImprovedCB, constraints);
	}

	/**
	 * The MTSs and processes are passed right-hand first: mts2 and process2 come before mts1 and
	 * process1.
	 */
	private void mrAction() {
        long initTime;
        long endTime;
        String output = "";
        boolean isRefining = false;
        MR mr = null;
        // With both boxes ticked, both algorithms run in turn. isRefining and mr then hold
        // MRImproved's values because it runs last. With neither ticked, no result tab is shown.
        if (this.mrNaiveCB.isSelected()) {
		
			MRNaive mrNaive = new MRNaive(mts2, mts1);
			
	        // Only the computeMR call is timed, not the construction of the algorithm object.
	        initTime = System.currentTimeMillis();
	        isRefining = mrNaive.computeMR(process2, process1);
	        endTime = System.currentTimeMillis();
	        
	        output += "Result for MRNaive: " + isRefining + "; Steps: "
	                + mrNaive.stepcounter + "; Time taken: "
	                +(endTime - initTime) + "ms \r\n";
	        mr = mrNaive;
        }
        
        if (this.mrImprovedCB.isSelected()) {

	        MRImproved mrImproved = new MRImproved(mts2, mts1);
	        
	        initTime = System.currentTimeMillis();
	        isRefining = mrImproved.computeMR(process2, process1);
	        endTime = System.currentTimeMillis();

	        // Steps are reported as the BFS step count plus the main step count, e.g. "12 + 30".
	        output += "Result for MRImproved: " + isRefining + "; Steps: "
	                + mrImproved.bfsStepCounter
	                + " + " + mrImproved.stepcounter
	                + "; Time taken: " + (endTime - initTime) + "ms \r\n";

	        mr = mrImproved;
        }
        
        if (this.mrNaiveCB.isSelected() || mrImprovedCB.isSelected()) {
        	// The relation text is appended to the output only when refinement holds.
        	if (isRefining) {
	        	mr.computeRelation();
	        	output += mr.getRelation();
        	}
        	
        	mr.computeRelation();
			ResultPanel resultPanel = new ResultPanel(mainWindow);
			
			// The panel becomes the current component before the tab is added, in the same order
			// as the other actions.
			mainWindow.rightMainPanel.setCurrentComponent(resultPanel);
			
			mainWindow.rightMainPanel.tabbedPane.addCloseTab(
					"MR Result", resultPanel);
			
	        if (isRefining) {
	        	resultPanel.setLabelText("IS refining!");
	        } else {
	        	resultPanel.setLabelText("IS NOT refining!");
	        }
				        
			resultPanel.setText(output);
        }
	}

	private void trAction() {
		String output = "";
		
		// Same argument order as mrAction: right-hand MTS and process first. The time is printed
		// without a unit.
		TRNaive trNaive = new TRNaive(mts2, mts1);
        long initTime = System.currentTimeMillis();
        boolean isRefining = trNaive.computeTR(process2, process1);
        long endTime = System.currentTimeMillis();
        output += "Result for naive algorithm: " + isRefining
                + "; Time taken: " + (endTime - initTime) + "\r\n";
        
		ResultPanel resultPanel = new ResultPanel(mainWindow);
		
		mainWindow.rightMainPanel.setCurrentComponent(resultPanel);
		
		mainWindow.rightMainPanel.tabbedPane.addCloseTab("TR Result", resultPanel);
		
        if (isRefining) {
        	resultPanel.setLabelText("IS refining!");
        } else {
        	resultPanel.setLabelText("IS NOT refining!");
        }
			        
		resultPanel.setText(output);
	}

	private void compositionAction() {
		// The candidate alphabet is the union of outgoing actions of every process in both MTSs,
		// not only the two selected ones.
		HashSet<String> alphabet = new HashSet<String>();
		for (dataStructure.Process process : this.mts1.getProcesses()) {
			alphabet.addAll(process.getOutgoingActions());
		}
		for (dataStructure.Process process : this.mts2.getProcesses()) {
			alphabet.addAll(process.getOutgoingActions());
		}
	
		// Slot 0 holds the "[NO MORE]" sentinel, so the array is one longer than the alphabet.
		String[] options = new String[alphabet.size() + 1];
		options[0] = "[NO MORE]";
	
		Iterator<String> iterator = alphabet.iterator();
		for (int i = 1; i <= alphabet.size(); i++) {
			options[i] = iterator.next();
		}
	
		HashSet<String> synchronizedAlphabetTemp = new HashSet<String>();
		String action = "";
	
		// The dialog repeats until the sentinel is chosen or the dialog is cancelled, which
		// returns null. Picking an action twice has no extra effect because the set drops
		// duplicates.
		while (action != null && !action.equals("[NO MORE]")) {
			action = (String) JOptionPane.showInputDialog(null, "",
				"Add an action to the synchronized alphabet! Else, select '[NO MORE]'!",
				JOptionPane.PLAIN_MESSAGE, null, options, options[0]);

			if (action != null && !action.equals("[NO MORE]")) {
				synchronizedAlphabetTemp.add(action);
			}
		}
	
		// Copies the chosen actions into an array in the set's iteration order, which is
		// unspecified.
		String[] synchronizedAlphabet = new String[synchronizedAlphabetTemp.size()];
		iterator = synchronizedAlphabetTemp.iterator();
		for (int i = 0; i < synchronizedAlphabetTemp.size(); i++) {
			synchronizedAlphabet[i] = iterator.next();
		}
	
		Composition composition = new Composition(synchronizedAlphabet,
				this.mainWindow.getMTSCounter());
		composition.computeComposition(this.process1, this.process2);

		// The result goes into both the created and the opened lists before its drawing tab is
		// opened.
		this.mainWindow.getCreatedMTSs().addLast(composition.getComposition());
		this.mainWindow.getOpenedMTSs().addLast(composition.getComposition());
	
		this.mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(this.mainWindow, this.mainWindow.rightMainPanel,
				new DMTS(composition.getComposition())));
	
		this.mainWindow.rightMainPanel.tabbedPane.addCloseTab(composition.getComposition().getName(),
			this.mainWindow.rightMainPanel.getCurrentComponent());
	}

	private void cIdAction() {
		// Parallel lists: the process at each index belongs to the MTS at the same index.
		LinkedList<MTS> mtss = new LinkedList<MTS>();
		LinkedList<dataStructure.Process> processes = new LinkedList<dataStructure.Process>();
		mtss.addLast(this.mts1);
		mtss.addLast(this.mts2);
		processes.addLast(this.process1);
		processes.addLast(this.process2);
	
		CommonImplementationD dCI = new CommonImplementationD(mtss,
				this.mainWindow.getMTSCounter());

		// The result is registered and drawn only when a common implementation is found; otherwise
		// only a message is shown.
		boolean commonImplementationFound = dCI.computeCID(processes);

		if (commonImplementationFound) {
			JOptionPane.showMessageDialog(null, "Common Implementation found!");
			this.mainWindow.getCreatedMTSs().addLast(dCI.getCI());
			this.mainWindow.getOpenedMTSs().addLast(dCI.getCI());
			this.mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(this.mainWindow,
                    this.mainWindow.rightMainPanel, new DMTS(dCI.getCI())));
			this.mainWindow.rightMainPanel.tabbedPane.addCloseTab(dCI.getCI().getName(),
				this.mainWindow.rightMainPanel.getCurrentComponent());
		} else {
			JOptionPane.showMessageDialog(null,
				"There is no Common Implementation!");
		}
	}

	private void conjunctionAction() {
		// Unlike the other operations, the conjunction object receives only the counter; the MTSs
		// are not passed, only the two processes.
		Conjunction conjunction = new Conjunction(
				this.mainWindow.getMTSCounter());

		conjunction.computeConjunction(process1, process2);

		this.mainWindow.getCreatedMTSs().addLast(conjunction.getConjunction());
		this.mainWindow.getOpenedMTSs().addLast(conjunction.getConjunction());
	
		this.mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(this.mainWindow, this.mainWindow.rightMainPanel,
				new DMTS(conjunction.getConjunction())));
	
		this.mainWindow.rightMainPanel.tabbedPane.addCloseTab(conjunction.getConjunction().getName(),
			this.mainWindow.rightMainPanel.getCurrentComponent());
	}

	private void maxCIAction() {
		// Gets both MTSs and the counter, then computes from the two selected processes; the
		// result is registered and drawn like the composition's.
		MaxCI maxCI = new MaxCI(this.mts1, this.mts2,
				this.mainWindow.getMTSCounter());

		maxCI.computeMaxCI(process1, process2);

		this.mainWindow.getCreatedMTSs().addLast(maxCI.getMaxCI());
		this.mainWindow.getOpenedMTSs().addLast(maxCI.getMaxCI());
	
		this.mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(this.mainWindow, this.mainWindow.rightMainPanel,
				new DMTS(maxCI.getMaxCI())));
	
		this.mainWindow.rightMainPanel.tabbedPane.addCloseTab(
			maxCI.getMaxCI().getName(),
			this.mainWindow.rightMainPanel.getCurrentComponent());
	}
}
