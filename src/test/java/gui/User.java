package gui;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Acts as a user on the program's windows: answers its dialogs in turn and finds its components.
 */
public class User {
	/** The messages of the dialogs answered so far. */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();
	private static final Queue<String> answers = new ConcurrentLinkedQueue<String>();

	/**
	 * Gives the next dialogs their answers, one each in the order shown (a message dialog takes any
	 * answer), then runs the action on the event thread and checks that every answer was taken.
	 */
	public static void answer(Runnable action, String... given) throws Exception {
		messages.clear();
		for (String answer : given) {
			answers.add(answer);
		}
		Thread answering = new Thread() {
			public void run() {
				try {
					while (!answers.isEmpty()) {
						final JOptionPane pane = shownPane();
						if (pane == null) {
							Thread.sleep(20);
							continue;
						}
						final String answer = answers.poll();
						messages.add(String.valueOf(pane.getMessage()));
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								pane.setInputValue(answer);
								pane.setValue(JOptionPane.OK_OPTION);
							}
						});
						while (pane.isShowing()) {
							Thread.sleep(20);
						}
					}
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		answering.setDaemon(true);
		answering.start();
		SwingUtilities.invokeAndWait(action);
		answering.join(10000);
		assertEquals("answers left over", 0, answers.size());
	}

	private static JOptionPane shownPane() {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				List<JOptionPane> panes = findAll(window, JOptionPane.class);
				if (!panes.isEmpty()) {
					return panes.get(0);
				}
			}
		}
		return null;
	}

	/**
	 * Returns the components of the given type inside the container, in the order of a depth-first walk.
	 */
	public static <T extends Component> List<T> findAll(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(findAll((Container) component, type));
			}
		}
		return found;
	}

	/**
	 * Clicks the button with the given text inside the container.
	 */
	public static void click(Container container, String text) {
		for (AbstractButton button : findAll(container, AbstractButton.class)) {
			if (text.equals(button.getText()) && button.isShowing()) {
				button.doClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}
}
