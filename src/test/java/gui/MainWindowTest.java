/*
 * Drives a MainWindow shown in a real JFrame through its buttons, menus, context menus and
 * dialogs, then inspects the tabs, panels and MTSs that result. User.answer runs an action while
 * feeding the given strings, in order, to the dialogs it opens, and User.messages then holds the
 * texts of those dialogs. The helpers click, menu, mouse, contextMenu and connect all go through
 * it. The left GUI is the only one until the first item of the View menu splits the window, and
 * only then does rightMainPanel exist.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import algorithms.MRNaive;

import com.mxgraph.model.mxCell;
import com.mxgraph.swing.handler.mxConnectionHandler;
import com.mxgraph.util.mxEvent;
import com.mxgraph.util.mxEventObject;
import com.mxgraph.util.mxEventSource;
import com.mxgraph.view.mxCellState;

import dataStructure.DMTS;
import dataStructure.DProcess;
import dataStructure.MTS;
import dataStructure.Process;
import dataStructure.TypeOfTransition;

import java.awt.Component;
import java.awt.Container;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The jobs that a user starts from the main window, run through its buttons, menus and dialogs.
 */
public class MainWindowTest {
	private MainWindow mainWindow;
	private JFrame frame;

	@Before
	public void start() {
		// The frame is shown at a fixed size so that its components are laid out before the mouse
		// helpers click at coordinates.
		mainWindow = new MainWindow();
		frame = new JFrame();
		frame.add(mainWindow);
		frame.setSize(1200, 800);
		frame.setVisible(true);
	}

	@After
	public void close() {
		frame.dispose();
	}

	/**
	 * The plain click helpers act on the left GUI, which holds the tabs in single view.
	 */
	private GUI left() {
		return mainWindow.leftMainPanel;
	}

	private Component current() {
		return left().getCurrentComponent();
	}

	/**
	 * Casts the shown tab to DrawPanel, so it only works while an MTS is displayed.
	 */
	private MTS currentMTS() {
		return ((DrawPanel) current()).getMTS();
	}

	/** Clicks a button inside the container and gives the dialogs that follow their answers. */
	private void click(final Container where, final String button, String... answers) throws Exception {
		User.answer(new Runnable() {
			public void run() {
				// User.click finds the button by its text inside where and presses it.
				User.click(where, button);
			}
		}, answers);
	}

	private void click(String button, String... answers) throws Exception {
		click(left(), button, answers);
	}

	/**
	 * Both are indexes: menu 0 is Current MTSs and menu 1 is View, as the first test asserts.
	 */
	private void menu(int menu, int item, String... answers) throws Exception {
		final JMenuItem menuItem = mainWindow.getJMenuBar().getMenu(menu).getItem(item);
		User.answer(new Runnable() {
			public void run() {
				menuItem.doClick();
			}
		}, answers);
	}

	/**
	 * The first answer picks Display MTS from the New button's choices, and the second names the
	 * MTS to open.
	 */
	private void display(String mts) throws Exception {
		click("New", "Display MTS", mts);
	}

	private void display(GUI gui, String mts) throws Exception {
		click(gui, "New", "Display MTS", mts);
	}

	@Test
	public void startsInSingleViewWithTheExamples() {
		// A new window holds eleven created MTSs, the ones that display can name.
		assertTrue(left().isSingleGUI);
		assertNull(mainWindow.rightMainPanel);
		assertNull(current());
		assertEquals(11, mainWindow.getCreatedMTSs().size());
		assertEquals("Current MTSs", mainWindow.getJMenuBar().getMenu(0).getText());
		assertEquals("View", mainWindow.getJMenuBar().getMenu(1).getText());
	}

