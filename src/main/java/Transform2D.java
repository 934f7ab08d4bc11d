import javax.microedition.lcdui.Image;

public final class Transform2D {

	// Size of the images made, and where the scaled picture's centre moves from theirs
	public static int width, height, offsetX, offsetY;

	// Times 1000
	public static int sin(int deg) {
		return (int) Math.floor(Math.sin(Math.toRadians(deg)) * 1000 + 0.5);
	}

	public static int cos(int deg) {
		return (int) Math.floor(Math.cos(Math.toRadians(deg)) * 1000 + 0.5);
	}

	// A transparent width x height image holding src scaled to w x h (nearest pixel), centred and
	// moved by offsetX, offsetY
	public static Image scale(Image src, int w, int h) {
		int sw = src.getWidth(), sh = src.getHeight();
		int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[width * height];
		int x0 = (width - w) / 2 + offsetX;
		int y0 = (height - h) / 2 + offsetY;
		for (int y = Math.max(0, y0); y < Math.min(height, y0 + h); y++) {
			int row = (y - y0) * sh / h * sw;
			for (int x = Math.max(0, x0); x < Math.min(width, x0 + w); x++) {
				out[y * width + x] = in[row + (x - x0) * sw / w];
			}
		}
		return Image.createRGBImage(out, width, height, true);
	}

	// A width x height image of img turned by deg degrees about its centre; pixels with no source
	// get fill (ARGB)
	public static Image rotate(Image img, int deg, int fill) {
		int sw = img.getWidth(), sh = img.getHeight();
		int[] in = new int[sw * sh];
		img.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[width * height];
		int s = sin(deg), c = cos(deg);
		for (int y = 0; y < height; y++) {
			int dy = 2 * y + 1 - height;
			for (int x = 0; x < width; x++) {
				int dx = 2 * x + 1 - width;
				// Turned back onto the source, in half pixels from its centre, times 1000
				int nx = dx * c + dy * s + sw * 1000;
				int ny = dy * c - dx * s + sh * 1000;
				int sx = nx / 2000, sy = ny / 2000;
				out[y * width + x] = nx >= 0 && ny >= 0 && sx < sw && sy < sh ? in[sy * sw + sx] : fill;
			}
		}
		return Image.createRGBImage(out, width, height, true);
	}
}
