import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window from its frame goes through the same fctClose as the button.
 */
final class AboutWindowCloseListener extends WindowAdapter {
	private About objAbout;

	AboutWindowCloseListener(About objAbout) {
		super();
		this.objAbout = objAbout;		
	}
	@Override
	public final void windowClosing(WindowEvent objWindowEvent) {
		objAbout.fctClose(objWindowEvent);
	}
}
