import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FormScreen extends Screen {

	// Line height per font size
	public static byte[] lineHeights = {8, 8};

	// Screen id
	public static int screenId = -2;

	// Selected row, the rows' values and their drawn positions
	private static int selectedIndex, itemCount;
	private static String[] itemValues;
	private static int[] itemY;

	// Entered values
	public static String enteredName, enteredValue;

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
		titleId = 5; leftCommandId = 7; rightCommandId = 10; setLayoutMode(0);
		itemCount = 3; selectedIndex = 0;
		itemValues = new String[itemCount]; itemY = new int[itemCount];
	}

	public final void draw(Graphics g) {
		if (layoutPending) {
			layoutPending = false;
			doLayout();
		}
		if (repaintPending) {
			repaintPending = false;
			drawBackground(g); drawHeader(g);
			setFont(Font.STYLE_PLAIN, 5);
			// Row height is one text line, 3 px, the icon and 3 px. An icon 20 high gives 34.
			int rowH = lineHeights[0] + 3 + Ui.images[8].getHeight() + 3;
			int y = height / 7;
			drawField(g, y, Ui.texts[55] + ":", itemValues[0], selectedIndex == 0);
			// handleTap reads these positions, so they only hold after a draw.
			itemY[0] = y;
			y += rowH;
			drawField(g, y, Ui.texts[56] + ":", itemValues[1], selectedIndex == 1);
			itemY[1] = y;
			y += rowH;
			drawButton(g, y, Ui.texts[57], selectedIndex == 2);
			itemY[2] = y;
		}
	}

	public static void resetForm() {
		selectedIndex = 0;
		itemValues[0] = "";
		itemValues[1] = Ui.texts[58];
		ScreenManager.showScreen(screenId);
	}

	// Opens the form on the saved name and value
	public static void resumeForm() {
		selectedIndex = 0;
		itemValues[0] = enteredName;
		itemValues[1] = enteredValue;
		ScreenManager.showScreen(screenId);
	}

	public final void onHide() {
		Ui.images[66] = null;
		System.gc();
	}

	// Handle text input result for the selected field
	public final void setCurrentField(String result) {
		// Warn about names with disallowed characters
		if (selectedIndex == 0 && !InputState.isValidName(result)) {
			ErrorLog.showMessage(26);
		}
		itemValues[selectedIndex] = result;
	}

	public final void handleKey(int keyType) {
		switch (keyType) {
			case 1:
				// Adding itemCount keeps the value non-negative, so going up from 0 wraps to 2.
				selectedIndex = (selectedIndex + itemCount - 1) % itemCount;
				invalidate(); InputState.keyRepeat = true;
				break;
			case 2:
				selectedIndex = (selectedIndex + itemCount + 1) % itemCount;
				invalidate(); InputState.keyRepeat = true;
				break;
			case 5: case 7:
				switch (selectedIndex) {
					case 0:
						// Open text input for name
					Screen.openTextInput(itemValues[selectedIndex], 3);
						break;
					case 1:
						// Open text input for value
						Screen.openTextInput(itemValues[selectedIndex], 0);
						break;
					case 2:
						// Submit form
						enteredName = itemValues[0];
						enteredValue = itemValues[1];
						// Refuse to save if the name has disallowed characters
						if (!InputState.isValidName(enteredName)) {
							ErrorLog.showMessage(27);
							return;
						}
						SaveManager.save();
						break;
				}
				break;
			case 6:
				ScreenManager.back();
				break;
		}
	}

	// Touch support for form fields
	public final void handleTap() {
		// Touch rows are as tall as the drawn rows: a text line, 3 px, the icon and 3 px.
		int touchRowH = lineHeights[0] + 3 + Ui.images[8].getHeight() + 3;
		for (int idx = 0; idx < itemCount; idx++) {
			if (Ui.pointer.y >= top + itemY[idx] && Ui.pointer.y < top + itemY[idx] + touchRowH) {
				selectedIndex = idx;
				invalidate();
				// A tap selects the row and fires action 5, the same as the OK key, so the field's
				// input opens.
				ScreenManager.handleAction(5);
			}
		}
	}
}
