/*
 * Swing editor for a Base64-encoded file of NAME@PASSWORD properties, kept in memory as
 * objPropUsers until it is written back. fctOpenAllUsers decodes the file and fills the editable
 * combo with the user names, and fctSaveAllUsers encodes the whole property set back into the same
 * file. Two edit actions start a pending edit by setting strEditUser: one user's name, or null for
 * every listed user. They also enable the password field and buttons. fctEditOK writes the typed
 * password into objPropUsers, and fctEditCancel drops it; both end through setEditing(false). The
 * menu items and buttons are wired to listener objects that are each given this frame.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Main window of the Pass File Editor: edits the NAME@PASSWORD entries of the encoded password
 * file that DBConnectionPool.init reads.
 */
public class PwdEdit extends JFrame
{
   /**
   *  Builds the editor window for the given password file
   *
   */
   public PwdEdit(String strFileName)
   {
      // Only the path is kept here; the file is not read at construction, so the list stays empty
      // until the file is opened.
      this.strFileName = strFileName;
      // pack runs after every component is added, so the frame is sized to fit them all.
      initComponents();
      pack();
   }

   private void initComponents ()
   {
      userCombo = new JComboBox();
      pwdField = new JPasswordField(20);
      okButton = new JButton();
      cancelButton = new JButton();
      buttonPanel = new JPanel();
      menuBar = new JMenuBar();
      fileMenu = new JMenu();
      openItem = new JMenuItem();
      saveItem = new JMenuItem();
      editMenu = new JMenu();
      chgAllItem = new JMenuItem();
      resUserItem = new JMenuItem();
      helpMenu = new JMenu();
      aboutItem = new JMenuItem();

      setTitle("Pass File Editor");
      // Closing the window ends the whole JVM, and unsaved changes are lost.
      setDefaultCloseOperation(EXIT_ON_CLOSE);

      // The combo is editable so that a name not yet in the file can be typed and then given a
      // password through fctResUserPwd.
      userCombo.setEditable(true);
      userCombo.addActionListener(new PwdEditNoOpListener(this));
      getContentPane().add(userCombo, BorderLayout.NORTH);
      getContentPane().add(pwdField, BorderLayout.CENTER);

      okButton.setText("OK");
      okButton.addActionListener(new PwdEditListener200(this));
      cancelButton.setText("Cancel");
      cancelButton.addActionListener(new PwdEditListener100(this));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      // The editor starts with no pending edit, so the field and buttons stay disabled until an
      // edit action is chosen.
      setEditing(false);

      fileMenu.setText("File");
      openItem.setText("Open");
      openItem.addActionListener(new PwdEditListener400(this));
      saveItem.setText("Save");
      saveItem.addActionListener(new PwdEditListener300(this));
      fileMenu.add(openItem);
      fileMenu.add(saveItem);

      editMenu.setText("Edit");
      chgAllItem.setText("Change All Users Password");
      chgAllItem.addActionListener(new PwdEditListener500(this));
      resUserItem.setText("Reset User Password");
      resUserItem.addActionListener(new PwdEditListener600(this));
      editMenu.add(chgAllItem);
      editMenu.add(resUserItem);

      helpMenu.setText("Help");
      aboutItem.setText("About");
      aboutItem.addActionListener(new PwdEditListener700(this));
      helpMenu.add(aboutItem);

      menuBar.add(fileMenu);
      menuBar.add(editMenu);
      menuBar.add(helpMenu);
      setJMenuBar(menuBar);
   }

   /**
    * The password field and its buttons are enabled only while an edit is pending.
    */
   private void setEditing(boolean bnEditing)
   {
      // The field is cleared on every switch, so a typed password never carries over into the next
      // edit or stays in the field after OK or Cancel.
      pwdField.setText("");
      pwdField.setEnabled(bnEditing);
      okButton.setEnabled(bnEditing);
      cancelButton.setEnabled(bnEditing);
   }

