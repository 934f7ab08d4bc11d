public final class UnlockScreen extends HelpScreen {

	// Screen id
	public static int screenId = -2;

	// Set by the purchase service, which this program does not hold: the extras stay locked
	public static boolean unlocked;

	public final int getId() {
		return screenId;
	}

	public final void init() {
		screenId = ScreenManager.nextScreenId;
		setPage(65, 70);
	}
}
