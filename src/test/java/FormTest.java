/*
 * Drives the form screen in the emulator: each test opens it with one DOWN and FIRE from the
 * menu's first entry and types into fields through the text box. One test checks that a saved name
 * and value come back through ResumeScreen; the other that a name with a forbidden character is
 * refused and nothing is saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

public class FormTest {

	@Before
	public void openForm() throws Exception {
		Phone.start();
		Phone.home();
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertSame(FormScreen.class, ScreenManager.current.getClass());
	}

	// Opens the highlighted field and answers its text box with OK
	static void enter(String text) throws Exception {
		Phone.key(Phone.FIRE);
		TextBox box = Phone.shown(TextBox.class);
		// Setting the text and sending OK on the event thread is what the platform would do, so
		// the canvas returns and the screen gets the string through setCurrentField.
		Phone.run(() -> {
			box.setString(text);
			ScreenManager.instance.commandAction(new Command("OK", Command.OK, 1), box);
		});
	}

	@Test
	public void savesAndResumes() throws Exception {
		enter("Holiday");
		Phone.key(Phone.DOWN);
		enter("Sunny");
		Phone.key(Phone.DOWN);
		Phone.key(Phone.FIRE);
		assertTrue(ScreenManager.current instanceof MenuScreen);

		// Cleared so the checks below pass only if load reads the values back from the record
		// store.
		FormScreen.enteredName = FormScreen.enteredValue = null;
		Phone.run(ResumeScreen::reset);
		assertSame(FormScreen.class, ScreenManager.current.getClass());
		assertEquals("Sunny", FormScreen.enteredValue);
		Phone.key(Phone.FIRE);
		assertEquals("Holiday", (Phone.shown(TextBox.class)).getString());
	}

	@Test
	public void refusesBadName() throws Exception {
		// With the store deleted first, the final load can return false only if this test saved
		// nothing.
		try {
			RecordStore.deleteRecordStore("save");
		} catch (Exception nothingSaved) {
		}
		enter("a/b");
		assertEquals(Ui.texts[26], Phone.shown(Alert.class).getString());
		// The alert stays over the canvas, so the test shows the canvas again itself before
		// sending more keys.
		Phone.run(() -> Display.getDisplay(PhotoMIDlet.instance).setCurrent(ScreenManager.instance));
		Phone.shown(ScreenManager.class);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		assertEquals(Ui.texts[27], Phone.shown(Alert.class).getString());
		assertSame(FormScreen.class, ScreenManager.current.getClass());
		assertFalse(SaveManager.load());
	}
}
