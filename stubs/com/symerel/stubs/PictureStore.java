// Stand-in storage: the picture directory the web stand-ins serve.
package com.symerel.stubs;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in storage shared by the web stand-ins: the pictures of one directory. Every folder of it
 * that holds pictures is an album; ids are stable hashes of the path inside the directory.
 */
final class PictureStore {

	private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

	final File root;
	private final Map<String, File> byId = new ConcurrentHashMap<String, File>();

	PictureStore(File root) {
		this.root = root.getAbsoluteFile();
	}

	static boolean isPicture(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return file.isFile() && dot > 0 && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	String relativePath(File file) {
		String rootPath = root.getPath();
		String path = file.getAbsolutePath();
		if (path.equals(rootPath)) {
			return "";
		}
		return path.substring(rootPath.length() + 1).replace(File.separatorChar, '/');
	}

	/** A short stable id for a file or folder of the store ("root" for the directory itself). */
	String id(File file) {
		String relative = relativePath(file);
		if (relative.isEmpty()) {
			byId.put("root", root);
			return "root";
		}
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(relative.getBytes(StandardCharsets.UTF_8));
			StringBuilder id = new StringBuilder(file.isDirectory() ? "d" : "f");
			for (int i = 0; i < 8; i++) {
				id.append(String.format("%02x", digest[i] & 0xff));
			}
			byId.put(id.toString(), file);
			return id.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}

	/** The file or folder of an id, or null; an unknown id rescans the directory once. */
	File find(String id) {
		if (id == null) {
			return null;
		}
		File file = byId.get(id);
		if (file == null || !file.exists()) {
			byId.remove(id);
			scan(root);
			file = byId.get(id);
		}
		return file;
	}

	private void scan(File dir) {
		id(dir);
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				scan(child);
			} else if (isPicture(child)) {
				id(child);
			}
		}
	}

	/** Sub-folders of a folder, by name. */
	List<File> folders(File dir) {
		List<File> list = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory() && !child.getName().startsWith(".")) {
					list.add(child);
				}
			}
		}
		list.sort(Comparator.comparing(File::getName));
		return list;
	}

	/** Pictures directly in a folder, newest first. */
	List<File> pictures(File dir) {
		List<File> list = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (isPicture(child)) {
					list.add(child);
				}
			}
		}
		list.sort(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
		return list;
	}

	/** Every folder holding pictures, the directory itself first. */
	List<File> albums() {
		List<File> list = new ArrayList<File>();
		collectAlbums(root, list);
		return list;
	}

	private void collectAlbums(File dir, List<File> list) {
		if (!pictures(dir).isEmpty()) {
			list.add(dir);
		}
		for (File child : folders(dir)) {
			collectAlbums(child, list);
		}
	}

	/** Every picture of the store, newest first. */
	List<File> allPictures() {
		List<File> list = new ArrayList<File>();
		for (File album : albums()) {
			list.addAll(pictures(album));
		}
		list.sort(Comparator.comparingLong(File::lastModified).reversed().thenComparing(File::getName));
		return list;
	}

	String albumName(File dir) {
		return dir.equals(root) ? root.getName() : dir.getName();
	}

	/** Width and height read from the file's header; {0, 0} when the format is not known. */
	int[] size(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (readers.hasNext()) {
				ImageReader reader = readers.next();
				try {
					reader.setInput(in);
					return new int[] { reader.getWidth(0), reader.getHeight(0) };
				} finally {
					reader.dispose();
				}
			}
		} catch (IOException e) {
			// unknown size
		}
		return new int[] { 0, 0 };
	}

	static String contentType(File file) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".gif")) {
			return "image/gif";
		}
		if (name.endsWith(".bmp")) {
			return "image/bmp";
		}
		if (name.endsWith(".webp")) {
			return "image/webp";
		}
		return "image/jpeg";
	}

	static String extension(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
	}

	byte[] original(File file) throws IOException {
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * The picture made to fit in maxSide (a JPEG), or the file itself when it already fits or cannot
	 * be decoded. With square set, the centre square is cut out first.
	 */
	byte[] scaled(File file, int maxSide, boolean square) throws IOException {
		BufferedImage image = ImageIO.read(file);
		if (image == null || (!square && image.getWidth() <= maxSide && image.getHeight() <= maxSide)) {
			return original(file);
		}
		int sx = 0;
		int sy = 0;
		int sw = image.getWidth();
		int sh = image.getHeight();
		if (square) {
			int side = Math.min(sw, sh);
			sx = (sw - side) / 2;
			sy = (sh - side) / 2;
			sw = side;
			sh = side;
		}
		double scale = Math.min(1.0, (double) maxSide / Math.max(sw, sh));
		int w = Math.max(1, (int) Math.round(sw * scale));
		int h = Math.max(1, (int) Math.round(sh * scale));
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, w, h, sx, sy, sx + sw, sy + sh, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "jpg", bytes);
		return bytes.toByteArray();
	}

	/** Stores data as name in dir, adding " (n)" to the name when it is taken. */
	File store(File dir, String name, byte[] data) throws IOException {
		dir.mkdirs();
		String base = new File(name).getName();
		int dot = base.lastIndexOf('.');
		String stem = dot > 0 ? base.substring(0, dot) : base;
		String ext = dot > 0 ? base.substring(dot) : "";
		File target = new File(dir, base);
		for (int n = 1; target.exists(); n++) {
			target = new File(dir, stem + " (" + n + ")" + ext);
		}
		Files.write(target.toPath(), data);
		id(target);
		return target;
	}

	/** Dates as the app parses them: yyyy-MM-dd'T'HH:mm:ssZ, the offset written as +0900. */
	static String isoDate(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT).format(new Date(millis));
	}
}
