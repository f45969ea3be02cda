/*
 * Passes every action event, unchanged, to fctEditCancel on the PwdEdit object given to the
 * constructor when this listener was created.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PwdEditListener100 implements ActionListener {
	private PwdEdit objPwdEdit;

	PwdEditListener100(PwdEdit objPwdEdit) {
		super();
		this.objPwdEdit = objPwdEdit;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		objPwdEdit.fctEditCancel(objActionEvent);
	}
}
