public final class ImageCache {

	// Hands the chosen image to the viewer and shows it
	public static void update() {
		PhotoViewer.loadPhoto(PhotoViewer.currentIndex);
		PhotoViewer.setSourceImage(ImageHolder.image);
		PhotoViewer.show();
	}
}
