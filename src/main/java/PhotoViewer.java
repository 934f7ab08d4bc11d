/*
 * Shows a photo frame with a scaled and rotated copy of a source image drawn behind it, which the
 * user pans, zooms and rotates with keys or a touch button strip. loadPhoto must run before
 * setSourceImage, because the latter reads photoImage's size to set the start pan and zoom. Both
 * then call updateTransform, which rescales sourceImage into shadowImage through Transform2D.
 * applyRotation then rotates that scaled copy. draw picks a portrait or landscape layout, clips to
 * the photo rectangle, and paints shadowImage at its offset with photoImage on top. All of this
 * state is static and shared, and handleKey and handleKeyRelease change it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PhotoViewer extends Screen {

	// Line height and line gap per font size
	public static byte[] lineHeights = {8, 8};
	public static byte[] lineGaps = {5, 6};

	// Screen id
	public static int screenId = -2;
	public static PhotoViewer instance;

    // Images
    private static Image shadowImage;
    private static Image photoImage;
    public static Image sourceImage;
    public static Image placeholderImage;

    // State
    public static int currentIndex;
    /**
     * Pan in pixels; updateTransform rotates it by -rotation before handing it to Transform2D as
     * offsets.
     */
    public static int panX, panY;
    /**
     * Percent of the source size used for the scaled image. setSourceImage starts it at 18000 /
     * sourceHeight, so a 600 px tall source gets 30 and scales to 600*30/100 = 180 px.
     */
    public static int zoomScale;
    public static int rotation;
    /**
     * Shifts the drawn shadowImage while a pan key is held, so no rescale is needed; it is zeroed
     * each time the transform is rebuilt.
     */
    private static int shadowOffsetX, shadowOffsetY;

    // Dimensions
    public static int photoWidth, photoHeight;
    private static int sourceWidth, sourceHeight;

    // Transform speed steps
    private int panStep = 2;
    private int rotateStep = 10;
    private int zoomStep = 1;

	private static int drawTextById(Graphics g, int textId, int x, int y) {
		return Ui.drawTextById(g, textId, x, y);
	}

	private static int drawTextCentered(Graphics g, String text, int x, int y) {
		return Ui.drawTextCentered(g, text, x, y);
	}

	private static int countLines(String text) {
		return Ui.countLines(text);
	}

	private static String wrapText(int textId, int maxWidth) {
		return Ui.wrapText(textId, maxWidth);
	}

	// Height of a block of text in the current font
	private static int getTextHeight(String text) {
		// Lines plus gaps only between lines: two lines at font size 0 give 8*2 + 5*1 = 21 px.
		int lines = countLines(text);
		return lineHeights[Ui.fontSize] * lines + lineGaps[Ui.fontSize] * (lines - 1);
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
		instance = this;
		titleId = 44;
		leftCommandId = 12;
		rightCommandId = 10;
		setLayoutMode(0);
	}

	// ====== IMAGE INIT ======

	public static void setSourceImage(Image image) {
        // photoImage must already be set by loadPhoto, since its size is read below.
        sourceImage = image;
        sourceWidth = sourceImage.getWidth();
        sourceHeight = sourceImage.getHeight();
        zoomScale = 18000 / sourceHeight;

        int w = photoImage.getWidth();
        int h = photoImage.getHeight();
        // Max dimension for transform matrix
        int maxDim = (w > h) ? w : h;
        panX = (w - maxDim) / 2;
        panY = (h - maxDim) / 2;
        rotation = 0;

        // Initial render
        updateTransform();
    }

    public static void loadPhoto(int index) {
        currentIndex = index;
        // Photo index 0 is stored in Ui.images slot 1, so slot numbers run one ahead of the index.
        Ui.loadImage(index + 1);
        photoImage = Ui.images[index + 1];
        photoWidth = photoImage.getWidth();
        photoHeight = photoImage.getHeight();
    }

    // ====== RENDERING ======

	public final void draw(Graphics g) {

		if (layoutPending) {
			layoutPending = false;
			doLayout();
		}

		if (repaintPending) {
			repaintPending = false;
			drawBackground(g);

			// Portrait when the screen is narrower than it is tall; otherwise the landscape branch
			// runs.
			if (ScreenManager.screenWidth < ScreenManager.screenHeight) {
				if (photoImage != null && shadowImage != null) {
					// === PORTRAIT LAYOUT ===
					int imgW = photoImage.getWidth();
					int imgH = photoImage.getHeight();
					// Centres the frame horizontally. A wide frame sits down by half that margin,
					// and a tall one 3 px from the top: width 240 and imgW 200 give cx 20 and cy
					// 10.
					int cx = (width - imgW) / 2;
					int cy;
					if (imgW > imgH) {
						cy = (cx / 2);
					} else {
						cy = 3;
					}

					// Clip and draw shadow + photo
					g.setClip(super.left + cx, top + cy, imgW, imgH);
					// The clip keeps the shifted or larger shadowImage inside the frame rectangle,
					// and the black fill shows wherever it leaves gaps.
					g.setColor(0x000000);
					g.fillRect(super.left + cx, top + cy, imgW, imgH);
					g.drawImage(shadowImage, super.left + cx + shadowOffsetX,
					                         top + cy + shadowOffsetY, 0);
					g.drawImage(photoImage, super.left + cx, top + cy, 0);

					// Draw labels/button in area below photo
					int labelTop = cy + imgH;
					// The space left under the frame holds the controls.
					int labelH = height - labelTop;
					if (Ui.touchScreen) {
						// Touch mode: draw full button image, calculate touch regions
						int btnW = Ui.images[72].getWidth();
						int btnH = Ui.images[72].getHeight();
						int btnX = (width - btnW) / 2;
						int btnY = labelTop + (labelH - btnH) / 2;
						drawControls(g, btnX, btnY);
					} else {
						// Non-touch mode: icon + text rows
					int btnX = 2 * width / 240;
					int txtX = 58 * width / 240;
					int rowH = 22 * height / 280;
					int rowGap = (labelH - rowH * 3) / 4;
					int ry = top + labelTop + rowGap;
					for (int i = 0; i < 3; i++) {
						int imgIdx;
						int txtIdx;
						// Icons 0 to 2 are paired with texts 45 to 47.
						if (i == 0) { imgIdx = 0; txtIdx = 45; }
						else if (i == 1) { imgIdx = 1; txtIdx = 46; }
						else { imgIdx = 2; txtIdx = 47; }
						int ix = super.left + btnX;
						int iw = Ui.images[imgIdx].getWidth();
						int ih = Ui.images[imgIdx].getHeight();
						// Center horizontally in button column
						int colW = txtX - ix;
						ix = ix + (colW - iw) / 2;
						// Widens the clip again, since it was still set to the frame rectangle.
						g.setClip(super.left, top, width, height);
						// The icon is placed a quarter of the spare row height down, not centred.
						g.drawImage(Ui.images[imgIdx], ix, ry + (rowH - ih) / 4, 0);
						// Draw text
						setFont(Font.STYLE_PLAIN, 5);
						drawTextById(g, txtIdx, super.left + txtX, ry + (rowH - lineHeights[0]) / 4);
						ry += rowH + rowGap;
					}
					}
				}

			} else if (photoImage != null && shadowImage != null) {
				// === LANDSCAPE LAYOUT ===
				int imgW = photoImage.getWidth();
				int imgH = photoImage.getHeight();
				int cx = 0;
				// In landscape the frame sits at the left edge, centred vertically.
				int cy = (height - imgH) / 2;

				// Clip and draw shadow + photo (NO background fill — only the photo)
				g.setClip(super.left + cx, top + cy, imgW, imgH);
				g.drawImage(shadowImage, super.left + cx + shadowOffsetX,
				                         top + cy + shadowOffsetY, 0);
				g.drawImage(photoImage, super.left + cx, top + cy, 0);

				// Draw labels/button beside the photo
				if (Ui.touchScreen) {
					// Touch mode: draw full button image, calculate touch regions
					int btnW = Ui.images[72].getWidth();
					int btnH = Ui.images[72].getHeight();
					// The touch strip goes in the bottom-right corner.
					int btnX = width - btnW;
					int btnY = height - btnH;
					drawControls(g, btnX, btnY);
				} else {
					// Non-touch mode: icon + text rows in a panel at the right edge
				int panelW = width - imgW;
				// The panel is at least 86 px wide, even when that makes it overlap the frame.
				if (panelW < 86) panelW = 86; // minimum width
				drawPanel(g, super.left + width - panelW, top, panelW, height);

				String[] btnLabelText = new String[3];
				// Labels are wrapped to the panel width less 4 px.
				btnLabelText[0] = wrapText(45, panelW - 4);
				btnLabelText[1] = wrapText(46, panelW - 4);
				btnLabelText[2] = wrapText(47, panelW - 4);

				setFont(Font.STYLE_PLAIN, 5);
				int[] totalH = new int[3];
				// Each block is its icon, one line gap, then its wrapped label.
				totalH[0] = Ui.images[0].getHeight() + lineGaps[Ui.fontSize] + getTextHeight(btnLabelText[0]);
				totalH[1] = Ui.images[1].getHeight() + lineGaps[Ui.fontSize] + getTextHeight(btnLabelText[1]);
				totalH[2] = Ui.images[2].getHeight() + lineGaps[Ui.fontSize] + getTextHeight(btnLabelText[2]);

				int totalBtnH = totalH[0] + totalH[1] + totalH[2];
				// Leftover height is split into four equal gaps around the three blocks: height
				// 200 and blocks of 140 give gap 15.
				int gap = (height - totalBtnH) / 4;
				int btnY = top + gap;

				for (int i = 0; i < 3; i++) {
					int iw = Ui.images[i].getWidth();
					int ih = Ui.images[i].getHeight();
					int ix = super.left + width - panelW + (panelW - iw) / 2;
					g.setClip(super.left, top, width, height);
					g.drawImage(Ui.images[i], ix, btnY, 0);

					// Label centered in the panel, below the icon
					drawTextCentered(g, btnLabelText[i], super.left + width - panelW / 2,
						btnY + ih + lineGaps[Ui.fontSize]);

					btnY += totalH[i] + gap;
				}
				}
			}
		}

		// Reset steps when no key held
		if (!InputState.keyDown[3] && !InputState.keyDown[4] && !InputState.keyDown[1] && !InputState.keyDown[2]) panStep = 2;
		if (!InputState.keyDown[11] && !InputState.keyDown[13]) zoomStep = 1;
	}

	// ====== BUTTON IMAGE + TOUCH REGIONS ======

	private void drawControls(Graphics g, int x, int y) {
		// The strip image is cut into 2 rows of 4 cells, and region id row*4+col names each cell.
		// That gives 0 to 3 on top and 4 to 7 below, which are the ids handleKey marks as pressed.
		int btnW = Ui.images[72].getWidth();
		int btnH = Ui.images[72].getHeight();

		// Draw button image
		g.setClip(super.left, top, width, height);
		g.drawImage(Ui.images[72], super.left + x, top + y, 0);

		// Register touch regions once (regionCount 0 means not registered yet)
		if (super.left == 0 && Ui.regionCount == 0) {
			for (int row = 0; row < 2; row++) {
				for (int col = 0; col < 4; col++) {
					int rx = super.left + x + col * btnW / 4;
					int ry = top + y + row * btnH / 2;
					int regionIdx = row * 4 + col;
					Ui.addTouchRegion(rx, ry, btnW / 4, btnH / 2, regionIdx);
				}
			}
		}

		// Now draw pressed button overlays
		if (Ui.regionCount > 0) {
			for (int row = 0; row < 2; row++) {
				for (int col = 0; col < 4; col++) {
					int rx = super.left + x + col * btnW / 4;
					int ry = top + y + row * btnH / 2;
					int regionIdx = row * 4 + col;
					// Each region takes 6 ints, and slot 5 is its pressed flag. The overlay image
					// is clipped to that one cell, so only the pressed button looks pressed.
					if (Ui.touchRegions[regionIdx * 6 + 5] == 1) {
						g.setClip(rx, ry, btnW / 4, btnH / 2);
						g.drawImage(Ui.images[73], super.left + x, top + y, 0);
					}
				}
			}
		}
	}

	// ====== INPUT ======

	public static void show() {
		ScreenManager.showScreen(screenId);
	}

	public final void onSizeChanged() {
		setLayoutMode(layoutMode);
		Ui.pointer.reset();
		// Clearing the count makes drawControls register regions again at the new size.
		Ui.regionCount = 0;
	}

	private static void releaseImages() {
        shadowImage = null;
        photoImage = null;
        System.gc();
        // References are dropped and the collector runs before the menu screen loads its own
        // images.
        InputState.sleep(100L);
    }

    public final void handleKey(int action) {
		Ui.pointer.reset();

		// Accelerating speed
		if (InputState.keyDown[3] || InputState.keyDown[4] || InputState.keyDown[1] || InputState.keyDown[2]) {
			if (panStep < 10) panStep++;
		}
		if (InputState.keyDown[13] || InputState.keyDown[11]) {
			if (zoomStep < 4) zoomStep++;
		}

		switch (action) {
			case 11: // Zoom out
				if (zoomScale > 6) {
					int oldZoom = zoomScale;
					// Shrinks by 7% per step and stops at a floor of 6.
					zoomScale = zoomScale * 930 / 1000;
					if (oldZoom == zoomScale) zoomScale--;
					updateTransform();
					// Compensate pan
					panX += sourceWidth * zoomStep / 100 / 2;
					panY += sourceHeight * zoomStep / 100 / 2;
					applyRotation();
					shadowOffsetX = 0;
					shadowOffsetY = 0;
					invalidate();
					ScreenManager.refresh();
					InputState.keyRepeat = true;
					int ri;
					// Marks the zoom-out cell (region 7) as pressed so drawControls paints its
					// overlay.
					if ((ri = Ui.findTouchRegion(7)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
					return;
				}
				break;
			case 13: // Zoom in
				if (zoomScale < 3200) {
					int oldZoom = zoomScale;
					// Grows by 7%. For scales of 14 or less the integer product does not change
					// (10*1070/1000 = 10), so one is added to keep zoom moving.
					zoomScale = zoomScale * 1070 / 1000;
					if (oldZoom == zoomScale) zoomScale++;
					updateTransform();
					panX -= sourceWidth * zoomStep / 100 / 2;
					panY -= sourceHeight * zoomStep / 100 / 2;
					applyRotation();
					shadowOffsetX = 0;
					shadowOffsetY = 0;
					invalidate();
					ScreenManager.refresh();
					InputState.keyRepeat = true;
					int ri;
					if ((ri = Ui.findTouchRegion(3)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
					return;
				}
				break;
			case 17: // Rotate back
				rotation -= rotateStep;
				updateTransform();
				applyRotation();
				shadowOffsetX = 0;
				shadowOffsetY = 0;
				invalidate();
				ScreenManager.refresh();
				InputState.keyRepeat = true;
				int ri;
				if ((ri = Ui.findTouchRegion(6)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
				return;
			case 19: // Rotate forward
				rotation += rotateStep;
				updateTransform();
				applyRotation();
				invalidate();
				ScreenManager.refresh();
				InputState.keyRepeat = true;
				if ((ri = Ui.findTouchRegion(4)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
				return;
			case 1: // Pan Up
				// Only the pan and the drawn offset change here; the costly rescale waits until
				// handleKeyRelease.
				panY += panStep;
				shadowOffsetY += panStep;
				invalidate();
				ScreenManager.refresh();
				InputState.keyRepeat = true;
				if ((ri = Ui.findTouchRegion(1)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
				return;
			case 2: // Pan Down
				panY -= panStep;
				shadowOffsetY -= panStep;
				invalidate();
				ScreenManager.refresh();
				InputState.keyRepeat = true;
				if ((ri = Ui.findTouchRegion(5)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
				return;
			case 3: // Pan Left
				panX += panStep;
				shadowOffsetX += panStep;
				invalidate();
				ScreenManager.refresh();
				InputState.keyRepeat = true;
				if ((ri = Ui.findTouchRegion(0)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
				return;
			case 4: // Pan Right
				panX -= panStep;
				shadowOffsetX -= panStep;
				invalidate();
				ScreenManager.refresh();
				InputState.keyRepeat = true;
				if ((ri = Ui.findTouchRegion(2)) != -1) Ui.touchRegions[ri * 6 + 5] = 1;
				return;
			case 5: // OK/Back
			case 7:
				// Images are freed before the menu is shown.
				releaseImages();
				ScreenManager.showScreen(MenuScreen.menuId);
				return;
			case 6: // Cancel
				ScreenManager.back();
				return;
		}
	}

    public final void handleKeyRelease(int action) {
		switch (action) {
			case 1: case 2: case 3: case 4:
				// On release of a pan key, the transform is rebuilt from the new pan and the
				// temporary offsets go back to zero.
				updateTransform();
				applyRotation();
				shadowOffsetX = 0;
				shadowOffsetY = 0;
				invalidate();
				ScreenManager.refresh();
				break;
		}
		Ui.pointer.reset();
	}

	// ====== TRANSFORM ======

	private static void updateTransform() {
        int w = photoImage.getWidth();
        int h = photoImage.getHeight();
        // Both sides are set to the larger frame side, which makes the transform area square.
        Transform2D.width = (w > h) ? w : h;
        Transform2D.height = (w > h) ? w : h;

        // Compensate pan for rotation
        Transform2D.offsetX = panX * Transform2D.cos(-rotation) / 1000
                      - panY * Transform2D.sin(-rotation) / 1000;
        Transform2D.offsetY = panX * Transform2D.sin(-rotation) / 1000
                      + panY * Transform2D.cos(-rotation) / 1000;

        // Rescale the source image
        shadowImage = Transform2D.scale(sourceImage,
        	sourceWidth * zoomScale / 100,
        	sourceHeight * zoomScale / 100);
    }

    private static void applyRotation() {
        // With no rotation, shadowImage stays as updateTransform scaled it.
        if (rotation == 0) return;
        int w = photoImage.getWidth();
        int h = photoImage.getHeight();
        Transform2D.width = (w > h) ? w : h;
        Transform2D.height = (w > h) ? w : h;

        Transform2D.offsetX = panX * Transform2D.cos(-rotation) / 1000
                      - panY * Transform2D.sin(-rotation) / 1000;
        Transform2D.offsetY = panX * Transform2D.sin(-rotation) / 1000
                      + panY * Transform2D.cos(-rotation) / 1000;

        // Rotate the scaled image
        shadowImage = Transform2D.rotate(shadowImage, rotation, 0);
    }
}
