import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

// Starts the MIDlet once in the headless emulator, over a fresh home whose c/ root holds test JPEGs,
// and drives its canvas on the emulator's event thread.
final class Phone {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static File root;

	static synchronized void start() throws Exception {
		if (root != null) return;
		File home = java.nio.file.Files.createTempDirectory("phone").toFile();
		root = new File(home, ".microemulator/filesystem/c");
		new File(root, "album").mkdirs();
		jpeg("wide.jpg", 64, 32);
		jpeg("tall.jpg", 30, 60);
		jpeg("album/deep.JPG", 40, 40);
		java.nio.file.Files.write(new File(root, "broken.jpg").toPath(), "no image".getBytes());
		System.setProperty("user.home", home.getPath());
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem", "PhotoMIDlet"});
		waitFor(() -> ScreenManager.current instanceof MenuScreen);
	}

	// A JPEG with a red left half and a blue right half
	static void jpeg(String name, int w, int h) throws Exception {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, x < w / 2 ? 0xFF0000 : 0x0000FF);
		ImageIO.write(image, "jpg", new File(root, name));
	}

	interface Step {
		void run() throws Exception;
	}

	// Runs a step on the emulator's event thread, in turn with its paints, and waits for it
	static void run(Step step) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		Exception[] failure = new Exception[1];
		Display.getDisplay(PhotoMIDlet.instance).callSerially(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			} finally {
				done.countDown();
			}
		});
		if (!done.await(10, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
		if (failure[0] != null) throw failure[0];
	}

	// Paints the canvas as the emulator does, so that the screen lays itself out and draws
	static void paint() throws Exception {
		run(() -> ScreenManager.instance.paint(Image.createImage(ScreenManager.screenWidth, ScreenManager.screenHeight).getGraphics()));
	}

	static void key(int code) throws Exception {
		run(() -> {
			ScreenManager.instance.keyPressed(code);
			ScreenManager.instance.keyReleased(code);
		});
	}

	static void tap(int x, int y) throws Exception {
		run(() -> {
			ScreenManager.instance.pointerPressed(x, y);
			ScreenManager.instance.pointerReleased(x, y);
		});
	}

	// Waits until a displayable of that type is shown
	static <T extends Displayable> T shown(Class<T> type) throws Exception {
		waitFor(() -> type.isInstance(Display.getDisplay(PhotoMIDlet.instance).getCurrent()));
		return type.cast(Display.getDisplay(PhotoMIDlet.instance).getCurrent());
	}

	// The main menu, with its first entry highlighted
	static void home() throws Exception {
		run(() -> {
			Display.getDisplay(PhotoMIDlet.instance).setCurrent(ScreenManager.instance);
			MenuScreen.reset();
		});
		shown(ScreenManager.class);
	}

	static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}

	// A private static field of a screen
	static Object field(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// Opens the gallery from the menu, waits for its list and highlights the named file
	static GalleryView gallery(String name) throws Exception {
		UnlockScreen.unlocked = true;
		home();
		key(FIRE);
		GalleryView view = list();
		while (!view.files[view.selected].endsWith("/" + name)) key(DOWN);
		return view;
	}

	// The gallery's view once it lists all four files
	static GalleryView list() throws Exception {
		paint();
		waitFor(() -> {
			GalleryView view = (GalleryView) field(GalleryScreen.class, "viewer");
			return view.files != null && view.files.length == 4;
		});
		return (GalleryView) field(GalleryScreen.class, "viewer");
	}
}
