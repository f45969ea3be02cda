/*
 * Handles action events by doing nothing, so an action from any source it is registered on has no
 * effect here.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PwdEditNoOpListener implements ActionListener {
	private PwdEdit objPwdEdit;

	PwdEditNoOpListener(PwdEdit objPwdEdit) {
		super();
		this.objPwdEdit = objPwdEdit;		
	}
	@Override
	public final void actionPerformed(ActionEvent objActionEvent) {
		// NOOP
	}
}
