package gui;

import IO.MTSInput;

import dataStructure.DMTS;
import dataStructure.MTS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

/**
 * This panel is added if a user chooses to import an MTS.
 * It provides the components that are needed to import a file of a MTS in text format(TextArea, Open from file, Import Button).
 * 
 */
public class ImportPanel extends JPanel {
	private TextArea jTextArea;
	private JButton importButton;
	private JButton openFromFileButton;
	private GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * Creates layout and components
	 * @param mainWindow user interface
	 * @param gui reference to gui
	 */
	public ImportPanel(final MainWindow mainWindow, final GUI gui) {
		//LAYOUT
		setLayout(new GridBagLayout());
		
		//CONTENT
		JLabel label = new JLabel("Please insert an MTS in text format:");//Explanation
		// REMAINDER ends the row after the label, so the text area starts on a row of its own.
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		add(label, constraints);
		jTextArea = new TextArea();//Area for input of MTS in text format
		// Weights of 1 and fill BOTH give the text area all extra space when the panel is resized;
		// they are reset below so the buttons keep their preferred size.
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.fill = GridBagConstraints.BOTH;
		add(jTextArea, constraints);
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.anchor=GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.NONE;
		// RELATIVE puts the open button next-to-last in its row, so the import button (REMAINDER)
		// joins the same row and closes it.
		constraints.gridwidth=GridBagConstraints.RELATIVE;
		openFromFileButton = new JButton("Open from file");//Open from file button
		openFromFileButton.addActionListener(new ActionListener() {
			/**
			 * selects a file using a JFileChooser, reads it and puts the contents in the jTextArea
			 */
			public void actionPerformed(ActionEvent e) {
				JFileChooser filechooser = new JFileChooser();
				filechooser.setDialogTitle("Select MTS file");//Title of the filechooser
				filechooser.setFileFilter(new FileFilter(){//admitted files
					public boolean accept(File f) {
						// Directories are accepted so the user can move between folders; the
						// suffix check ignores case, so "A.DMTS" also matches.
						if(f.getName().toLowerCase().endsWith(".dmts") || f.isDirectory())
							return true;
						return false;
					}
					public String getDescription() {
						return "MTS or DMTS save file(*.dmts)";
					}
				});
				int returnVal = filechooser.showOpenDialog(null);
				if(returnVal == JFileChooser.APPROVE_OPTION) {
					File file = filechooser.getSelectedFile();
					try (BufferedReader br = new BufferedReader(new FileReader(file))) {
						String text = "";
						String line = "";
						line = br.readLine();
						while (line!=null){
							// readLine drops line endings, so every line is joined back with CRLF;
							// an empty file gives an empty text area.
							text+=line+"\r\n";
							line = br.readLine();
						}
						jTextArea.setText(text);
					} catch (IOException e1) {
						// On a read error, a missing file included, the text area keeps its old
						// contents, and the user is told.
						e1.printStackTrace();
						JOptionPane.showMessageDialog(null, "The file could not be read!", "Error", JOptionPane.WARNING_MESSAGE);
					}
					
				}
			}
		});
		add(openFromFileButton, constraints);
		
		importButton = new JButton ("Import");//Import button (Import the MTS given as input)
		importButton.addActionListener(new ActionListener() {
			/**
			 * Creates a new MTS from the input in the jTextArea and puts it to the MainWindow's list of created mtss.
			 * Also it opens a new DrawPanel using that mts.
			 */
			public void actionPerformed(ActionEvent e) {
				// getMTSCounter advances on every click, even when parsing fails and mts is null,
				// so numbers in names can skip.
				MTS mts = new MTSInput("Imported MTS "+mainWindow.getMTSCounter(), getInput(), false).getMTS();
				if(mts!=null) {
					mainWindow.getCreatedMTSs().addLast(mts);
					// From the left GUI of a double view the new DrawPanel opens in the right GUI;
					// in every other case it opens in the left one.
					if(gui.isLeftGUI()&&!gui.isSingleGUI) {
						mainWindow.rightMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(mts)));
						mainWindow.rightMainPanel.tabbedPane.addCloseTab(mts.getName(), mainWindow.rightMainPanel.getCurrentComponent());
					} else {
						mainWindow.leftMainPanel.setCurrentComponent(new DrawPanel(mainWindow, gui, new DMTS(mts)));
						mainWindow.leftMainPanel.tabbedPane.addCloseTab(mts.getName(), mainWindow.leftMainPanel.getCurrentComponent());
					}
				}//END IF
			}
		});
		constraints.gridwidth=GridBagConstraints.REMAINDER;
		add(importButton, constraints);
	}//END ImportPanel

	/**
	 * @return a string of the contents of the jTextArea
	 */
	private String getInput() {
		return jTextArea.getText();
	}

}
