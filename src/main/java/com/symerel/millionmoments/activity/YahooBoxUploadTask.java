/*
 * Background task that uploads one file through the media service from ServiceRegistry and turns
 * the outcome into UI. doInBackground finds the root folder and the app-named folder, uploads into
 * it and extracts a link from the response; on failure it records the caught exception in one
 * field and returns null. onPostExecute then reads those fields on the UI thread to pick a toast
 * or the maintenance screen, or shows the upload-done dialog with the link.
 */
package com.symerel.millionmoments.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.symerel.common.extensions.ScApp;
import com.symerel.common.extensions.Toasts;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServerException;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.yahoobox.FolderExceededException;
import com.symerel.common.web.yahoobox.StorageFullException;
import com.symerel.common.web.yahoobox.YahooBoxServerMaintenanceActivity;
import com.symerel.millionmoments.R;

import java.io.File;
import java.io.IOException;

/**
 * Uploads a file into the app-named folder under the root folder, then either shows the link dialog
 * or reports the failure.
 */
final class YahooBoxUploadTask extends AsyncTask<Void, Integer, String> {
	
	final YahooBoxUploadProgressDialogFactory parent;
	private final File file;
	/**
	 * Each field holds the exception caught by the background run; at most one is set, since the
	 * try block stops at the first throw. AsyncTask runs onPostExecute after doInBackground with
	 * these writes visible.
	 */
	FolderExceededException maxNumberException;
	ApiException maintenanceException;
	IOException uploadException;
	StorageFullException noSpaceException;
	ServerException reachMaxException;
	
	YahooBoxUploadTask(YahooBoxUploadProgressDialogFactory parent, File file) {
		this.parent = parent;
		this.file = file;
	}
	
	private String uploadInBackground() {
		MediaServiceBase service = ServiceRegistry.getService(4);
		String result = null;
		
		try {
			String rootPath = service.getRootFolderPath();
			// Looks up the root item first; when that returns null, falls back to fetchItem with a
			// null parent id and the same path.
			AlbumInfo parentItem = service.fetchItemFrom(null, rootPath);
			if (parentItem == null) {
				parentItem = service.fetchItem(null, rootPath);
			}
			String requiredTitle = ScApp.getAppContext().getString(R.string.app_name);
			// The app-named folder under the root is found the same way: lookup first, then
			// fetchItem with the root's id.
			AlbumInfo appItem = service.fetchItemFrom(parentItem, requiredTitle);
			if (appItem == null) {
				appItem = service.fetchItem(parentItem.id, requiredTitle);
			}
			
			// Uploads into the app folder with null as the third argument; fetchText turns the
			// returned XML into the link text.
			String xml = service.uploadFile(appItem.id, file, null);
			result = service.fetchText(xml);
		}
		catch (IOException ex) {
			uploadException = ex;
		}
		catch (AccessDeniedException ex) {
			// Access, response and session errors are not handled as failures here; each ends the
			// task with an AssertionError.
			throw new AssertionError();
		}
		catch (InvalidResponseException ex) {
			throw new AssertionError();
		}
		catch (ExpiredSessionException ex) {
			throw new AssertionError();
		}
		catch (ApiException ex) {
			maintenanceException = ex;
		}
		catch (StorageFullException ex) {
			noSpaceException = ex;
		}
		catch (FolderExceededException ex) {
			maxNumberException = ex;
		}
		catch (ServerException ex) {
			reachMaxException = ex;
		}
		// Stays null unless every step succeeded and fetchText returned a value.
		return result;
	}

	@Override
	protected String doInBackground(Void... params) {
		return uploadInBackground();
	}
	
	@Override
	protected void onPostExecute(String linkUrl) {
		// A null link means failure; since only one field can be set, at most one message appears,
		// and a ServerException or a null with no recorded exception shows nothing before the
		// dialog is dismissed.
		if (linkUrl == null) {
		    if (uploadException != null) {
		        Toasts.makeShortToast(R.string.error_dalog_upload).show();
		    }
		    else if (noSpaceException != null) {
		        Toasts.makeShortToast(R.string.error_cant_upload_no_space).show();
		    }
		    else if (maxNumberException != null) {
		        Toasts.makeShortToast(R.string.error_cant_upload_reach_maximum_number).show();
		    }
		    else if (maintenanceException != null) {
		        // An ApiException opens the maintenance activity instead of showing a toast.
		        Intent toServerMaintenance = new Intent(parent.activity,
		                YahooBoxServerMaintenanceActivity.class);
		        parent.activity.startActivity(toServerMaintenance);
		    }
		    // The progress dialog is dismissed only on failure; on success showDialog is called
		    // with the done dialog instead.
		    parent.activity.dismissDialog();
		}
		else {
			parent.activity.showDialog(new YahooBoxUploadDoneDialogFactory(this, linkUrl));
		}
	}
}
