/*
 * Enumerates the product variants, each tied to a package name, title and link string resources, a
 * resource id kept as level, and, for DSTICK and PHOTO_PANEL, a size and two limits. App finds the
 * running variant with fromPackageName, and that constant then supplies its title, links and a
 * data directory under App.contentDir. listBackups scans that directory for one backup type, keeps
 * the files whose stored version it accepts and returns them newest first.
 */
package com.symerel.millionmoments.core;

import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Build;

import com.symerel.common.database.DbUtils;
import com.symerel.common.extensions.ByteSize;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.PackageUtils;
import com.symerel.common.extensions.ScApp;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public enum ProductType {

	SDNA(0, AppStringIds.TITLE_SDNA,
			ResourceIds.CHECK, AppStringIds.URI_SDNA, "com.symerel.millionmoments", AppStringIds.URL_SDNA,
			AppStringIds.URL_ALT, null, null, null),

	AU(1, AppStringIds.TITLE_AU,
			ResourceIds.CANCEL, null, "com.symerel.millionmoments_mkau", AppStringIds.URL_AU,
			null, null, null, null),

	DOCOMO(2, AppStringIds.TITLE_DOCOMO,
			ResourceIds.CHECK, null, "com.symerel.millionmoments_mkdc", AppStringIds.URL_DOCOMO,
			null, null, null, null),

	DOCOMO_GP(3, AppStringIds.TITLE_DOCOMO,
			ResourceIds.CHECK, AppStringIds.URI_DOCOMO_GP, "com.symerel.millionmoments_pv", AppStringIds.URL_DOCOMO,
			AppStringIds.URL_ALT, null, null, null),

	DSTICK(4, AppStringIds.TITLE_DOCOMO,
			ResourceIds.CHECK, null, "com.symerel.millionmoments_dcm_ds", AppStringIds.URL_DOCOMO,
			null, ByteSize.ofMegabytes(300L), 5000, 2000),

	PHOTO_PANEL(5, AppStringIds.TITLE_DOCOMO,
			ResourceIds.CHECK, null, "com.symerel.millionmoments_dcm_pp", AppStringIds.URL_DOCOMO,
			null, ByteSize.ofMegabytes(75L), 7000, 3000);

	/**
	 * The third argument is stored as level; the last three are given only for DSTICK and
	 * PHOTO_PANEL and are null for the others.
	 */
	ProductType(int code, int titleResId, int titleIconResId,
			Integer uriResId, String packageName, int urlResId, Integer urlResIdAlt,
			ByteSize interval, Integer sizeLimit, Integer countLimit) {

		// code equals each constant's declaration position, 0 through 5.
		this.code = code;
		this.titleResId = titleResId;
		this.level = titleIconResId;
		this.uriResId = uriResId;
		this.packageName = packageName;
		this.urlResId = urlResId;
		this.urlResIdAlt = urlResIdAlt;
		this.interval = interval;
		this.sizeLimit = sizeLimit;
		this.countLimit = countLimit;
	}

	/**
	 * Linear search over all constants; App.getProductType depends on it, so a package name not
	 * listed here throws AssertionError.
	 */
	public static ProductType fromPackageName(String packageName) {
		for (ProductType value : values()) {
			if (value.packageName.equals(packageName)) {
				return value;
			}
		}
		throw new AssertionError();
	}

	public static File createPhotoFile(Date date) {
		// Names photos to the second, so two photos taken within the same second map to the same
		// file.
		final String dateString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(date);
		return FileUtils2.externalFile(String.format("millionmoments/%s.jpg", dateString));
	}

	private static String buildUrl(String url) {
		String appName = App.getAppContext().getPackageManager().getApplicationLabel(App.getAppContext().getApplicationInfo()).toString();
		String modelInfo = Build.MANUFACTURER + "," + Build.MODEL;
		Uri.Builder builder = new Uri.Builder();
		// The whole URL string is set as an encoded path, then app and device details are appended
		// as the percent-encoded query parameters uappn, uspmn, uosver and uappver.
		builder.encodedPath(url);
		builder.appendQueryParameter("uappn", appName);
		builder.appendQueryParameter("uspmn", modelInfo);
		builder.appendQueryParameter("uosver", Build.VERSION.RELEASE);
		builder.appendQueryParameter("uappver", PackageUtils.getOwnPackageInfo().versionName);
		return builder.build().toString();
	}

	public final ArrayList<BackupFile> listBackups(BackupFile.Type type) {

		final ArrayList<BackupFile> list = new ArrayList<BackupFile>();
		final File[] files = getDataDir().listFiles(type.getFilter());

		// listFiles returns null when the data directory is missing or cannot be read, which
		// yields an empty list.
		if (files == null) {
			return new ArrayList<BackupFile>();
		}

		for (File file : files) {
			try {
				int dbVersion = DbUtils.readVersion(file);

				// version 4 is handled as version 6
				if (dbVersion == 4) {
					dbVersion = 6;
				}
				// Only backups whose version, after that mapping, is 8 or lower are listed.
				if (dbVersion <= 8) {
					list.add(new BackupFile(file));
				}
			} catch (IOException | SQLiteException e) {
				// A backup whose version cannot be read is skipped.
			}
		}
		// Newest first: the names of one type differ only in their timestamp, so reverse name
		// order is reverse date order.
		Collections.sort(list, Collections.reverseOrder());
		return list;
	}

	public final boolean isStandalone() {
		return equals(SDNA) || equals(DOCOMO_GP);
	}

	public final boolean isDocomo() {
		return equals(DOCOMO) || equals(DOCOMO_GP);
	}

	public final boolean isDevice() {
		return equals(DSTICK) || equals(PHOTO_PANEL);
	}

	public final String getTitle() {
		return ScApp.getAppContext().getString(titleResId);
	}

	public final int getLevel() {
		return level;
	}

	public final Uri getUri() {
		// Only SDNA and DOCOMO_GP have a URI resource; any other constant throws AssertionError.
		if (uriResId == null) {
			throw new AssertionError();
		}
		return Uri.parse(ScApp.getAppContext().getString(uriResId));
	}

	public final Uri getUrl() {
		// Only SDNA gets the query parameters from buildUrl; other constants return their string
		// resource unchanged.
		String url = equals(SDNA) ? buildUrl(ScApp.getAppContext().getString(urlResId)) : ScApp.getAppContext().getString(urlResId);
		return Uri.parse(url);
	}

	public final Uri getUrlAlt() {
		// Set only for SDNA and DOCOMO_GP.
		if (urlResIdAlt == null) {
			throw new AssertionError();
		}
		return Uri.parse(buildUrl(ScApp.getAppContext().getString(urlResIdAlt)));
	}

	public final File getDataDir() {
		// Uses the last package segment as the folder name, e.g. "com.symerel.millionmoments_mkau"
		// gives contentDir/millionmoments_mkau/.
		final int lastDotIndex = packageName.lastIndexOf(".");
		// For SDNA, com.symerel.millionmoments gives contentDir/millionmoments/, where
		// App.onCreate moves the old backups.
		return new File(App.contentDir, packageName.substring(lastDotIndex + 1) + File.separator);
	}

	ByteSize interval;

	Integer sizeLimit;

	Integer countLimit;

	int code;

	int titleResId;

	int level;

	Integer uriResId;

	String packageName;

	int urlResId;

	Integer urlResIdAlt;
}
