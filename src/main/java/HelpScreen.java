/*
 * Shows a fixed page: a title, the same soft-key label on both sides, and one text wrapped to the
 * content width less 8 and centred. Actions 5, 6 or 7 (fire and the two soft keys) go back to the
 * screen shown before; subclasses pick other texts through setPage.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpScreen extends Screen {

	// Screen id
	public static int screenId = -2;

	// Text id of the page
	protected int textId;

	public int getId() {
		return screenId;
	}

	public void init() {
		// register calls init before it increments nextScreenId, so this is the index the screen
		// gets in the screen list.
		screenId = ScreenManager.nextScreenId;
		setPage(67, 69);
	}

	protected final void setPage(int title, int text) {
		titleId = title; textId = text;
		leftCommandId = 10; rightCommandId = 10; setLayoutMode(0);
	}

	public static void reset() {
		ScreenManager.showScreen(screenId);
	}

	public final void draw(Graphics g) {
		if (layoutPending) {
			layoutPending = false;
			doLayout();
		}
		if (repaintPending) {
			repaintPending = false;
			drawBackground(g); drawHeader(g);
			Ui.setFont(Font.STYLE_PLAIN, 5);
			Ui.drawTextCentered(g, Ui.wrapText(textId, width - 8), left + width / 2, top + 4);
		}
	}

	public final void handleKey(int action) {
		if (action == 5 || action == 6 || action == 7) ScreenManager.back();
	}
}
