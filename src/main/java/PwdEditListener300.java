/*
 * Passes every action event, unchanged, to fctSaveAllUsers on the PwdEdit object given to the
 * constructor when this listener was created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PwdEditListener300 implements ActionListener {
	private PwdEdit objPwdEdit;

	PwdEditListener300(PwdEdit objPwdEdit) {
		super();
		this.objPwdEdit = objPwdEdit;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		objPwdEdit.fctSaveAllUsers(objActionEvent);
	}
}
