import javax.microedition.lcdui.Image;

public final class ImageHolder {

	// The image chosen in the gallery
	public static Image image;
}
