import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ViewerTest {

	static final int KEY_1 = 49, KEY_3 = 51, KEY_7 = 55, KEY_9 = 57;

	@Before
	public void openPhoto() throws Exception {
		Phone.start();
		Phone.gallery("wide.jpg");
		Phone.key(Phone.FIRE);
		assertSame(PhotoViewer.class, ScreenManager.current.getClass());
		Phone.paint();
	}

	@After
	public void lock() {
		UnlockScreen.unlocked = false;
	}

	// wide.jpg is 64x32, so it starts at 18000 / 32 = 562 percent
	@Test
	public void zoomsRotatesAndPans() throws Exception {
		assertEquals(562, PhotoViewer.zoomScale);
		Phone.key(KEY_3);
		assertEquals(601, PhotoViewer.zoomScale);
		Phone.key(KEY_1);
		assertEquals(558, PhotoViewer.zoomScale);
		Phone.key(KEY_9);
		Phone.key(KEY_9);
		Phone.key(KEY_7);
		assertEquals(10, PhotoViewer.rotation);
		// While Left is held the screen is drawn again, before the release rebuilds the picture
		Image before = Image.createImage(176, 220), held = Image.createImage(176, 220);
		Phone.run(() -> ScreenManager.instance.paint(before.getGraphics()));
		Phone.run(() -> ScreenManager.instance.keyPressed(Phone.LEFT));
		Phone.run(() -> ScreenManager.instance.paint(held.getGraphics()));
		Phone.run(() -> ScreenManager.instance.keyReleased(Phone.LEFT));
		int[] a = new int[176 * 220], b = new int[176 * 220];
		before.getRGB(a, 0, 176, 0, 0, 176, 220);
		held.getRGB(b, 0, 176, 0, 0, 176, 220);
		assertFalse(java.util.Arrays.equals(a, b));
		int panX = PhotoViewer.panX;
		Phone.key(Phone.RIGHT);
		assertTrue(PhotoViewer.panX < panX);
		Phone.key(Phone.SOFT_RIGHT);
		assertSame(GalleryScreen.class, ScreenManager.current.getClass());
		Phone.list();
		Phone.key(Phone.FIRE);
		Phone.key(Phone.FIRE);
		assertTrue(ScreenManager.current instanceof MenuScreen);
		assertNull(Phone.field(PhotoViewer.class, "shadowImage"));
	}

	// Cell 3 of the button image zooms in while pressed
	@Test
	public void touchCellActsAsKey() throws Exception {
		int i = Ui.findTouchRegion(3);
		int[] r = Ui.touchRegions;
		int zoom = PhotoViewer.zoomScale;
		Phone.run(() -> ScreenManager.instance.pointerPressed(r[i * 6] + 1, r[i * 6 + 1] + 1));
		assertEquals(1, r[i * 6 + 5]);
		assertTrue(InputState.keyDown[13]);
		Phone.run(() -> ScreenManager.instance.pointerReleased(r[i * 6] + 1, r[i * 6 + 1] + 1));
		assertEquals(0, r[i * 6 + 5]);
		assertEquals(zoom * 1070 / 1000, PhotoViewer.zoomScale);
	}

	// Portrait without a pointer, then landscape, where the picture follows the pan and the touch
	// cells are registered again at the new size
	@Test
	public void layoutsDraw() throws Exception {
		Image image = Image.createImage(220, 176);
		try {
			Ui.touchScreen = false;
			Phone.run(() -> ScreenManager.current.invalidate());
			Phone.paint();
			Phone.run(() -> ScreenManager.instance.sizeChanged(220, 176));
			// Ten steps of 3 px move the red and blue halves' border from x 80 to 50
			for (int i = 0; i < 10; i++) Phone.key(Phone.RIGHT);
			Phone.run(() -> ScreenManager.instance.paint(image.getGraphics()));
			Screen viewer = ScreenManager.current;
			int[] pixel = new int[1];
			image.getRGB(pixel, 0, 1, 35, viewer.top + viewer.height / 2, 1, 1);
			assertTrue("red", (pixel[0] >> 16 & 0xFF) > (pixel[0] & 0xFF));
			Ui.touchScreen = true;
			Phone.run(() -> ScreenManager.instance.sizeChanged(220, 176));
			Phone.paint();
			assertEquals(8, Ui.regionCount);
		} finally {
			Phone.run(() -> ScreenManager.instance.sizeChanged(176, 220));
		}
	}
}
