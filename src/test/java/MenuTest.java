/*
 * Drives the main menu by keys and by taps, with the emulator started once for the class.
 */
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	// Entries: Extras, Settings, Help, Exit (nothing saved in a fresh home)
	@Test
	public void movesWithWrapAndOpensHelp() throws Exception {
		Phone.home();
		// From the first of four entries, two UPs wrap through Exit to Help; the right soft key
		// then goes back.
		Phone.key(Phone.UP);
		Phone.key(Phone.UP);
		Phone.key(Phone.FIRE);
		assertSame(HelpScreen.class, ScreenManager.current.getClass());
		Phone.key(Phone.SOFT_RIGHT);
		assertTrue(ScreenManager.current instanceof MenuScreen);
		// Three DOWNs from Help wrap round to Settings, which the left soft key opens.
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.DOWN);
		Phone.key(Phone.SOFT_LEFT);
		assertSame(FormScreen.class, ScreenManager.current.getClass());
	}

	// A first tap highlights a row, a second one opens it
	@Test
	public void tapsSelectThenOpen() throws Exception {
		Phone.home();
		Phone.paint();
		// The paint lays out the menu and fills itemTops; one pixel below the third row's top
		// lands on that row.
		int y = ScreenManager.current.top + ((int[]) Phone.field(MenuScreen.class, "itemTops"))[2] + 1;
		Phone.tap(10, y);
		assertTrue(ScreenManager.current instanceof MenuScreen);
		Phone.tap(10, y);
		assertSame(HelpScreen.class, ScreenManager.current.getClass());
	}
}
