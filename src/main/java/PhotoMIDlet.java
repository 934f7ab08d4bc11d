/*
 * Starts the application. On first start it makes the canvas, loads the texts and a fixed set of
 * images, registers the screens and shows the main menu; a later start after a pause only shows
 * the canvas again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class PhotoMIDlet extends MIDlet {

	public static PhotoMIDlet instance;

	private ScreenManager canvas;

	protected void startApp() {
		instance = this;
		// After a pause only the canvas comes back
		if (canvas != null) {
			Display.getDisplay(this).setCurrent(canvas);
			return;
		}
		canvas = new ScreenManager();
		Display.getDisplay(this).setCurrent(canvas);
		try {
			Ui.loadTexts();
		} catch (Exception e) {
			ErrorLog.showError("Cannot read texts: " + e);
			// With no texts, no screen is registered or made current, and the canvas stays behind
			// the alert.
			return;
		}
		int[] slots = {0, 1, 2, 6, 8, 72, 73};
		for (int i = 0; i < slots.length; i++) Ui.loadImage(slots[i]);
		Ui.touchScreen = canvas.hasPointerEvents();
		// Registration order fixes ids counted from 0, so HelpScreen gets 4 and UnlockScreen 5.
		ScreenManager.register(new MenuScreen());
		ScreenManager.register(new FormScreen());
		ScreenManager.register(new GalleryScreen());
		ScreenManager.register(new PhotoViewer());
		ScreenManager.register(new HelpScreen());
		ScreenManager.register(new UnlockScreen());
		MenuScreen.reset();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
