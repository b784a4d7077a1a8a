package gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This panel shows the text of a model checking run in a scrollable text area.
 */
public class MCResultPanel extends JPanel {
	private JTextArea textArea = new JTextArea();

	/**
	 * Creates the panel with an empty text area
	 */
	public MCResultPanel() {
		setLayout(new BorderLayout());
		textArea.setEditable(false);
		add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	/**
	 * @param text the text to be shown
	 */
	public void setText(String text) {
		textArea.setText(text);
	}
}
