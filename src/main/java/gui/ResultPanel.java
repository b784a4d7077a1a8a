package gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * This panel shows the verdict of a refinement check as a headline above the results and the relation.
 */
public class ResultPanel extends MCResultPanel {
	private JLabel label = new JLabel();

	/**
	 * Creates the panel with an empty headline and text area
	 * @param mainWindow user interface
	 */
	public ResultPanel(MainWindow mainWindow) {
		label.setFont(new Font("Helvetica", Font.BOLD, 24));
		add(label, BorderLayout.NORTH);
	}

	/**
	 * @param text the verdict to be shown as headline
	 */
	public void setLabelText(String text) {
		label.setText(text);
	}
}
