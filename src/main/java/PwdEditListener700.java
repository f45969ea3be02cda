/*
 * Keeps the editor frame it is given and passes each action event on to that frame's About
 * handler.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action that forwards to PwdEdit.fctAbout.
 */
final class PwdEditListener700 implements ActionListener {
	private PwdEdit objPwdEdit;

	PwdEditListener700(PwdEdit objPwdEdit) {
		super();
		this.objPwdEdit = objPwdEdit;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		objPwdEdit.fctAbout(objActionEvent);
	}
}