   final void fctOpenAllUsers(ActionEvent objActionEvent)
   {
      // The file is loaded into a fresh set and assigned only after success, so a failed open
      // keeps the earlier entries and list.
      Properties objProp = new Properties();
      try
      {
         InputStream objStream = PUtil.decodeFile(strFileName);
         // A file that doesn't exist yet opens as an empty list.
         if (objStream != null)
         {
            objProp.load(objStream);
            objStream.close();
         }
      }
      catch (Exception ex)
      {
         JOptionPane.showMessageDialog(this, "Can't open " + strFileName + ": " + ex.getMessage());
         return;
      }
      objPropUsers = objProp;
      userCombo.removeAllItems();
      // The TreeSet sorts the names, so the combo lists them alphabetically.
      Iterator objKeys = new TreeSet(objProp.stringPropertyNames()).iterator();
      while (objKeys.hasNext())
      {
         String strKey = (String) objKeys.next();
         // Keys without the suffix, such as ONE@URL, are not listed but stay in objPropUsers and
         // are saved back. For example, TWO@PASSWORD has 12 characters, and cutting 9 leaves TWO.
         if (strKey.endsWith(PASSWORD))
            userCombo.addItem(strKey.substring(0, strKey.length() - PASSWORD.length()));
      }
      // Reopening drops any pending edit along with the old list.
      setEditing(false);
   }

   final void fctSaveAllUsers(ActionEvent objActionEvent)
   {
      try
      {
         // The whole set is written, non-password keys included, and it replaces the file's
         // contents. Before any open it is the empty set from the field initializer.
         PUtil.encodeFile(strFileName, objPropUsers);
      }
      catch (Exception ex)
      {
         JOptionPane.showMessageDialog(this, "Can't save " + strFileName + ": " + ex.getMessage());
      }
   }

   final void fctChgAllUsersPwd(ActionEvent objActionEvent)
   {
      // A null user means the next OK applies to every name in the combo.
      strEditUser = null;
      setEditing(true);
   }

   final void fctResUserPwd(ActionEvent objActionEvent)
   {
      // The editor holds the name picked from the list or typed in.
      String strUser = userCombo.getEditor().getItem().toString().trim();
      // A blank name starts no edit and leaves the current editing state as it was.
      if (strUser.length() == 0)
         return;
      strEditUser = strUser;
      setEditing(true);
   }

   final void fctEditOK(ActionEvent objActionEvent)
   {
      // The password is taken as typed, and an empty one is stored too.
      String strPwd = new String(pwdField.getPassword());
      if (strEditUser == null)
      {
         // Only the names currently in the combo are changed, not every key in the property set.
         for (int i = 0; i < userCombo.getItemCount(); i++)
            objPropUsers.setProperty(userCombo.getItemAt(i) + PASSWORD, strPwd);
      }
      else
      {
         // A name new to the file is added to the list once; resetting an existing user does not
         // add a duplicate.
         if (objPropUsers.getProperty(strEditUser + PASSWORD) == null)
            userCombo.addItem(strEditUser);
         objPropUsers.setProperty(strEditUser + PASSWORD, strPwd);
      }
      setEditing(false);
   }

   final void fctEditCancel(ActionEvent objActionEvent)
   {
      setEditing(false);
   }

   final void fctAbout(ActionEvent objActionEvent)
   {
      About objAbout = new About(this);
      objAbout.setLocationRelativeTo(this);
      objAbout.setVisible(true);
   }

   public static void main(String[] args)
   {
      // The first argument is the password file's path. With no arguments, args[0] throws
      // ArrayIndexOutOfBoundsException.
      PwdEdit objPwdEdit = new PwdEdit(args[0]);
      objPwdEdit.setVisible(true);
   }

   /**
    * This suffix is appended to a user name to form its key and is cut off again when the list is
    * built.
    */
   private static final String PASSWORD = "@PASSWORD";

   private String strFileName;
   /**
    * The set starts empty, so saving before any open writes a file with no entries.
    */
   private Properties objPropUsers = new Properties();
   // The user whose password the pending edit sets; null sets every listed user's.
   private String strEditUser;

   private JComboBox userCombo;
   private JPasswordField pwdField;
   private JButton okButton;
   private JButton cancelButton;
   private JPanel buttonPanel;
   private JMenuBar menuBar;
   private JMenu fileMenu;
   private JMenuItem openItem;
   private JMenuItem saveItem;
   private JMenu editMenu;
   private JMenuItem chgAllItem;
   private JMenuItem resUserItem;
   private JMenu helpMenu;
   private JMenuItem aboutItem;
}
