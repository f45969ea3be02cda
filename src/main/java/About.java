/*
 * Shows a modal dialog with one read-only line of version text and an About menu. The Close menu
 * item and the window's close box each go through a small listener class that holds the dialog and
 * calls its close method, so both paths end the dialog the same way.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

public class About extends JDialog
{
   /**
   *  Builds the modal About dialog for the given owner frame
   *
   */
   public About(Frame frame)
   {
      // Passing true makes the dialog modal, so while it is visible it blocks input to the owner
      // frame.
      super(frame, true);
      initComponents();
	  // Packing after the components are added sizes the dialog to fit the text field and the menu
	  // bar.
	  pack();
   }

   private void initComponents ()      
   {
      infoField = new JTextField();
      menuBar = new JMenuBar();
      aboutMenu = new JMenu();
      closeItem = new JMenuItem();
	  
      setTitle("About");
      addWindowListener(new AboutWindowCloseListener(this));
	  
      infoField.setEditable(false);
      infoField.setText(" Pass File Editor V2.0 ");
      getContentPane().add(infoField, BorderLayout.CENTER);
      
      aboutMenu.setText("About");
      closeItem.setText("Close");
      closeItem.addActionListener(new AboutListener100(this));

      aboutMenu.add(closeItem);
      menuBar.add(aboutMenu);
      setJMenuBar(menuBar);
   }

   /**
    * Package-private so the listener classes below can call it; disposing after hiding frees the
    * window's native resources.
    */
   final void close() 
   {
      setVisible(false);
      dispose();
   }

   private JTextField infoField;
   private JMenuItem closeItem;
   private JMenuBar menuBar;
   private JMenu aboutMenu;
}

   
/**
 * Close the dialog when the "Close" item on the About menu is selected
 *
 */
class AboutListener100
	implements ActionListener
{
	public AboutListener100(About adaptee) 
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.close();
	}

    private About adaptee;
}

/**
 * Close the window when the close box is clicked
 *
 */		
class AboutWindowCloseListener extends WindowAdapter
{
	public AboutWindowCloseListener(About adaptee)
	{
		this.adaptee = adaptee;
	}

	public void windowClosing(WindowEvent e)
	{
		adaptee.close();
	}

	private About adaptee;
}