	@Test
	public void displayOpensTheMTSThenACopyAndClosingHidesTheTools() throws Exception {
		display("Figure 5");
		MTS figure5 = currentMTS();
		assertEquals(6, figure5.getProcesses().size());
		for (Process process : figure5.getProcesses()) {
			// Each vertex shows the extended name of its process, such as 0[start] after the
			// rename further down.
			assertEquals(process.getExtendedName(), figure5.getGraph().getGProcessForProcess(process).getNode().getValue());
		}
		// algorithmsButton is shown once a tab holds an MTS.
		assertTrue(left().algorithmsButton.isVisible());

		display("Sample DMTS");
		// Displaying the same MTS again opens a copy named after it; with Figure 5, three tabs are
		// now open.
		display("Sample DMTS");
		DMTS copy = (DMTS) currentMTS();
		assertTrue(copy.getName().endsWith("Copy of Sample DMTS"));
		assertTrue(copy.isDisjunctive());
		assertEquals(3, copy.getProcesses().size());
		assertEquals(3, left().tabbedPane.getTabCount());

		// Each pass presses the x of the selected tab; once the pane is empty, the current
		// component is null and the algorithms button hides.
		while (left().tabbedPane.getTabCount() > 0) {
			User.click((Container) left().tabbedPane.getTabComponentAt(left().tabbedPane.getSelectedIndex()), "x");
		}
		assertNull(current());
		assertFalse(left().algorithmsButton.isVisible());
	}

	@Test
	public void importReadsTypedLinesAndRefusesAMistake() throws Exception {
		click("New", "Import MTS");
		// The import panel's field is an AWT TextArea, so it is looked up by that class.
		TextArea input = User.findAll((Container) current(), TextArea.class).get(0);
		// Names without IDs get them in order of appearance: s is 0, t is 1, and u, which appears
		// only as a target, is 2.
		input.setText("s=?a.t+b.u\nt=c.s");
		click("Import");
		MTS imported = currentMTS();
		assertEquals(3, imported.getProcesses().size());
		Process s = imported.getProcess(0);
		assertEquals("s", s.getName());
		assertEquals(TypeOfTransition.MAY, s.getMayTransitions("a").get(0).getType());
		assertEquals("u", s.getMustTransitions("b").get(0).getTarget().getName());
		assertEquals(s, imported.getProcess(1).getMustTransitions("c").get(0).getTarget());
		// A process drawn after s was removed takes its ID, with a vertex of its own.
		DrawPanel panel = (DrawPanel) current();
		// Removing s frees ID 0. The double click then draws a process, and the one getProcess(0)
		// returns must have a vertex in the model.
		contextMenu(panel, imported.getGraph().getGProcessForProcess(s).getNode(), "Remove Process");
		mouse(panel, 300, 200, MouseEvent.BUTTON1, 2);
		assertTrue(imported.getGraph().getModel().contains(imported.getGraph().getGProcessForProcess(imported.getProcess(0)).getNode()));

		int created = mainWindow.getCreatedMTSs().size();
		// Going back to the first tab shows the import panel again, whose field is still held in
		// input.
		left().tabbedPane.setSelectedIndex(0);
		// Neither s=a nor x$y=a.$1 may produce an MTS; each shows a message, answered with OK, and
		// nothing is added to the created MTSs.
		input.setText("s=a");
		click("Import", "OK");
		assertTrue(User.messages.get(0).startsWith("No MTS generated!"));
		input.setText("x$y=a.$1");
		click("Import", "OK");
		assertTrue(User.messages.get(0).startsWith("No MTS generated!"));
		assertEquals(created, mainWindow.getCreatedMTSs().size());
	}

	/**
	 * Sends one MOUSE_CLICKED event to the graph component; two clicks of button 1 on empty space
	 * draw a vertex.
	 */
	private void mouse(final DrawPanel panel, final int x, final int y, final int button, final int clicks) throws Exception {
		User.answer(new Runnable() {
			public void run() {
				panel.getGraphControl().dispatchEvent(new MouseEvent(panel.getGraphControl(), MouseEvent.MOUSE_CLICKED, 0, 0, x, y, clicks, false, button));
			}
		});
	}

