/*
 * Finds image files on every file system root by walking folders recursively, and reads one file
 * into an Image. findFiles drives search, which opens a folder, reads its listing and closes it
 * before descending, so only one folder connection is open at a time. loadImage sizes its buffer
 * from the file size; loadImageFallback lets the decoder read the stream itself.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Image;

public final class ImageLoader {

	// file: URLs of every file under every root whose name ends in "." + ext, any case
	public static String[] findFiles(String ext) throws IOException {
		Vector found = new Vector();
		Enumeration roots = FileSystemRegistry.listRoots();
		while (roots.hasMoreElements()) {
			search("file:///" + roots.nextElement(), "." + ext.toLowerCase(), found);
		}
		String[] files = new String[found.size()];
		found.copyInto(files);
		return files;
	}

	// Folder URLs end in '/'
	private static void search(String folder, String suffix, Vector found) throws IOException {
		FileConnection dir = (FileConnection) Connector.open(folder, Connector.READ);
		Enumeration names = dir.list();
		dir.close();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (name.endsWith("/")) {
				search(folder + name, suffix, found);
			} else if (name.toLowerCase().endsWith(suffix)) {
				found.addElement(folder + name);
			}
		}
	}

	public static Image loadImage(String url) throws IOException {
		FileConnection file = (FileConnection) Connector.open(url, Connector.READ);
		try {
			byte[] data = new byte[(int) file.fileSize()];
			InputStream in = file.openInputStream();
			int len = 0, n;
			while (len < data.length && (n = in.read(data, len, data.length - len)) > 0) len += n;
			in.close();
			return Image.createImage(data, 0, len);
		} finally {
			file.close();
		}
	}

	public static Image loadImageFallback(String url) throws IOException {
		InputStream in = Connector.openInputStream(url);
		try {
			return Image.createImage(in);
		} finally {
			in.close();
		}
	}
}
