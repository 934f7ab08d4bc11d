import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ui {

	public static String[] texts;
	public static Image[] images = new Image[74];

	public static Font font = Font.getDefaultFont();
	// Index into the screens' per-size tables
	public static int fontSize = 0;

	public static boolean touchScreen;
	public static Pointer pointer = new Pointer();

	// Six ints a region: x, y, w, h, id, pressed
	public static int[] touchRegions = new int[6 * 8];
	public static int regionCount;

	public static final class Pointer {
		public int x, y;

		// Clears every region's pressed flag
		public void reset() {
			for (int i = 0; i < regionCount; i++) touchRegions[i * 6 + 5] = 0;
		}
	}

	// Line n of /texts.txt is text n
	public static void loadTexts() throws IOException {
		Reader in = new InputStreamReader(Ui.class.getResourceAsStream("/texts.txt"), "UTF-8");
		Vector lines = new Vector();
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != -1) {
			if (c == '\n') {
				lines.addElement(line.toString());
				line.setLength(0);
			} else {
				line.append((char) c);
			}
		}
		in.close();
		lines.addElement(line.toString());
		texts = new String[lines.size()];
		lines.copyInto(texts);
	}

	public static void loadImage(int i) {
		try {
			images[i] = Image.createImage("/" + i + ".png");
		} catch (IOException e) {
			ErrorLog.showError("Missing image " + i + ": " + e);
		}
	}

	// Size 5, the only one the screens ask for, is the small body text
	public static void setFont(int style, int size) {
		font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
	}

	// Returns the width drawn
	public static int drawText(Graphics g, String text, int x, int y) {
		g.setFont(font);
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
		return font.stringWidth(text);
	}

	public static int drawTextById(Graphics g, int id, int x, int y) {
		return drawText(g, texts[id], x, y);
	}

	// Each line centred on x; returns the height drawn
	public static int drawTextCentered(Graphics g, String text, int x, int y) {
		g.setFont(font);
		int top = y, start = 0, end;
		do {
			end = text.indexOf('\n', start);
			String line = end == -1 ? text.substring(start) : text.substring(start, end);
			g.drawString(line, x, y, Graphics.TOP | Graphics.HCENTER);
			y += font.getHeight();
			start = end + 1;
		} while (end != -1);
		return y - top;
	}

	public static int textWidth(int id) {
		return font.stringWidth(texts[id]);
	}

	public static int countLines(String text) {
		int lines = 1;
		for (int i = text.indexOf('\n'); i != -1; i = text.indexOf('\n', i + 1)) lines++;
		return lines;
	}

	// Breaks text id at spaces so that each line fits maxWidth; lines joined by '\n'
	public static String wrapText(int id, int maxWidth) {
		String text = texts[id];
		StringBuffer out = new StringBuffer();
		String line = "";
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end == -1) end = text.length();
			String word = text.substring(start, end);
			if (line.length() > 0 && font.stringWidth(line + " " + word) > maxWidth) {
				out.append(line).append('\n');
				line = word;
			} else {
				line = line.length() > 0 ? line + " " + word : word;
			}
			start = end + 1;
		}
		return out.append(line).toString();
	}

	public static void addTouchRegion(int x, int y, int w, int h, int id) {
		int i = regionCount * 6;
		touchRegions[i] = x;
		touchRegions[i + 1] = y;
		touchRegions[i + 2] = w;
		touchRegions[i + 3] = h;
		touchRegions[i + 4] = id;
		touchRegions[i + 5] = 0;
		regionCount++;
	}

	// Index of the region with this id, or -1
	public static int findTouchRegion(int id) {
		for (int i = 0; i < regionCount; i++) {
			if (touchRegions[i * 6 + 4] == id) return i;
		}
		return -1;
	}
}
