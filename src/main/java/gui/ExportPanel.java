/*
 * Builds a Swing panel that turns the given MTS into text, either shown in its own text area or
 * written to a file. Two radio groups hold the choice: one picks the target (text field or file),
 * the other the format (normal, compatible or MTSA-compatible). The export button's listener reads
 * both groups at click time and passes the MTS to MTSAOutput or MTSOutput, whose getTextVersion
 * result is displayed or saved. The shared GridBagConstraints field keeps its settings from one
 * add call to the next, so the order of adds and assignments decides the layout.
 */
package gui;

import IO.MTSAOutput;
import IO.MTSOutput;

import dataStructure.MTS;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The Panel for Exporting an MTS to a text field or a file.
 *
 */
public class ExportPanel extends JPanel
{
	private TextArea jTextArea;
	private JButton exportButton;
	ButtonGroup group1;
	ButtonGroup group2;
	JRadioButton textFieldExport;
	JRadioButton normalExport;
	JRadioButton compatibleExport;
	JRadioButton mtsaCompatibleExport;
	private GridBagConstraints constraints = new GridBagConstraints();

	/**
	 * Creates a new ExportPanel.
	 * 
	 * @param mainWindow
	 *            the MainWindow
	 * @param gui
	 *            the GUI
	 * @param mts
	 *            the MTS
	 */
	public ExportPanel(MainWindow mainWindow, GUI gui, final MTS mts)
	{
		setLayout(new GridBagLayout());
		// Runs first, so the two rows of radio buttons sit above the text area in the grid.
		buildRadioButtons();
		
		jTextArea = new TextArea();
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		// REMAINDER ends the row, so the text area gets a full row of its own and, with both
		// weights at 1.0, takes all spare space.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		add(jTextArea, constraints);
		// Weights and fill are reset so the button keeps its preferred size; gridwidth is still
		// REMAINDER, which puts the button on its own row below the text area.
		constraints.weightx = 0;
		constraints.weighty = 0;
		constraints.fill = GridBagConstraints.NONE;

		exportButton = new JButton("Export");
		exportButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (group1.isSelected(textFieldExport.getModel()))
				{
					// Export to TextField
					if (group2.isSelected(mtsaCompatibleExport.getModel()))
					{
						// MTSA-compatible format
						MTSAOutput output = new MTSAOutput(mts);
						jTextArea.setText(output.getTextVersion());
					}
					else
					{
						// Only normal or compatible can be selected at this point, so the flag is
						// true for compatible and false for normal.
						MTSOutput out = new MTSOutput(mts, !group2.isSelected(normalExport.getModel()));
						jTextArea.setText(out.getTextVersion());
					}
				}
				else
				{
					// Export to File
					String name = mts.getName();
					// The path is relative, so an MTS named "M" is written to "M.dmts" in the
					// working directory, replacing any existing file of that name.
					File file = new File(name + ".dmts");
					try (FileWriter fw = new FileWriter(file))
					{
						if (group2.isSelected(mtsaCompatibleExport.getModel()))
						{
							// MTSA-compatible format
							MTSAOutput out = new MTSAOutput(mts);
							fw.write(out.getTextVersion());
						}
						else
						{ 
							MTSOutput out = new MTSOutput(mts, !group2.isSelected(normalExport.getModel()));
							fw.write(out.getTextVersion());
						}
						fw.close();
						// The confirmation appears only after writing and closing succeed. An
						// IOException prints its trace and tells the user instead.
						JOptionPane.showMessageDialog(null, "The MTS was saved to \"" + mts.getName() +".dmts\"!");
					}
					catch (IOException e1)
					{
						e1.printStackTrace();
						JOptionPane.showMessageDialog(null, "The MTS could not be saved to \"" + mts.getName() + ".dmts\"!",
								"Error", JOptionPane.WARNING_MESSAGE);
					}
				}
				

			}
		});
		add(exportButton, constraints);
	}

	private void buildRadioButtons()
	{
		// first group
		textFieldExport = new JRadioButton("export to text field");
		textFieldExport.setSelected(true);
		JRadioButton fileExport = new JRadioButton("export to file");
		group1 = new ButtonGroup();
		group1.add(textFieldExport);
		group1.add(fileExport);
		
		// second group for format decision
		normalExport = new JRadioButton("normal export");
		normalExport.setSelected(true);
		compatibleExport = new JRadioButton("compatible export");
		
		mtsaCompatibleExport = new JRadioButton("MTSA-compatible export");
		
		group2 = new ButtonGroup();
		group2.add(normalExport);
		group2.add(compatibleExport);
		group2.add(mtsaCompatibleExport);
		
		// Row one: normal spans three cells, compatible is next to last and MTSA-compatible ends
		// the row; row two holds the two target buttons.
		constraints.gridwidth = 3;
		add(normalExport, constraints);
		// RELATIVE makes this button next to last in its row.
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		add(compatibleExport, constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(mtsaCompatibleExport, constraints);
		constraints.gridwidth = GridBagConstraints.RELATIVE;
		add(textFieldExport, constraints);
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		add(fileExport, constraints);
		
		// Text field and normal format are the choices the listener sees if the user changes
		// nothing.
		group1.setSelected(textFieldExport.getModel(), true);
		group2.setSelected(normalExport.getModel(), true);
	}
}
