/*
 * Passes every action event, unchanged, to fctResUserPwd on the PwdEdit object given to the
 * constructor when this listener was created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PwdEditListener600 implements ActionListener {
	private PwdEdit objPwdEdit;

	PwdEditListener600(PwdEdit objPwdEdit) {
		super();
		this.objPwdEdit = objPwdEdit;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		objPwdEdit.fctResUserPwd(objActionEvent);
	}
}
