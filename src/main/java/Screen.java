import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public abstract class Screen {

	// Content area between the title bar and the soft-key bar
	public int left, top, width, height;

	// Text ids of the title and the soft-key labels
	public int titleId, leftCommandId, rightCommandId;

	public int layoutMode;
	public boolean layoutPending, repaintPending;

	public abstract int getId();

	public abstract void init();

	public abstract void draw(Graphics g);

	public void setLayoutMode(int mode) {
		layoutMode = mode;
		layoutPending = true;
	}

	// Mode 0: a title bar on top and a soft-key bar below, each one line of text high
	public void doLayout() {
		Ui.setFont(Font.STYLE_PLAIN, 5);
		int barH = Ui.font.getHeight() + 4;
		left = 0;
		top = barH;
		width = ScreenManager.screenWidth;
		height = ScreenManager.screenHeight - barH - barH;
	}

	public void invalidate() {
		repaintPending = true;
		ScreenManager.refresh();
	}

	// Fills the whole screen and leaves the text colour set
	public void drawBackground(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
		g.setColor(0x000000);
	}

	public void drawHeader(Graphics g) {
		g.setColor(0x204080);
		g.fillRect(0, 0, ScreenManager.screenWidth, top);
		g.fillRect(0, top + height, ScreenManager.screenWidth, ScreenManager.screenHeight - top - height);
		g.setColor(0xFFFFFF);
		Ui.setFont(Font.STYLE_BOLD, 5);
		Ui.drawTextCentered(g, Ui.texts[titleId], ScreenManager.screenWidth / 2, 2);
		Ui.setFont(Font.STYLE_PLAIN, 5);
		Ui.drawTextById(g, leftCommandId, 2, top + height + 2);
		Ui.drawTextById(g, rightCommandId, ScreenManager.screenWidth - 2 - Ui.textWidth(rightCommandId), top + height + 2);
		g.setColor(0x000000);
	}

	// A label line, 3 px, then a box holding the value
	public void drawField(Graphics g, int y, String label, String value, boolean selected) {
		Ui.drawText(g, label, left + 4, top + y);
		y += Ui.font.getHeight() + 3;
		drawRow(g, y, Ui.images[8].getHeight(), selected);
		Ui.drawText(g, value, left + 8, top + y + 2);
		g.setColor(0x000000);
	}

	public void drawButton(Graphics g, int y, String text, boolean selected) {
		drawRow(g, y, Ui.images[6].getHeight(), selected);
		Ui.drawTextCentered(g, text, left + width / 2, top + y + 2);
		g.setColor(0x000000);
	}

	// A framed row across the content area, filled when selected; leaves its text colour set
	private void drawRow(Graphics g, int y, int h, boolean selected) {
		g.setColor(selected ? 0x204080 : 0xE0E0E0);
		g.fillRect(left + 4, top + y, width - 8, h);
		g.setColor(0x808080);
		g.drawRect(left + 4, top + y, width - 9, h - 1);
		g.setColor(selected ? 0xFFFFFF : 0x000000);
	}

	public void drawPanel(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xE0E0E0);
		g.fillRect(x, y, w, h);
		g.setColor(0x000000);
	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onSizeChanged() {
		setLayoutMode(layoutMode);
	}

	public void handleKey(int action) {
	}

	public void handleKeyRelease(int action) {
	}

	public void handleTap() {
	}

	public void handleRelease() {
	}

	public void handleDrag(int x, int y) {
	}

	public void setCurrentField(String text) {
	}

	// Text input over the canvas; ScreenManager.commandAction takes the result
	public static void openTextInput(String text, int titleId) {
		TextBox box = new TextBox(Ui.texts[titleId], text, 256, TextField.ANY);
		box.addCommand(new Command("OK", Command.OK, 1));
		box.addCommand(new Command("Cancel", Command.CANCEL, 1));
		box.setCommandListener(ScreenManager.instance);
		Display.getDisplay(PhotoMIDlet.instance).setCurrent(box);
	}
}
