/*
 * The one full-screen canvas that holds every screen. It keeps them in a list indexed by id,
 * switches between them with a back history, turns key codes and taps on touch regions into small
 * action numbers and passes them to the current screen. Painting goes through an off-screen buffer
 * that the current screen draws into only when it has pending work. It also takes text-box
 * commands, showing itself again before handing the text over.
 */
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

public final class ScreenManager extends Canvas implements CommandListener {

	public static ScreenManager instance;

	// The id that the next registered screen gets
	public static int nextScreenId;
	public static int screenWidth, screenHeight;

	private static Vector screens = new Vector();
	// Ids of the screens shown before, for back
	private static Vector history = new Vector();
	public static Screen current;
	private static Image buffer;

	// Actions of the touch region ids 0..7
	private static final int[] REGION_ACTIONS = {3, 1, 4, 13, 19, 2, 17, 11};
	// Action of the touch region held down, or -1
	private static int pointerAction = -1;

	public ScreenManager() {
		instance = this;
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public static void register(Screen screen) {
		screen.init();
		screens.addElement(screen);
		nextScreenId++;
	}

	/**
	 * The current id is pushed before switching so that back returns to it; back calls show
	 * directly and pushes nothing, so the history shrinks by one.
	 */
	public static void showScreen(int id) {
		if (current != null) history.addElement(new Integer(current.getId()));
		show(id);
	}

	// The screen shown before the current one
	public static void back() {
		if (history.isEmpty()) return;
		Integer id = (Integer) history.lastElement();
		history.removeElementAt(history.size() - 1);
		show(id.intValue());
	}

	private static void show(int id) {
		if (current != null) current.onHide();
		// Touch regions belong to the screen that added them, so they are dropped on every switch
		// and the new screen must add its own.
		Ui.regionCount = 0;
		current = (Screen) screens.elementAt(id);
		current.onShow();
		// A screen shown again may have been laid out at another size, so layout and a repaint are
		// forced on each show.
		current.layoutPending = true;
		current.invalidate();
	}

	public static void refresh() {
		instance.repaint();
	}

	public static void handleAction(int action) {
		current.handleKey(action);
	}

	// Screens draw only when they have something new, so the last frame is kept in a buffer
	protected void paint(Graphics g) {
		if (buffer == null) buffer = Image.createImage(screenWidth, screenHeight);
		if (current != null) current.draw(buffer.getGraphics());
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private int toAction(int keyCode) {
		// Digits '0'..'9' (codes 48..57) become actions 10..19, the last index of keyDown; the
		// left soft key -6 gives 7, the right -7 gives 6, and any other unknown key gives 0.
		if (keyCode >= 48 && keyCode <= 57) return 10 + keyCode - 48;
		if (keyCode == -6) return 7;
		if (keyCode == -7) return 6;
		switch (getGameAction(keyCode)) {
			case UP: return 1;
			case DOWN: return 2;
			case LEFT: return 3;
			case RIGHT: return 4;
			case FIRE: return 5;
		}
		return 0;
	}

	private static void press(int action) {
		InputState.keyDown[action] = true;
		// Every press clears keyRepeat, so a held key repeats only if the screen's handleKey sets
		// it again.
		InputState.keyRepeat = false;
		current.handleKey(action);
	}

	private static void release(int action) {
		InputState.keyDown[action] = false;
		current.handleKeyRelease(action);
	}

	protected void keyPressed(int keyCode) {
		press(toAction(keyCode));
	}

	protected void keyRepeated(int keyCode) {
		if (InputState.keyRepeat) current.handleKey(toAction(keyCode));
	}

	protected void keyReleased(int keyCode) {
		release(toAction(keyCode));
	}

	protected void pointerPressed(int x, int y) {
		Ui.pointer.x = x;
		Ui.pointer.y = y;
		for (int i = 0; i < Ui.regionCount; i++) {
			int[] r = Ui.touchRegions;
			// Regions are tested in the order they were added and the first hit wins; its id field
			// picks the action, so id 2 gives action 4 (right).
			if (x >= r[i * 6] && x < r[i * 6] + r[i * 6 + 2] && y >= r[i * 6 + 1] && y < r[i * 6 + 1] + r[i * 6 + 3]) {
				// Kept so that the release sends the same action even if the pointer has moved off
				// the region.
				pointerAction = REGION_ACTIONS[r[i * 6 + 4]];
				press(pointerAction);
				return;
			}
		}
		current.handleTap();
	}

	protected void pointerDragged(int x, int y) {
		current.handleDrag(x, y);
	}

	protected void pointerReleased(int x, int y) {
		Ui.pointer.x = x;
		Ui.pointer.y = y;
		if (pointerAction != -1) {
			release(pointerAction);
			pointerAction = -1;
		} else {
			current.handleRelease();
		}
	}

	protected void sizeChanged(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		// The old buffer has the old size, so it is dropped and the next paint makes one of the
		// new size.
		buffer = null;
		if (current != null) {
			current.onSizeChanged();
			current.invalidate();
		}
	}

	// Ends text input: OK hands the text to the screen
	public void commandAction(Command c, Displayable d) {
		// The canvas comes back first for both OK and Cancel; only OK passes the text on.
		Display.getDisplay(PhotoMIDlet.instance).setCurrent(this);
		if (c.getCommandType() == Command.OK) current.setCurrentField(((TextBox) d).getString());
		current.invalidate();
	}
}
