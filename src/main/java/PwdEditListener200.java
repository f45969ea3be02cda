/*
 * Passes every action event, unchanged, to fctEditOK on the PwdEdit object given to the
 * constructor when this listener was created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PwdEditListener200 implements ActionListener {
	private PwdEdit objPwdEdit;

	PwdEditListener200(PwdEdit objPwdEdit) {
		super();
		this.objPwdEdit = objPwdEdit;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		objPwdEdit.fctEditOK(objActionEvent);
	}
}
