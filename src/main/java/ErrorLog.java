import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

public final class ErrorLog {

	public static void showMessage(int textId) {
		show(Ui.texts[textId]);
	}

	public static void showError(String text) {
		System.err.println(text);
		show(text);
	}

	// An alert over the canvas, queued after a pending switch back to it
	private static void show(String text) {
		Display.getDisplay(PhotoMIDlet.instance).setCurrent(new Alert(null, text, null, AlertType.ERROR));
	}
}
