import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GalleryView {

	private Screen parent;
	private int x, y, w, h;

	// file: URLs, null until the first addFile
	public String[] files;
	public int selected;

	private int scroll;
	private boolean chosen, dragging;
	private int dragY;

	public GalleryView(Screen parent, int x, int y, int w, int h) {
		this.parent = parent;
		this.x = x; this.y = y; this.w = w; this.h = h;
	}

	public void addFile(String url) {
		int n = files == null ? 0 : files.length;
		String[] more = new String[n + 1];
		if (files != null) System.arraycopy(files, 0, more, 0, n);
		more[n] = url;
		files = more;
		parent.invalidate();
	}

	private static int rowHeight() {
		return Ui.font.getHeight() + 4;
	}

	// One row a file: its name after the last '/'
	public void draw(Graphics g) {
		if (files == null) return;
		Ui.setFont(Font.STYLE_PLAIN, 5);
		int rowH = rowHeight();
		int left = parent.left + x, top = parent.top + y;
		scroll = Math.max(0, Math.min(scroll, files.length * rowH - h));
		g.setClip(left, top, w, h);
		for (int i = 0; i < files.length; i++) {
			int ry = top + i * rowH - scroll;
			if (i == selected) {
				g.setColor(chosen ? 0x40A040 : 0x204080);
				g.fillRect(left, ry, w, rowH);
				g.setColor(0xFFFFFF);
			} else {
				g.setColor(0x000000);
			}
			Ui.drawText(g, files[i].substring(files[i].lastIndexOf('/') + 1), left + 4, ry + 2);
		}
		g.setClip(0, 0, ScreenManager.screenWidth, ScreenManager.screenHeight);
	}

	public void setSize(int w, int h) {
		this.w = w;
		this.h = h;
	}

	public void release() {
		files = null;
	}

	// Up and Down move the selection, wrapping, and keep it in view
	public void handleKey(int action) {
		if (files == null || (action != 1 && action != 2)) return;
		selected = (selected + files.length + (action == 1 ? -1 : 1)) % files.length;
		int rowH = rowHeight();
		if (selected * rowH < scroll) scroll = selected * rowH;
		if ((selected + 1) * rowH > scroll + h) scroll = (selected + 1) * rowH - h;
		parent.invalidate();
	}

	// The row under the pointer: selects it, or opens it when already selected
	public void handleTap() {
		dragging = true;
		dragY = Ui.pointer.y;
		if (files == null) return;
		int row = (Ui.pointer.y - parent.top - y + scroll) / rowHeight();
		if (row < 0 || row >= files.length) return;
		if (row == selected) {
			ScreenManager.handleAction(5);
		} else {
			selected = row;
			parent.invalidate();
		}
	}

	public void handleDrag(int pointerY) {
		if (!dragging) return;
		scroll += dragY - pointerY;
		dragY = pointerY;
		parent.invalidate();
	}

	public void handleRelease() {
		dragging = false;
	}

	// Shows the selected row as chosen at once, before the image loads
	public void select() {
		chosen = true;
		parent.invalidate();
		ScreenManager.instance.serviceRepaints();
	}
}
