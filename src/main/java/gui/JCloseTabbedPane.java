package gui;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed pane whose tabs carry their own close button. The current component of its GUI follows the
 * selected tab, so the toolbars act on the tab that is shown.
 */
public class JCloseTabbedPane extends JTabbedPane {
	private GUI gui;

	/**
	 * Creates an empty pane
	 * @param mainWindow user interface
	 * @param gui the GUI that holds this pane
	 */
	public JCloseTabbedPane(MainWindow mainWindow, GUI gui) {
		this.gui = gui;
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JCloseTabbedPane.this.gui.setCurrentComponent(getSelectedComponent());
			}
		});
	}

	/**
	 * Adds the component as a tab with a close button and selects it
	 * @param title title of the tab
	 * @param component content of the tab
	 */
	public void addCloseTab(String title, Component component) {
		addTab(title, component);
		final JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		tab.setOpaque(false);
		// The label reads the tab's title, so a title set later with setTitleAt is shown too.
		tab.add(new JLabel() {
			public String getText() {
				int index = indexOfTabComponent(tab);
				return index == -1 ? "" : getTitleAt(index);
			}
		});
		JButton closeButton = new JButton("x");
		closeButton.setMargin(new Insets(0, 2, 0, 2));
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				remove(indexOfTabComponent(tab));
				gui.setCurrentComponent(getSelectedComponent());
			}
		});
		tab.add(closeButton);
		setTabComponentAt(indexOfComponent(component), tab);
		setSelectedComponent(component);
	}
}
