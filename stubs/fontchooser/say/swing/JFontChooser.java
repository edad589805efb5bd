// Stand-in for say.swing.JFontChooser, which no registry serves: only the members that
// SuittarLoginDialog calls, handing the choosing to org.drjekyll.fontchooser.FontDialog.
package say.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.drjekyll.fontchooser.FontDialog;

/**
 * Unlike say.swing.JFontChooser, a Swing component, this stub is a plain object that only opens a
 * FontDialog.
 */
public class JFontChooser {
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;

	private Font selectedFont = null;

	public void setSelectedFont(Font font) {
		selectedFont = font;
	}

	public Font getSelectedFont() {
		return selectedFont;
	}

	public int showDialog(Component parent) {
		Window owner = (parent instanceof Window) ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
		FontDialog dialog = new FontDialog(owner, "Select Font", JDialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setSelectedFont(selectedFont);
		dialog.setLocationRelativeTo(parent);
		dialog.setVisible(true);
		if (dialog.isCancelSelected()) {
			return CANCEL_OPTION;
		}
		selectedFont = dialog.getSelectedFont();
		return OK_OPTION;
	}
}
