public final class ResumeScreen {

	// Opens the form on the saved name and value
	public static void reset() {
		if (SaveManager.load()) FormScreen.resumeForm();
	}
}
