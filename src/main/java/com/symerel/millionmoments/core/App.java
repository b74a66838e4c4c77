/*
 * Application subclass whose onCreate marks the EULA accepted when the product type is DOCOMO and
 * writes null under KEY_OPENED_BOOK. It then moves any files in the old backup folder into the
 * SDNA data directory and removes that folder. It also caches the ProductType and tests file
 * extensions for images.
 */
package com.symerel.millionmoments.core;

import android.os.Environment;

import com.symerel.common.extensions.ScApp;

import java.io.File;

public class App extends ScApp {

	@Override
	public void onCreate() {
		super.onCreate();

		if (getProductType() == ProductType.DOCOMO) {
			AppPreferences.acceptEula();
		}

		AppPreferences.putInteger("KEY_OPENED_BOOK", null);
		final File[] backupFiles = backupDir.listFiles();
		if (backupFiles != null) {
			// move the old backups into the SDNA data directory
			final File destDir = ProductType.SDNA.getDataDir();
			destDir.mkdirs();
			for (File backupFile : backupFiles) {
				backupFile.renameTo(new File(destDir, backupFile.getName()));
			}
			backupDir.delete();
		}
	}

	/**
	 * The path is lower-cased first, so photo.JPG matches but a.jpg.txt does not; the extension
	 * must end the path.
	 */
	public static final boolean isImageFile(File file) {
		boolean result = false;
		for (String ext : new String[] { ".jpg", ".jpeg", ".png", ".gif" }) {
			if (file.getPath().toLowerCase().endsWith(ext)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static ProductType productType = null;

	public static ProductType getProductType() {
		if (productType != null) {
			return productType;
		}
		// Resolved once and then cached; a package name that fromPackageName does not know throws
		// AssertionError here.
		productType = ProductType.fromPackageName(App.getAppContext().getPackageName());
		return productType;
	}

	static final File backupDir = new File(Environment.getExternalStorageDirectory(), "/MillionMomentsBackup");
	static final File contentDir = new File(Environment.getExternalStorageDirectory(), "/MillionMoments/");
}
