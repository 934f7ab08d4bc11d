/*
 * Tests Transform2D's static helpers by first setting its shared width, height and offset fields.
 * Each test then reads every pixel of the returned image and compares it with an expected
 * row-major grid.
 */
import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.Image;
import org.junit.BeforeClass;
import org.junit.Test;

public class Transform2DTest {

	static final int R = 0xFFFF0000, G = 0xFF00FF00, B = 0xFF0000FF, W = 0xFFFFFFFF, F = 0xFF123456;

	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	static int[] pixels(Image image) {
		int[] out = new int[image.getWidth() * image.getHeight()];
		// The scan length equals the width, so row y starts at out[y * width].
		image.getRGB(out, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		return out;
	}

	// A 2x1 image doubled to 4x2, centred in 6x4 and moved one pixel right
	@Test
	public void scalesNearestCentredAndMoved() {
		Transform2D.width = 6;
		Transform2D.height = 4;
		// These fields are static and outlive each test, so every one is set here.
		Transform2D.offsetX = 1;
		Transform2D.offsetY = 0;
		// Centring 4x2 in 6x4 gives left (6-4)/2 = 1 and top 1, and the offset moves left to
		// column 2.
		int[] out = pixels(Transform2D.scale(Image.createRGBImage(new int[] {R, B}, 2, 1, true), 4, 2));
		assertArrayEquals(new int[] {
			0, 0, 0, 0, 0, 0,
			0, 0, R, R, B, B,
			0, 0, R, R, B, B,
			0, 0, 0, 0, 0, 0}, out);
	}

	@Test
	public void rotatesClockwiseAboutCentreWithFill() {
		Image square = Image.createRGBImage(new int[] {R, G, B, W}, 2, 2, true);
		Transform2D.width = 2;
		Transform2D.height = 2;
		// A quarter turn clockwise makes the left column B, R the new top row.
		assertArrayEquals(new int[] {B, R, W, G}, pixels(Transform2D.rotate(square, 90, F)));
		Transform2D.width = 4;
		Transform2D.height = 4;
		// At zero degrees the image keeps its layout, centred with F filling the uncovered border.
		assertArrayEquals(new int[] {
			F, F, F, F,
			F, R, G, F,
			F, B, W, F,
			F, F, F, F}, pixels(Transform2D.rotate(square, 0, F)));
	}
}
