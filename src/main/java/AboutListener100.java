import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that closes the <i>About Dialog</i>.
 */
final class AboutListener100 implements ActionListener {
	private About objAbout;

	AboutListener100(About objAbout) {
		super();
		this.objAbout = objAbout;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		objAbout.fctClose(objActionEvent);
	}
}
