public final class InputState {

	// Held state per action
	public static boolean[] keyDown = new boolean[20];
	// Set by a screen that wants the held key to repeat
	public static boolean keyRepeat;

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	public static void exit() {
		PhotoMIDlet.instance.notifyDestroyed();
	}

	// A name may not be empty nor hold any of \ / : * ? " < > |
	public static boolean isValidName(String name) {
		if (name.length() == 0) return false;
		for (int i = 0; i < name.length(); i++) {
			if ("\\/:*?\"<>|".indexOf(name.charAt(i)) != -1) return false;
		}
		return true;
	}

	public static boolean isResumeAvailable() {
		return SaveManager.load();
	}

	// The extras need the file API
	public static boolean isExtrasAvailable() {
		return System.getProperty("microedition.io.file.FileConnection.version") != null;
	}
}
