package gui;

import IO.MTSInput;
import IO.MTSOutput;

import algorithms.DeterministicHull;
import algorithms.MTSGenerator;
import algorithms.RuntimeTests;

import dataStructure.DMTS;
import dataStructure.MTS;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

/**
 * This GUI is the leaf of the Composite Pattern and represents a panel with its
 * own toolBar and a tabbedPane.
 */
public class GUI extends JPanel {
	/**
	 * Some capabilities of the Panel depend on whether there are two Panels or
	 * only one.
	 */
	public boolean isSingleGUI;
	/**
	 * It is sometimes necessary to know if this is the left side of Main GUI or
	 * the right one.
	 */
	boolean isLeftGUI;
	/**
	 * The MainWindow class can be seen as the component of the Composite.
	 */
	private MainWindow mainWindow;
	/**
	 * The tabbedPane shows the various MTS created by the user.
	 */
	protected JCloseTabbedPane tabbedPane;
	/**
	 * The toolBar is the set of all buttons, apart from those that are used for
	 * drawing.
	 */
	JToolBar jToolBar;
	/**
	 * The drawingToolBar has the buttons that can be used to draw
	 * relationships.
	 */
	private JToolBar drawingToolBar;
	/**
	 * Button that decides the semantics of drawings relationships between two
	 * nodes.
	 */
	private JButton transitionButton;
	/**
	 * Button that makes this GUI switch its layout.
	 */
	private JButton switchLayoutButton;
	/**
	 * Button that opens the current tab in the other GUI.
	 */
	JButton switchTabButton;
	/**
	 * Button that makes the algorithms available to use.
	 */
	JButton algorithmsButton;
	/**
	 * Button that can be used to export MTS.
	 */
	JButton exportButton;
	/**
	 * Button that renames the MTS of the current DrawPanel.
	 */
	JButton renameMTSButton;
	/**
	 * This variable represents the current type of new transitions: 1 = MAY, 2
	 * = MUST, 3 = DIS
	 */
	private int currentTransitionType;
	/**
	 * Only one tab is visible at a time - thus it is required to have a
	 * representation of this current tab on this level.
	 */
	private Component currentTab;

	/**
	 * Constructor of GUI. Decides if this GUI is the left or the right GUI and
	 * creates every part of this panel - ToolBar, drawingToolBar and
	 * tabbedPane.
	 */
	public GUI(MainWindow mainPanel, boolean leftSide) {
		this.isLeftGUI = leftSide;
		this.mainWindow = mainPanel;
		// Two-panel mode is the default. isSingleGUI is public so the owning window can change it.
		isSingleGUI = false;
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// The order of these calls fixes the vertical order under the Y_AXIS BoxLayout: toolbar,
		// then drawing toolbar, then tabs.
		buildToolBar(this);
		buildDrawingToolBar();
		buildTabbedPane();
	}

