package gui;

import IO.MTSInput;
import IO.MTSOutput;

import dataStructure.DMTS;
import dataStructure.MTS;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is added if a user chooses to execute the model checking on an MTS/dMTS using an LTL-formula.
 *
 */
public class ModelCheckingInterface extends JPanel {
	private JComboBox comboBox;
	private TextArea jTextArea;
	private JButton runButton;
	private GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * Creates layout and components
	 * @param mainWindow User interface
	 * @param gui GUI
	 * @param mts MTS/DMTS
	 */
	public ModelCheckingInterface(final MainWindow mainWindow, final GUI gui, final MTS mts) {
		setLayout(new GridBagLayout());
		// Every component gets a 10 pixel margin and, through REMAINDER, a row of its own.
		constraints.insets=new Insets(10, 10, 10, 10);
		constraints.gridwidth=GridBagConstraints.REMAINDER;

		JLabel label = new JLabel("Insert an LTL-formula:");//Explanation
		add(label, constraints);

		jTextArea = new TextArea();//Area for input of the LTL formula
		add(jTextArea, constraints);

		label = new JLabel("Please select a process:");//Explanation
		add(label, constraints);

		comboBox = new JComboBox();//Combobox with all processes
		String[] combolist = new String[mts.getProcesses().size()];
		int i = 0;
		for(dataStructure.Process p:mts.getProcesses()){
			// Items read name_ID and are sorted as strings, so "p_10" comes before "p_2"; the
			// chosen item is later given a "P" prefix for the model checker.
			combolist[i]=p.getName()+"_"+p.getID();
			i++;
		}
		Arrays.sort(combolist);
		for (int t = 0; t<combolist.length; t++){
			comboBox.addItem(combolist[t]);
		}
		comboBox.setMaximumSize(new Dimension(80, 40));
		add(comboBox, constraints);

		runButton = new JButton ("Run");//Run button (runs the model checking)
		runButton.addActionListener(new ActionListener() {
			/**
			 * Generates the Rabin automaton from the LTL formula using ltl2dstar with spin and runs the model checking using motras.
			 * Then visualizes the result(MTS/dMTS and reason), via a new DrawPanel and a new MCResultPanel. 
			 */
			public void actionPerformed(ActionEvent e) {
				// A relative path, resolved against the working directory and overwritten on each
				// run; if writing fails only a stack trace is printed and the tools still run.
				File f = new File("selectedMTS.dmts");//Create the file selectedMTS.dmts from the selected MTS
				try {
					String selectedMTS= new MTSOutput(mts, true).getTextVersion();
					FileWriter fw = new FileWriter(f);
					fw.write(selectedMTS);
					fw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				//Collect the action labels and prefix them with "a" in the formula text, as the compatible export does
				HashSet<String> actions = new HashSet<String>();
				for(dataStructure.Process process:mts.getProcesses()) {
					actions.addAll(process.getOutgoingActions());
				}
				String formel = jTextArea.getText();
				Iterator<String> iter = actions.iterator();
				while(iter.hasNext()) {
					String action = iter.next();
					formel = formel.replaceAll(action, "a"+action);
				}
				//Generate the LTL-file formula
				File ltlFile = new File("formula.ltl");
				try {
					FileWriter fw = new FileWriter(ltlFile);
					// The file receives the formula with the prefixed actions.
					fw.write(formel);
					fw.close();
					java.lang.Process p = Runtime.getRuntime().exec("src/tools/ltl2dstar --ltl2nba=spin:src/tools/spin.exe "+ltlFile+" rabinFile.rabin");
					// The checker reads the Rabin file, so it starts once the file is written.
					p.waitFor();
					//Run the model checking and visualize the result
					p = Runtime.getRuntime().exec(new String[] {"src/tools/motras", "-s", "P"+comboBox.getSelectedItem(), "-r", "rabinFile.rabin", f.toString()});
					BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
					String line = "";
					String text = "";
					String mtsText = "";
					line = br.readLine();
					while (line!=null){
						// Every line containing '=' goes to the MTS text and all other lines to the
						// result text.
						if(line.contains("=")) {
							mtsText+= line+"\r\n";
						} else {
							text+=line+"\r\n";
						}
						line = br.readLine();
					}
					br.close();
					MCResultPanel mcResultPanel = new MCResultPanel();
					mcResultPanel.setText(text);
					// From the left GUI of a double view the result text goes to the right GUI and
					// the drawing to the left; from the right GUI it is the other way round. In
					// single view both go to the left GUI.
					if(gui.isLeftGUI&&!gui.isSingleGUI) {
						mainWindow.rightMainPanel.setCurrentComponent(mcResultPanel);
						mainWindow.rightMainPanel.tabbedPane.addCloseTab("Model Checking Result 1", mainWindow.rightMainPanel.getCurrentComponent());
					} else {
						mainWindow.leftMainPanel.setCurrentComponent(mcResultPanel);
						mainWindow.leftMainPanel.tabbedPane.addCloseTab("Model Checking Result 1", mainWindow.leftMainPanel.getCurrentComponent());
					}
					// A drawing is made only when the output held at least one line with '='.
					if(!mtsText.equals("")) {
						MTSInput mtsInput = new MTSInput("Model Checking Result " + mainWindow.getMTSCounter(), mtsText, true);
						MTS mcResultMTS = mtsInput.getMTS();
						if(gui.isLeftGUI||gui.isSingleGUI) {
							mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(mcResultMTS)));
							mainWindow.leftMainPanel.tabbedPane.addCloseTab("Model Checking Result 2", mainWindow.leftMainPanel.getCurrentComponent());
						} else {
							mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(mcResultMTS)));
							mainWindow.rightMainPanel.tabbedPane.addCloseTab("Model Checking Result 2", mainWindow.rightMainPanel.getCurrentComponent());
						}
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		add(runButton, constraints);
	}//END ModelCheckingInterface
}
