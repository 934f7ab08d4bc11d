/*
 * Checks the extras path: while locked, the menu's first entry leads to the unlock page and back;
 * once unlocked, the gallery lists the test files, opens one in the viewer, and a file that is not
 * an image raises an alert and stays on the gallery.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GalleryTest {

	@Before
	public void start() throws Exception {
		Phone.start();
	}

	@After
	public void lock() {
		// unlocked is static, so it is cleared after each test for the next one.
		UnlockScreen.unlocked = false;
	}

	@Test
	public void extrasStayLocked() throws Exception {
		Phone.home();
		Phone.key(Phone.FIRE);
		assertSame(UnlockScreen.class, ScreenManager.current.getClass());
		Phone.key(Phone.FIRE);
		assertTrue(ScreenManager.current instanceof MenuScreen);
	}

	// The c/ root holds wide.jpg, tall.jpg, broken.jpg and album/deep.JPG
	@Test
	public void findsFilesAndShowsOne() throws Exception {
		// deep.JPG sits in a subfolder with an upper-case extension; its 40-pixel width is then
		// checked on the viewer's source image.
		GalleryView view = Phone.gallery("deep.JPG");
		assertTrue(view.files[view.selected].startsWith("file:///c/album/"));
		Phone.key(Phone.FIRE);
		assertSame(PhotoViewer.class, ScreenManager.current.getClass());
		assertEquals(40, PhotoViewer.sourceImage.getWidth());
	}

	@Test
	public void brokenFileShowsError() throws Exception {
		Phone.gallery("broken.jpg");
		Phone.key(Phone.FIRE);
		assertTrue(Phone.shown(Alert.class).getString().startsWith("Error loading image"));
		assertSame(GalleryScreen.class, ScreenManager.current.getClass());
	}
}