	/** Right-clicks the cell and chooses the item of its context menu. */
	private void contextMenu(DrawPanel panel, mxCell cell, String item, String... answers) throws Exception {
		// Clicks the centre of the cell as the view placed it. The popup that opens is the first
		// element of the selection path, and clearing that path closes it.
		mxCellState state = panel.getGraph().getView().getState(cell);
		mouse(panel, (int) state.getCenterX(), (int) state.getCenterY(), MouseEvent.BUTTON3, 1);
		click((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], item, answers);
		MenuSelectionManager.defaultManager().clearSelectedPath();
	}

	/** Draws an edge from source to target, as the mouse does. */
	private void connect(final DrawPanel panel, mxCell source, mxCell target, String... answers) throws Exception {
		// Inserts the edge cell directly, then fires the connection handler's CONNECT event with
		// it, so the panel handles it as a drawn edge; the handler's event source is read by
		// reflection.
		final Object edge = panel.getGraph().insertEdge(panel.getGraph().getDefaultParent(), null, "", source, target);
		final mxEventSource events;
		try {
			Field field = mxConnectionHandler.class.getDeclaredField("eventSource");
			field.setAccessible(true);
			events = (mxEventSource) field.get(panel.getConnectionHandler());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		User.answer(new Runnable() {
			public void run() {
				events.fireEvent(new mxEventObject(mxEvent.CONNECT, "cell", edge));
			}
		}, answers);
	}

	@Test
	public void drawBuildsTheMTSAndItsContextMenusChangeIt() throws Exception {
		click("New", "Draw MTS");
		DrawPanel panel = (DrawPanel) current();
		DMTS mts = (DMTS) panel.getMTS();
		// In the organic layout's view too, nodes land where the mouse is.
		click("Switch Layout");
		click("Switch Layout");
		// Three double clicks draw processes 0, 1 and 2 at these points, in that order.
		mouse(panel, 300, 200, MouseEvent.BUTTON1, 2);
		mouse(panel, 600, 200, MouseEvent.BUTTON1, 2);
		mouse(panel, 450, 500, MouseEvent.BUTTON1, 2);
		mxCell[] nodes = new mxCell[3];
		for (int i = 0; i < 3; i++) {
			nodes[i] = mts.getGraph().getGProcessForProcess(mts.getProcess(i)).getNode();
		}
		// The answer names the action. The type button shows the current type, so a is drawn as
		// MAY, and the click moves to MUST for b.
		connect(panel, nodes[0], nodes[1], "a");
		click("Type of Transition: MAY");
		connect(panel, nodes[0], nodes[2], "b");
		// A further click leaves MUST, and the next double click draws a vertex with no process
		// behind it, the fork of a disjunctive transition.
		click("Type of Transition: MUST");
		mouse(panel, 450, 700, MouseEvent.BUTTON1, 2);
		// The fork is found as a vertex with no process behind it.
		mxCell fork = null;
		for (Object cell : mts.getGraph().getChildVertices(mts.getGraph().getDefaultParent())) {
			if (mts.getGraph().getProcessForCell((mxCell) cell) == null) {
				fork = (mxCell) cell;
			}
		}
		// The fork and node 0 must sit where the mouse clicked, within two and one pixels.
		assertEquals(450, panel.getGraph().getView().getState(fork).getCenterX(), 2);
		assertEquals(700, panel.getGraph().getView().getState(fork).getCenterY(), 2);
		assertEquals(300, panel.getGraph().getView().getState(nodes[0]).getCenterX(), 1);
		assertEquals(200, panel.getGraph().getView().getState(nodes[0]).getCenterY(), 1);
		// The edge from node 0 to the fork asks for no action. The branches out of the fork take c
		// and d and make one disjunctive transition with two members.
		connect(panel, nodes[0], fork);
		connect(panel, fork, nodes[1], "c");
		connect(panel, fork, nodes[2], "d");
		Process p0 = mts.getProcess(0);
		assertEquals(TypeOfTransition.MAY, p0.getMayOnlyTransitions("a").get(0).getType());
		assertEquals(1, p0.getMustTransitions("b").size());
		assertTrue(mts.isDisjunctive());
		assertEquals(2, ((DProcess) p0).getDisjunctiveTransitions().iterator().next().getTransitions().size());

		// The drawn MTS is the one recorded, so its copy shows what was drawn.
		display(mts.getName());
		assertEquals(3, currentMTS().getProcesses().size());
		assertTrue(((DMTS) currentMTS()).isDisjunctive());
		// Going back to the first tab makes the draw panel current again for its context menus.
		left().tabbedPane.setSelectedIndex(0);

		contextMenu(panel, nodes[0], "Add Self-Transition", "e");
		assertEquals(p0, p0.getMustTransitions("e").get(0).getTarget());
		contextMenu(panel, nodes[0], "Rename Process", "start");
		assertEquals("start", p0.getName());
		// A vertex reads the ID followed by the name in brackets.
		assertEquals("0[start]", nodes[0].getValue());
		contextMenu(panel, (mxCell) mts.getGraph().getEdgesBetween(nodes[0], nodes[1])[0], "Remove Transition");
		assertTrue(p0.getMayTransitions("a").isEmpty());
		// Removing the fork removes the disjunctive transition, so the MTS is no longer
		// disjunctive.
		contextMenu(panel, fork, "Remove Transition");
		assertFalse(mts.isDisjunctive());
		contextMenu(panel, nodes[1], "Remove Process");
		// Removing process 1 leaves IDs 0 and 2, so getProcess(1) is null while two processes
		// remain.
		assertNull(mts.getProcess(1));
		assertEquals(2, mts.getProcesses().size());
	}

	@Test
	public void generateRandomGivesTheAskedSizesAndRefusesTooManyTransitions() throws Exception {
		// After the New choice, the answers give the kind of MTS and the numbers of processes,
		// transitions and actions.
		click("New", "Generate Random MTS", "MTS", "4", "6", "2");
		assertEquals(4, currentMTS().getProcesses().size());
		assertEquals(6, currentMTS().getNumberOfTransitions());
		click("New", "Generate Random MTS", "dMTS", "4", "6", "2");
		assertEquals(6, currentMTS().getNumberOfTransitions());
		// The dMTS kind must give a deterministic MTS, and DMTS must give DProcess processes.
		assertTrue(currentMTS().isDeterministic());
		click("New", "Generate Random MTS", "DMTS", "6", "20", "3");
		assertEquals(6, currentMTS().getProcesses().size());
		assertTrue(currentMTS().getProcess(0) instanceof DProcess);

		int created = mainWindow.getCreatedMTSs().size();
		// The refusal is the sixth dialog of this run, after the New choice and the four answers;
		// OK closes it, and no MTS is recorded.
		click("New", "Generate Random MTS", "MTS", "3", "19", "2", "OK");
		assertEquals("Too many transitions!", User.messages.get(5));
		assertEquals(created, mainWindow.getCreatedMTSs().size());
	}

	@Test
	public void runtimeTestWritesTwoLinesARunForModalRefinement() throws Exception {
		// After the algorithm, the answers fill the remaining dialogs in order; the text uses \r\n
		// line ends, which the split counts on.
		click("New", "Runtime Test on Algorithms", "Modal Refinement", "NO", "5", "2", "CONSTANT", "6", "2");
		String text = User.findAll((Container) current(), JTextArea.class).get(0).getText();
		assertEquals(4, text.split("\r\n").length);
		assertTrue(text.contains("for MRNaive") && text.contains("for MRImproved"));
	}

	@Test
	public void deterministicHullOfFigure5() throws Exception {
		display("Figure 5");
		// The answer picks the start by its vertex text. Hull states are sets of Figure 5
		// processes named by joining their names with commas, so a leads to 3[S3],2[S2].
		click("Algorithms", "Compute Deterministic Hull", "1[S1]");
		MTS hull = currentMTS();
		assertTrue(hull.getName().endsWith("Deterministic Hull of process 1 of Figure 5"));
		assertTrue(hull.isDeterministic());
		Process start = hull.getProcess(0);
		assertEquals("1[S1]", start.getName());
		assertEquals("3[S3],2[S2]", start.getMustTransitions("a").get(0).getTarget().getName());
		assertEquals("4[S4]", start.getMayOnlyTransitions("b").get(0).getTarget().getName());
	}

	@Test
	public void modelCheckingShowsTheStandInsResults() throws Exception {
		display("Figure VM1");
		// The formula goes to the AWT field and _2 is picked in the combo box. Run writes the
		// formula with each action prefixed by a to formula.ltl in the working directory.
		click("Algorithms", "Perform Model Checking");
		User.findAll((Container) current(), TextArea.class).get(0).setText("G F coffee");
		User.findAll((Container) current(), JComboBox.class).get(0).setSelectedItem("_2");
		click("Run");
		assertEquals("G F acoffee", new String(Files.readAllBytes(Paths.get("formula.ltl"))));
		// The run ends with two result tabs: a text one that names P_2, and an MTS with two
		// processes and three transitions.
		int tabs = left().tabbedPane.getTabCount();
		assertEquals("Model Checking Result 1", left().tabbedPane.getTitleAt(tabs - 2));
		String text = User.findAll((Container) left().tabbedPane.getComponentAt(tabs - 2), JTextArea.class).get(0).getText();
		assertTrue(text, text.contains("P_2") && !text.contains("="));
		assertEquals("Model Checking Result 2", left().tabbedPane.getTitleAt(tabs - 1));
		MTS result = currentMTS();
		assertEquals(2, result.getProcesses().size());
		assertEquals(3, result.getNumberOfTransitions());
		assertEquals("[acoin]", result.getProcess(0).getOutgoingActions().toString());
	}

	@Test
	public void randomRefinementIsAModalRefinement() throws Exception {
		display("Random 25, 50, 4");
		MTS source = currentMTS();
		// The answer is the parameter of the random refinement; the result must still refine the
		// source by MRNaive, which takes the abstraction first.
		click("Algorithms", "Generate Random Refinement", "0.7");
		MTS refinement = currentMTS();
		assertTrue(new MRNaive(source, refinement).computeMR(source.getProcess(0), refinement.getProcess(0)));

		left().tabbedPane.setSelectedIndex(0);
		// With 0, the result keeps the transition count and refines the source in both directions.
		click("Algorithms", "Generate Random Refinement", "0");
		MTS unchanged = currentMTS();
		assertEquals(source.getNumberOfTransitions(), unchanged.getNumberOfTransitions());
		assertTrue(new MRNaive(unchanged, source).computeMR(unchanged.getProcess(0), source.getProcess(0)));
		assertTrue(new MRNaive(source, unchanged).computeMR(source.getProcess(0), unchanged.getProcess(0)));
	}

	@Test
	public void exportWritesEachFormToTheFieldAndToAFile() throws Exception {
		display("Figure VM1");
		MTS shown = currentMTS();
		// Each Export writes the selected form into the field: plain, then compatible with P_
		// names and a-prefixed actions, then MTSA style.
		click("Export MTS");
		ExportPanel panel = (ExportPanel) current();
		TextArea field = User.findAll(panel, TextArea.class).get(0);
		click("Export");
		assertTrue(field.getText(), field.getText().startsWith("$1=?coin.$2"));
		panel.compatibleExport.setSelected(true);
		click("Export");
		assertTrue(field.getText(), field.getText().startsWith("P_1=?acoin.P_2"));
		panel.mtsaCompatibleExport.setSelected(true);
		click("Export");
		assertTrue(field.getText(), field.getText().startsWith("P_1= (coin?->P_2"));
		// Exporting leaves the transitions of the shown MTS untouched.
		assertEquals(3, shown.getNumberOfTransitions());

		// The file is deleted first, so the final delete shows that export wrote it, named after
		// the MTS with .dmts.
		File file = new File("Figure VM1.dmts");
		file.delete();
		click("export to file");
		click("Export", "OK");
		assertEquals("The MTS was saved to \"Figure VM1.dmts\"!", User.messages.get(0));
		assertTrue(file.delete());
	}

	@Test
	public void renameLayoutViewAndSwitchTabFollowTheCurrentTab() throws Exception {
		display("Figure VM1");
		DrawPanel panel = (DrawPanel) current();
		// An empty name is ignored, so the earlier one stays and the tab title ends with it.
		click("Rename MTS", "Renamed VM");
		click("Rename MTS", "");
		assertEquals("Renamed VM", panel.getMTS().getName());
		assertTrue(left().tabbedPane.getTitleAt(0).endsWith("] Renamed VM"));
		// Switching the layout keeps the same panel current.
		click("Switch Layout");
		assertEquals(panel, current());

		// The first item of the View menu toggles split view. Switch Tab moves the current tab to
		// the right GUI, leaving the left with no tab and its tools hidden.
		menu(1, 0);
		assertFalse(left().isSingleGUI);
		assertTrue(left().switchTabButton.isVisible());
		click("Switch Tab");
		assertEquals(panel, mainWindow.rightMainPanel.getCurrentComponent());
		assertNull(current());
		assertFalse(left().algorithmsButton.isVisible());

		// Toggling back to single view brings the panel back to the left.
		menu(1, 0);
		assertTrue(left().isSingleGUI);
		assertEquals(panel, current());
	}

	/** Opens the one MTS on the left and the other on the right, runs the menu item, and returns the result's headline. */
	private String refinementVerdict(int item, String resultTitle, String leftMTS, String rightMTS) throws Exception {
		// Split view is needed for two sides. The left MTS is checked as refining the right one,
		// as the VM2 over VM1 case shows.
		if (left().isSingleGUI)
			menu(1, 0);
		display(leftMTS);
		display(mainWindow.rightMainPanel, rightMTS);
		menu(0, item);
		// The result tab opens on the right, titled resultTitle, and its first label holds the
		// verdict.
		click("Compute");
		GUI right = mainWindow.rightMainPanel;
		assertEquals(resultTitle, right.tabbedPane.getTitleAt(right.tabbedPane.getSelectedIndex()));
		return User.findAll((Container) right.getCurrentComponent(), JLabel.class).get(0).getText();
	}

	@Test
	public void modalRefinementShowsVerdictAndRelation() throws Exception {
		assertEquals("IS refining!", refinementVerdict(0, "MR Result", "Figure VM2", "Figure VM1"));
		String text = User.findAll((Container) mainWindow.rightMainPanel.getCurrentComponent(), JTextArea.class).get(0).getText();
		assertTrue(text, text.contains("Result for MRNaive: true") && text.contains("Relation:"));
	}

	@Test
	public void thoroughRefinementShowsItsVerdict() throws Exception {
		assertEquals("Compute Thorough Refinement", mainWindow.getJMenuBar().getMenu(0).getItem(1).getText());
		assertEquals("IS refining!", refinementVerdict(1, "TR Result", "Figure VM2", "Figure VM1"));
		// An implementation of VM1 may refuse coin, which every implementation of VM2 takes.
		assertEquals("IS NOT refining!", refinementVerdict(1, "TR Result", "Figure VM1", "Figure VM2"));
		// The first created MTS must still have three edges after the checks that displayed it.
		MTS vm1 = mainWindow.getCreatedMTSs().get(0);
		assertEquals(3, vm1.getGraph().getChildEdges(vm1.getGraph().getDefaultParent()).length);
	}
}