	/**
	 * Builds the ToolBar and therefore every button, apart from those for the
	 * drawing mode. For every button an action-listener is created.
	 * 
	 * @param gui
	 *            this GUI, passed on to the panels that are opened from here
	 */
	private void buildToolBar(final GUI gui) {

		jToolBar = new JToolBar();
		jToolBar.setFloatable(false);

		/**
		 * Button that let's the user create a new Mts, either by importing a
		 * file, drawing the Mts by hand or creating a random Mts
		 */
		final JButton newButton = new JButton("New");
		newButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String[] options = {"Display MTS", "Import MTS", "Draw MTS", "Generate Random MTS",
						"Runtime Test on Algorithms"};
				String decision = (String) JOptionPane.showInputDialog(null, "", "Please select an option:",
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (decision != null) {
					if (decision.equals("Display MTS")) {
						MTS selectedMTS = mainWindow.selectMTS("Please select an MTS to display:");
						if (selectedMTS != null) {
							// An MTS that is already open elsewhere is not shown twice. A copy is
							// rebuilt from its text form under a new name, and only the copy is
							// recorded as created.
							if (mainWindow.getOpenedMTSs().contains(selectedMTS)) {
								// create a copy of the selected MTS which will be
								// added to the tabbedPane
								MTS copy = new MTSInput("[" + mainWindow.getMTSCounter() + "] Copy of "
										+ selectedMTS.getName(), new MTSOutput(selectedMTS, false).getTextVersion(), false)
										.getMTS();
								mainWindow.getCreatedMTSs().addLast(copy);
								// setCurrentComponent must run first, because addCloseTab is
								// handed currentTab.
								setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(copy)));
								tabbedPane.addCloseTab(copy.getName(), currentTab);
							} else {
								setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(selectedMTS)));
								tabbedPane.addCloseTab("[" + mainWindow.getMTSCounter() + "] " + selectedMTS.getName(),
										currentTab);
								mainWindow.getOpenedMTSs().addLast(selectedMTS);
							}
						}
					} else if (decision.equals("Import MTS")) {
						tabbedPane.addCloseTab("Import MTS", new ImportPanel(mainWindow, gui));
					} else if (decision.equals("Draw MTS")) {
						// A hand-drawn MTS starts empty and is recorded as both opened and
						// created.
						DMTS newMTS = new DMTS("[" + mainWindow.getMTSCounter() + "] New MTS");
						mainWindow.getOpenedMTSs().addLast(newMTS);
						mainWindow.getCreatedMTSs().addLast(newMTS);
						setCurrentComponent(new DrawPanel(mainWindow, gui, newMTS));
						tabbedPane.addCloseTab(newMTS.getName(), currentTab);
					} else if (decision.equals("Generate Random MTS")) {
						try {
							String[] options2 = {"MTS", "dMTS", "DMTS"};
							String decision2 = (String) JOptionPane.showInputDialog(null, "",
									"Please select a type:", JOptionPane.QUESTION_MESSAGE, null, options2,
									options2[0]);
							// The three numbers are asked for even if the type dialog was
							// cancelled. That case only fails later, at decision2.equals.
							final int numberOfProcesses = Integer.parseInt(JOptionPane.showInputDialog(null,
									"Please insert the number of processes that the MTS should have:", "Input",
									JOptionPane.QUESTION_MESSAGE));
							final int numberOfTransitions = Integer.parseInt(JOptionPane.showInputDialog(null,
									"Please insert the number of transitions that the MTS should have:", "Input",
									JOptionPane.QUESTION_MESSAGE));
							final int numberOfLabels = Integer.parseInt(JOptionPane.showInputDialog(null,
									"Please insert the maximum number of different actions that the MTS"
											+ " should have:", "Input", JOptionPane.QUESTION_MESSAGE));
							// Fewer than 5 processes may use every possible transition (processes
							// * processes * labels). From 5 processes up, only 90% of that is
							// allowed. For example, 3 processes and 2 labels allow 18 transitions,
							// while 10 processes and 3 labels allow at most 270 of 300.
							if (numberOfProcesses < 5) {
								if (numberOfTransitions > (numberOfProcesses * numberOfProcesses * numberOfLabels)) {
									JOptionPane.showMessageDialog(null, "Too many transitions!", "Error",
											JOptionPane.WARNING_MESSAGE);
								} else {
									MTS generatedMTS;
									if (decision2.equals("DMTS")) {
										generatedMTS = MTSGenerator.generateDMTS("[" + mainWindow.getMTSCounter()
												+ "] Random " + numberOfProcesses + ", "
												+ numberOfTransitions + ", " + numberOfLabels, numberOfProcesses, numberOfTransitions, numberOfLabels);
									} else if (decision2.equals("dMTS")) {
										generatedMTS = MTSGenerator.generatedMTS("[" + mainWindow.getMTSCounter()
												+ "] Random " + numberOfProcesses + ", "
												+ numberOfTransitions + ", " + numberOfLabels, numberOfProcesses, numberOfTransitions, numberOfLabels);
									} else {
										generatedMTS = MTSGenerator.generateMTS("[" + mainWindow.getMTSCounter()
												+ "] Random " + numberOfProcesses + ", "
												+ numberOfTransitions + ", " + numberOfLabels, numberOfProcesses,
												numberOfTransitions, numberOfLabels);
									}
									mainWindow.getCreatedMTSs().addLast(generatedMTS);
									mainWindow.getOpenedMTSs().addLast(generatedMTS);
									setCurrentComponent(new DrawPanel(mainWindow, gui,
											new DMTS(generatedMTS)));
									tabbedPane.addCloseTab(generatedMTS.getName(), currentTab);
								}
							} else {
								if (numberOfTransitions > 0.9 * (numberOfProcesses * numberOfProcesses * numberOfLabels)) {
									JOptionPane.showMessageDialog(null, "Too many transitions!", "Error",
											JOptionPane.WARNING_MESSAGE);
								} else {
									MTS generatedMTS;
									if (decision2.equals("DMTS")) {
										generatedMTS = MTSGenerator.generateDMTS("Random " + numberOfProcesses
												+ ", " + numberOfTransitions + ", " + numberOfLabels
												+ " [" + mainWindow.getMTSCounter() + "]", numberOfProcesses,
												numberOfTransitions, numberOfLabels);
									} else if (decision2.equals("dMTS")) {
										generatedMTS = MTSGenerator.generatedMTS("Random " + numberOfProcesses
												+ ", " + numberOfTransitions + ", " + numberOfLabels
												+ " [" + mainWindow.getMTSCounter() + "]", numberOfProcesses,
												numberOfTransitions, numberOfLabels);
									} else {
										generatedMTS = MTSGenerator.generateMTS("Random " + numberOfProcesses
												+ ", " + numberOfTransitions + ", " + numberOfLabels
												+ " [" + mainWindow.getMTSCounter() + "]", numberOfProcesses,
												numberOfTransitions, numberOfLabels);
									}
									mainWindow.getCreatedMTSs().addLast(generatedMTS);
									mainWindow.getOpenedMTSs().addLast(generatedMTS);
									setCurrentComponent(new DrawPanel(mainWindow, gui,
											new DMTS(generatedMTS)));
									tabbedPane.addCloseTab(generatedMTS.getName(), currentTab);
								}
							}
						} catch (NumberFormatException exception) {
							JOptionPane.showMessageDialog(null, "Wrong input format - the execution " + "will be cancelled!",
									"Error", JOptionPane.WARNING_MESSAGE);
						} catch (NullPointerException exception) {
							// Reached when the type dialog was cancelled: decision2 stays null and
							// its equals call throws. A cancelled number dialog instead passes
							// null to Integer.parseInt, which throws NumberFormatException and
							// lands in the branch above.
							JOptionPane.showMessageDialog(null, "No input - the execution will be cancelled!",
									"Error", JOptionPane.WARNING_MESSAGE);
						}
					} else if (decision.equals("Runtime Test on Algorithms")) {
						GridBagConstraints c = new GridBagConstraints();
						c.weightx = 1.0;
						c.weighty = 1.0;
						c.gridwidth = GridBagConstraints.REMAINDER;
						c.fill = GridBagConstraints.BOTH;
						JPanel jPanel = new JPanel();
						jPanel.setLayout(new GridBagLayout());
						JTextArea textArea = new JTextArea();
						JScrollPane scrollPane = new JScrollPane(textArea);
						jPanel.add(scrollPane, c);
						setCurrentComponent(jPanel);
						tabbedPane.addCloseTab("Result for Runtime Test", currentTab);
						// The tab is added before the tests run, so the text area they write into
						// is already on screen.
						RuntimeTests.selection(textArea);
					}
				}
			}
		});
		jToolBar.add(newButton);

		/**
		 * Button that decides which algorithms should be done and selects the
		 * process or component to which the algorithm will be applied to.
		 */
		algorithmsButton = new JButton("Algorithms");
		algorithmsButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String[] options = {"Compute Deterministic Hull", "Perform Model Checking",
						"Generate Random Refinement"};
				String decision = (String) JOptionPane.showInputDialog(null, "", "Please select an option:",
						JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				if (decision != null) {
					if (decision.equals("Compute Deterministic Hull")) {
						// algorithms only apply to the MTS of a drawPanel
						if ((currentTab instanceof DrawPanel)) {
							MTS mts = ((DrawPanel) currentTab).getMTS();
							// True for every MTS that is not a DMTS, and for a DMTS that is not
							// disjunctive; only disjunctive DMTS get the warning.
							if ((mts instanceof DMTS && !((DMTS) mts).isDisjunctive())
									|| !(mts instanceof DMTS)) {
								dataStructure.Process process = mainWindow.selectProcess(((DrawPanel) currentTab)
										.getMTS(), "Please select a process:");
								if (process != null) {
									DeterministicHull dH = new DeterministicHull(mainWindow.getMTSCounter());
									dH.computeDH(process);
									mainWindow.getCreatedMTSs().addLast(dH.getDeterministicHull());
									mainWindow.getOpenedMTSs().addLast(
											dH.getDeterministicHull());
									// The hull opens on the opposite side. In single mode, or from
									// the right GUI, it goes to the left panel. This GUI is still
									// passed as the owner of the new DrawPanel.
									if (isLeftGUI && !isSingleGUI) {
										mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(
												mainWindow, gui, new DMTS(dH.getDeterministicHull())));
										mainWindow.rightMainPanel.tabbedPane.addCloseTab(dH.getDeterministicHull().getName(),
												mainWindow.rightMainPanel.getCurrentComponent());
									} else {
										mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow,
												gui, new DMTS(dH.getDeterministicHull())));
										mainWindow.leftMainPanel.tabbedPane.addCloseTab(dH.getDeterministicHull().getName(),
												mainWindow.leftMainPanel.getCurrentComponent());
									}
								}
							} else {
								JOptionPane.showMessageDialog(null, "This MTS is disjunctive! The algorithm only works for normal MTS!",
										"Error", JOptionPane.WARNING_MESSAGE);
							}
						}
					} else if (decision.equals("Perform Model Checking")) {
						if (currentTab instanceof DrawPanel) {
							// After this, currentTab is no longer a DrawPanel, so the drawing
							// tools and MTS buttons are hidden.
							setCurrentComponent(new ModelCheckingInterface(mainWindow, gui, ((DrawPanel) currentTab).getMTS()));
							tabbedPane.addCloseTab("Model Checking", getCurrentComponent());
						}
					} else if (decision.equals("Generate Random Refinement")) {
						if (currentTab instanceof DrawPanel) {
							try {
								double refinementRate = -1.0;
								// Values outside 0..1 ask again. Non-numeric input throws
								// NumberFormatException and cancels via the catch below.
								while (refinementRate < 0 || refinementRate > 1) {
									refinementRate = Double.parseDouble(JOptionPane.showInputDialog(null,
											"Please insert a refinement rate (between 0 and 1):", "Input",
											JOptionPane.QUESTION_MESSAGE));
								}
								MTS generatedRefinement = MTSGenerator.createModalRefinement(((DrawPanel) currentTab).getMTS(),
										refinementRate, mainWindow.getMTSCounter());
								mainWindow.getCreatedMTSs().addLast(generatedRefinement);
								mainWindow.getOpenedMTSs().addLast(generatedRefinement);
								// As with the hull, the refinement opens on the other side, or on
								// the left panel in single mode.
								if (isLeftGUI && !isSingleGUI) {
									mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(generatedRefinement)));
									mainWindow.rightMainPanel.tabbedPane.addCloseTab(generatedRefinement.getName(),
											mainWindow.rightMainPanel.getCurrentComponent());
								} else {
									mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(generatedRefinement)));
									mainWindow.leftMainPanel.tabbedPane.addCloseTab(generatedRefinement.getName(),
											mainWindow.leftMainPanel.getCurrentComponent());
								}
							} catch (NumberFormatException exception) {
								JOptionPane.showMessageDialog(null, "Wrong input format - the execution " + "will be cancelled!",
										"Error", JOptionPane.WARNING_MESSAGE);
							} catch (NullPointerException exception) {
								// Reached when the rate dialog was cancelled: Double.parseDouble(null)
								// throws NullPointerException.
								JOptionPane.showMessageDialog(null, "No input - the execution will be cancelled!",
										"Error", JOptionPane.WARNING_MESSAGE);
							}
						}
					}
				}
			}
		});
		jToolBar.add(algorithmsButton);

		/**
		 * Button that opens an export panel for the current MTS on the other
		 * side.
		 */
		exportButton = new JButton("Export MTS");
		exportButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (currentTab instanceof DrawPanel) {
					// The export panel opens on the other side. In single mode it goes to the left
					// panel.
					if (isLeftGUI && !isSingleGUI) {
						mainWindow.rightMainPanel.setCurrentComponent(new ExportPanel(mainWindow, gui,
								((DrawPanel) getCurrentComponent()).getMTS()));
						mainWindow.rightMainPanel.tabbedPane.addCloseTab("Export MTS",
								mainWindow.rightMainPanel.getCurrentComponent());
					} else {
						mainWindow.leftMainPanel.setCurrentComponent(new ExportPanel(mainWindow, gui,
								((DrawPanel) getCurrentComponent()).getMTS()));
						mainWindow.leftMainPanel.tabbedPane.addCloseTab("Export MTS",
								mainWindow.leftMainPanel.getCurrentComponent());
					}

				}
			}
		});
		jToolBar.add(exportButton);

		/**
		 * Button that renames the MTS of the current DrawPanel. Instead of
		 * copying the MTS, only the name is manipulated.
		 */
		renameMTSButton = new JButton("Rename MTS");
		renameMTSButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean isValid = false;
				String newName = JOptionPane.showInputDialog(null,
						"Please insert a new name for this MTS:", "Input", JOptionPane.QUESTION_MESSAGE);
				// ask again as long as the name is already used by another MTS
				while (newName != null && (!newName.equals("")) && !isValid) {
					// Assume the name is free until a created MTS with the same name is found; a
					// match asks again and restarts the scan.
					isValid = true;
					Iterator<MTS> it = mainWindow.getCreatedMTSs().iterator();
					while (it.hasNext()) {
						if (it.next().getName().equals(newName)) {
							isValid = false;
							newName = JOptionPane.showInputDialog(null,
									"There is already an MTS with this name! " + "Please choose another name:",
									"Input", JOptionPane.WARNING_MESSAGE);
							break;
						}
					}
				}
				// A cancelled dialog or an empty name leaves the MTS as it was.
				if (isValid) {
					((DrawPanel) currentTab).getMTS().setName(newName);
					tabbedPane.setTitleAt(tabbedPane.getSelectedIndex(), "[" + mainWindow.getMTSCounter()
							+ "] " + newName);
				}
			}
		});
		jToolBar.add(renameMTSButton);

		/**
		 * Button which can be pressed in order to switch the layout of the
		 * current DrawPanel.
		 */
		switchLayoutButton = new JButton("Switch Layout");
		switchLayoutButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only a DrawPanel has a layout to switch. Other tabs and the no-tab case are
				// ignored.
				if (currentTab != null && (currentTab instanceof DrawPanel)) {
					((DrawPanel) currentTab).switchLayout();
				}
			}
		});
		jToolBar.add(switchLayoutButton);

		/**
		 * Switch Tab Button which can be pressed in order to show the current
		 * Tab at the other side (only available at left or right side).
		 */
		switchTabButton = new JButton("Switch Tab");
		switchTabButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Nothing to move in single mode or without a current tab.
				if (!isSingleGUI && (currentTab != null)) {
					if (isLeftGUI) {
						mainWindow.rightMainPanel.setCurrentComponent(currentTab);
						// The title is read from this pane before the component is handed over,
						// while the selected index still points at it.
						mainWindow.rightMainPanel.tabbedPane.addCloseTab(tabbedPane.getTitleAt(tabbedPane
								.getSelectedIndex()), mainWindow.rightMainPanel.getCurrentComponent());
						// Re-sync currentTab with whatever this pane now has selected, so the
						// toolbars match the visible tab.
						setCurrentComponent(tabbedPane.getSelectedComponent());
					} else {
						mainWindow.leftMainPanel.setCurrentComponent(currentTab);
						mainWindow.leftMainPanel.tabbedPane.addCloseTab(tabbedPane.getTitleAt(tabbedPane
								.getSelectedIndex()), mainWindow.leftMainPanel.getCurrentComponent());
						setCurrentComponent(tabbedPane.getSelectedComponent());
					}
				}
			}
		});
		// button is only visible when the current side is left or right
		switchTabButton.setVisible(false);
		jToolBar.add(switchTabButton);

		add(jToolBar);
	}

	/**
	 * Builds the drawingToolBar.
	 */
	private void buildDrawingToolBar() {
		drawingToolBar = new JToolBar();
		drawingToolBar.setFloatable(false);

		/**
		 * Button that decides the semantics of drawn relationships. This means
		 * that it determines if new relationships can either be MAY/MUST or are
		 * part of a disjunction.
		 */
		currentTransitionType = 1;
		transitionButton = new JButton("Type of Transition: MAY");
		transitionButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Cycles MAY (1) -> MUST (2) -> DISJUNCTIVE (3) -> MAY. Any unexpected value falls
				// back to MAY, and the button text must stay in step with the value.
				if (currentTransitionType == 1) {
					currentTransitionType = 2;
					transitionButton.setText("Type of Transition: MUST");
				} else if (currentTransitionType == 2) {
					currentTransitionType = 3;
					transitionButton.setText("Type of Transition: DISJUNCTIVE");
				} else {
					currentTransitionType = 1;
					transitionButton.setText("Type of Transition: MAY");
				}
			}
		});
		drawingToolBar.add(transitionButton);

		add(drawingToolBar);
		// at the beginning drawing toolbar is only visible when there is a
		// drawPanel with MTS opened
		drawingToolBar.setVisible(false);
	}

	/**
	 * Builds the tabbedPane with individual customization using the
	 * JCloseTabbedPane class.
	 */
	private void buildTabbedPane() {
		// The pane receives this GUI so that closing tabs can act on this side.
		tabbedPane = new JCloseTabbedPane(mainWindow, this);
		add(tabbedPane);
	}

	/**
	 * Returns the current component.
	 */
	public Component getCurrentComponent() {
		return currentTab;
	}

	/**
	 * Sets the current component, which can be a drawPanel with MTS, an import
	 * panel or something else.
	 */
	public void setCurrentComponent(Component currentComponent) {
		this.currentTab = currentComponent;
		// With no component, switching has nothing to move. Otherwise the button is shown only in
		// two-panel mode, and in single mode its visibility is left unchanged.
		if (currentComponent == null) {
			this.switchTabButton.setVisible(false);
		} else if (!this.isSingleGUI) {
			this.switchTabButton.setVisible(true);
		}
		// Drawing tools and the MTS buttons are shown only for a DrawPanel, because their handlers
		// use the DrawPanel's MTS.
		if (currentComponent instanceof DrawPanel) {
			this.drawingToolBar.setVisible(true);
			this.switchLayoutButton.setVisible(true);
			this.algorithmsButton.setVisible(true);
			this.exportButton.setVisible(true);
			this.renameMTSButton.setVisible(true);
		} else {
			this.drawingToolBar.setVisible(false);
			this.switchLayoutButton.setVisible(false);
			this.algorithmsButton.setVisible(false);
			this.exportButton.setVisible(false);
			this.renameMTSButton.setVisible(false);
		}
	}

	/**
	 * Returns the current currentTransitionType (important for creating new
	 * transitions).
	 */
	public int getCurrentTransitionType() {
		return currentTransitionType;
	}

	/**
	 * Returns if this is the left GUI.
	 * 
	 * @return boolean value; if true referent to the left side otherwise to the
	 *         right side
	 */
	public boolean isLeftGUI() {
		return isLeftGUI;
	}

	/**
	 * Overrides the getPreferredSize method and makes sure that the GUI has
	 * the half size of the window.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (isSingleGUI) {
			// In single mode the panel takes 98% of the window width.
			return new Dimension((int) (mainWindow.getWidth() * 0.98), this.getHeight());
		} else {
			// In split mode each side takes half the window, less 1%. For example, a width of 1001
			// gives 1001 / 2 = 500 by integer division, then 495. The height follows the current
			// height.
			return new Dimension((int) (((mainWindow.getWidth() / 2) * 0.99)), this.getHeight());
		}
	}

}
