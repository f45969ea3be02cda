/*
 * Drives PwdEdit as a user would, with every Swing call made on the event thread through
 * invokeAndWait. find walks the component tree, menu clicks an item by its menu and item index,
 * and type fills in the combo and password field. The first test seeds a file with two passwords
 * and one other key, resets one user and saves it. It then adds a user, changes all passwords,
 * cancels another change and saves again, comparing the decoded file each time. The second test
 * opens About and closes it from its own menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the editor through its menu items and buttons, on the event thread, under Xvfb.
 */
public class PwdEditTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private PwdEdit edit;

	@After
	public void dispose() throws Exception
	{
		// Each test assigns edit, and disposing it here closes the window after the test.
		SwingUtilities.invokeAndWait(() -> edit.dispose());
	}

	/** The first component of the type under the container, with the text when one is given. */
	private static <T extends Component> T find(Container container, Class<T> type, String text)
	{
		for (Component c : container.getComponents())
		{
			// The cast to AbstractButton happens only when a text is given, so a text search works
			// only for button types.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container)
			{
				T found = find((Container) c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Indexes follow the menu bar: menu 0 is File (Open, Save), menu 1 is Edit (change all, reset
	 * user) and menu 2 is Help.
	 */
	private void menu(Window window, int menu, int item) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> ((javax.swing.RootPaneContainer) window).getRootPane()
				.getJMenuBar().getMenu(menu).getItem(item).doClick());
	}

	private void click(String button) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> find(edit, AbstractButton.class, button).doClick());
	}

	private void type(String user, String password) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			if (user != null)
				find(edit, JComboBox.class, null).setSelectedItem(user);
			find(edit, JPasswordField.class, null).setText(password);
		});
	}

	private Properties saved(File pwd) throws Exception
	{
		Properties prop = new Properties();
		// The file must exist here, because decodeFile returns null for a missing one.
		prop.load(PUtil.decodeFile(pwd.getPath()));
		return prop;
	}

	@Test
	public void resetsOneUserAndChangesAllThenSaves() throws Exception
	{
		File pwd = tmp.newFile();
		Properties prop = new Properties();
		prop.setProperty("ONE@PASSWORD", "one");
		prop.setProperty("TWO@PASSWORD", "two");
		// This non-password key is not listed, as the count of 2 shows, but it must survive both
		// saves.
		prop.setProperty("ONE@URL", "jdbc:h2:mem:one");
		PUtil.encodeFile(pwd.getPath(), prop);
		SwingUtilities.invokeAndWait(() -> { edit = new PwdEdit(pwd.getPath()); edit.setVisible(true); });

		menu(edit, 0, 0);
		assertEquals(2, find(edit, JComboBox.class, null).getItemCount());
		assertFalse(find(edit, JPasswordField.class, null).isEnabled());

		// The user is chosen before the reset item, because the name is read when the item is
		// clicked.
		type("TWO", "");
		menu(edit, 1, 1);
		assertTrue(find(edit, AbstractButton.class, "OK").isEnabled());
		type(null, "new2");
		click("OK");
		assertFalse(find(edit, JPasswordField.class, null).isEnabled());
		menu(edit, 0, 1);
		prop.setProperty("TWO@PASSWORD", "new2");
		assertEquals(prop, saved(pwd));

		type("THREE", "");
		menu(edit, 1, 1);
		type(null, "three");
		click("OK");
		// THREE had no entry, so OK added it to the list.
		assertEquals(3, find(edit, JComboBox.class, null).getItemCount());
		menu(edit, 1, 0);
		type(null, "all");
		click("OK");
		menu(edit, 1, 0);
		type(null, "cancelled");
		// Cancel discards cancelled, so every saved password is still all.
		click("Cancel");
		menu(edit, 0, 1);
		prop.setProperty("ONE@PASSWORD", "all");
		prop.setProperty("TWO@PASSWORD", "all");
		prop.setProperty("THREE@PASSWORD", "all");
		assertEquals(prop, saved(pwd));
	}

	@Test
	public void helpOpensAboutAndItsCloseItemClosesIt() throws Exception
	{
		// The relative file is never opened; only the Help menu is used.
		SwingUtilities.invokeAndWait(() -> { edit = new PwdEdit("none.pwd"); edit.setVisible(true); });
		// About is modal, so its menu item returns only once the dialog is closed.
		SwingUtilities.invokeLater(() -> edit.getJMenuBar().getMenu(2).getItem(0).doClick());
		Window about = null;
		// The loop polls up to 100 times at 50 ms, so it gives the dialog about five seconds to
		// appear.
		for (int i = 0; i < 100 && about == null; i++)
		{
			Thread.sleep(50);
			for (Window w : edit.getOwnedWindows())
				if (w instanceof About && w.isShowing())
					about = w;
		}
		assertTrue(about instanceof About);
		// About's first menu item must dispose the dialog, which is why it is no longer
		// displayable.
		menu(about, 0, 0);
		assertFalse(about.isDisplayable());
	}
}
