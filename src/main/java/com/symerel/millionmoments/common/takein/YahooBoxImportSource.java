/*
 * Import source for service id 4 whose item imports are unsupported. It supplies a title, a null
 * status, a login action, and an access token taken from YahooBoxClient.getRootDirectory.
 */
package com.symerel.millionmoments.common.takein;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.web.WebPhoto;
import com.symerel.common.web.yahoobox.YahooBoxClient;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;

import java.io.File;

final class YahooBoxImportSource extends WebImportSource {

	YahooBoxImportSource(ServiceViewFlipper owner) {
		super(owner);

		serviceId = 4;
	}

	@Override
	final File buildFile(String accessToken, WebPhoto photo) {
		// The leading slash does not make the child path absolute. For example, a token of "abc"
		// and a fileName of "x.jpg" give pictureDir/abc/x.jpg.
		File file = new File(AppPreferences.pictureDir,
			String.format("/%s/%s", accessToken, photo.fileName)
			);

		return file;
	}

	@Override
	public final String getTitle() {
		return ScApp.getAppContext().getString(R.string.import_web_linklist_yahoo_box);
	}

	@Override
	public final String getStatus() {
		return null;
	}

	@Override
	protected final ImportAction createImportAction(ImportItem item) {
		return new UnsupportedImportTask(this);
	}

	@Override
	protected final LoginAction createLoginAction() {
		return new YahooBoxLoginAction(this);
	}

	@Override
	protected final String getAccessToken() {
		return YahooBoxClient.getRootDirectory();
	}
}
