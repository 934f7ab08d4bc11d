import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GalleryScreen extends Screen implements Runnable {

	// Screen id
	public static int screenId = -2;

	private static GalleryView viewer;
	private boolean stopped;
	private static String[] fileNames;
	private boolean startPending;

	private static int drawText(Graphics g, String text, int x, int y) {
		return Ui.drawText(g, text, x, y);
	}

	private static int measureLabel(int textId) {
		return Ui.textWidth(textId);
	}

	private static void setFont(int style, int size) {
		Ui.setFont(style, size);
	}

	public final int getId() {
		return screenId;
	}

	public final String toString() {
		return "" + getClass().getName() + " (id = " + screenId + ")";
	}

	public final void init() {
		screenId = ScreenManager.nextScreenId;
		titleId = 42; leftCommandId = 7; rightCommandId = 10; setLayoutMode(0);
	}

	// Thread that finds and loads files one at a time
	public final void run() {
		try {
			// The file list is static and is searched only once, then reused on later shows.
			if (fileNames == null) {
				fileNames = ImageLoader.findFiles("jpg");
			}
			// No jpg files at all ends the program.
			if (fileNames.length == 0) {
				InputState.exit();
			}
			for (int i = 0; i < fileNames.length; i++) {
				viewer.addFile(fileNames[i]);

				ScreenManager.refresh();

				// Checked after each file, so a key that sets stopped ends loading within one
				// file.
				if (stopped) return;
			}
		} catch (Throwable t) {
			// Errors raised after stopping are not reported.
			if (!stopped) {
				ErrorLog.showError("Error in gallery: " + t);
			}
		}
	}

	// Adds a single file to the list if it is loaded and the name is not in it yet
	public static void addFileName(String name) {
		// Does nothing before the search has run. Names already present are skipped; otherwise the
		// array is copied into one longer by 1.
		if (fileNames == null) return;

		int length = fileNames.length;

		// Try to find name in fileNames
		boolean found = false;
		for (int i = 0; i < length; i++) {
			if (name.equals(fileNames[i])) {
				found = true;
				break;
			}
		}

		// We didn't find the name in fileNames
		if (!found) {
			String[] temp = new String[length + 1];
			for (int i = 0; i < length; i++) {
				temp[i] = fileNames[i];
			}
			temp[length] = name;
			fileNames = temp;
		}
	}

	public final void draw(Graphics g) {
		if (layoutPending){layoutPending=false;doLayout();}
		if (repaintPending) {
			repaintPending = false;
			drawBackground(g);

			// While the file list is not loaded yet, show a waiting text with animated dots
			if (fileNames == null) {
				String dots;
				// The phase changes every 500 ms, cycling through 1 to 3 dots; invalidate keeps
				// repainting while waiting.
				int phase = (int) ((System.currentTimeMillis() / 500L) % 3);
				if (phase == 0) {
					dots = ".";
				} else if (phase == 1) {
					dots = "..";
				} else {
					dots = "...";
				}

				setFont(Font.STYLE_PLAIN, 5);
			int w = measureLabel(41);
			int x = super.left + (super.width - w) / 2;
			drawText(g, Ui.texts[41] + dots, x, top + height / 3);
				invalidate();
			}

			// Otherwise paint the gallery view, if it has been created
			else if (viewer != null) {
				viewer.draw(g);
			}
		}
		// The view and the loader thread are created on the first draw after onShow with left at
		// 0. The view sits 5 px down and is height - 10 tall.
		if (startPending && left == 0) {
			startPending = false;
			int viewerH = height - 5 - 5;

			viewer = new GalleryView(this,0,5,super.width,viewerH);

			// This starts the search for .jpg files
			stopped = false;
			new Thread(this).start();
		}
	}

	public final void onShow() {
		startPending = true;
	}

	public final void onHide() {
		releaseViewer();
	}

	public final void onSizeChanged() {
		setLayoutMode(layoutMode);
		// Figure out new width / height of viewer
		int viewerH = height - 5 - 5;
		if (viewer!=null) viewer.setSize(super.width, viewerH);
	}

	// Releases the gallery view
	private static void releaseViewer() {
		if (viewer != null) {
			viewer.release();
		}
		viewer = null;
		System.gc();
	}

	public final void handleKey(int type) {
		// Pass values from the regular keypad to the visual gallery
		if (viewer!=null) viewer.handleKey(type);
		switch (type) {
			case 6:
				stopped = true;
				ScreenManager.back();
				break;
			case 5:
			case 7:
				// A file is chosen: load its image and hand it on.

				// Do nothing if there is no view or no file list
				if (viewer == null)
					return;
				if (viewer.files == null)
					return;
				// Set before loading so the loader thread ends while the image loads.
				stopped = true; // Tell the loader thread it must stop

				viewer.select();

				// Load the selected image, with a fallback loader on failure
				Image img = null;
				try {
					try {
						img = ImageLoader.loadImage(viewer.files[viewer.selected]);
					} catch (Throwable t) {
						// Any failure of the first loader tries the fallback. Failures there reach
						// the outer handlers, with out-of-memory shown as message 28.
						img = ImageLoader.loadImageFallback(viewer.files[viewer.selected]);
					}
					ImageHolder.image = img;
					ImageCache.update();
				} catch (OutOfMemoryError e) {
					System.gc();
					ErrorLog.showMessage(28);
					InputState.sleep(200L);
				} catch (Throwable t) {
					System.gc();
					ErrorLog.showError("Error loading image: " + t);
				}
				// The view is released whether or not loading succeeded.
				releaseViewer();

				break;

			default:
				break;
		}
	}

	public final void handleRelease() {
		if (viewer!=null) viewer.handleRelease();
	}

	public final void handleTap() {
		if (viewer!=null) viewer.handleTap();
	}

	public final void handleDrag(int pointerX, int pointerY) {
		if (viewer!=null) viewer.handleDrag(pointerY);
	}
}
