/*
 * Lists the folders of the web service named by the source's serviceId on a background thread,
 * then shows them in the source's flipper. onPreExecute shows a progress view, and loadItems fills
 * items and records any error in one of three fields. onPostExecute then removes the progress view
 * and chooses one outcome, checked in this order: a maintenance page, a registration dialog for a
 * server error, a network dialog, an empty-folder dialog, or a new FolderListView.
 */
package com.symerel.millionmoments.common.takein;

import android.content.Intent;
import android.os.AsyncTask;

import com.symerel.common.Dialogs;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServerException;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.yahoobox.MaintenanceInfoPage;
import com.symerel.common.web.yahoobox.NotYboxUserException;
import com.symerel.common.web.yahoobox.YahooBoxServerMaintenanceActivity;
import com.symerel.millionmoments.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

final class FolderLoadTask extends AsyncTask {
	
	//from constructor
	final WebImportSource source;
	/**
	 * Written on the background thread by loadItems and FolderItemCollector, and read in
	 * onPostExecute after the load has finished.
	 */
	List<ImportItem> items = new ArrayList<ImportItem>();
	
	/**
	 * At most one of these three is set per run, since each catch ends loadItems.
	 */
	IOException ioError; 
	ServerException serverError;
	ApiException maintenanceError;
	
	FolderLoadTask(WebImportSource source){
		this.source = source;
	}
	
	/**
	 * When the service names a root folder path, the root is fetched first and listed as the first
	 * item, and its id is then used to fetch that root's entries. When there is no root path,
	 * rootId stays null and the entries are fetched with a null parent.
	 */
	private Void loadItems() {
		MediaServiceBase service = ServiceRegistry.getService(source.serviceId);

		String rootId = null;

		try {
			String label = null;
			
			String rootPath = service.getRootFolderPath();
			
			if (rootPath != null) {
				
				AlbumInfo root = service.fetchItemFrom(null, rootPath);
				
				// A missing root returns with items empty, so onPostExecute shows the no-folder
				// dialog.
				if (root == null) {
					return null;
				}

				// The root's label is the file name part of its path, so "/x/Photos" gives
				// "Photos". The assignment inside the call also sets rootId for the fetch below.
				label = FilenameUtils.getName(root.path);
				items.add(new ImportItem(
						label, null, rootId = root.id));
			}
			
			service.fetchEntries(
					rootId, new FolderItemCollector(this));
			
		} catch (IOException e) {
			// An IO error leaves the items already collected. They are not shown; a connection
			// error dialog is shown instead.
			ioError = e;
			e.printStackTrace();
		} catch (AccessDeniedException e) {
			throw new AssertionError();
		} catch (InvalidResponseException e) {
			throw new AssertionError();
		} catch (ExpiredSessionException e) {
			throw new AssertionError();
		} catch (ApiException e) {
			// An ApiException only leads to a screen when it is a MaintenanceInfoPage; any other
			// ApiException ends with the progress view removed and nothing else shown.
			maintenanceError = e;
		} catch (ServerException e) {
			serverError = e;
			
			new StringBuilder("ServerException: ").append(e.getMessage());
		}
		return null;
	}
	
	

	/* --- AsyncTask implements --- */

	@Override
	protected final Object doInBackground(Object... params) {
		return loadItems();
	}

	@Override
	protected final void onPostExecute(Object result) {
		
		// Runs first because hideProgress removes the last child. The folder view added below
		// would otherwise be the child removed.
		source.flipper.hideProgress();
		
		
		final SdnaActivity activity = 
			(SdnaActivity) (source.flipper.getContext());
		if (maintenanceError != null) {
			if(maintenanceError instanceof MaintenanceInfoPage){
				Intent intent = new Intent(
					activity, YahooBoxServerMaintenanceActivity.class);
				activity.startActivity(intent);
			}
		}else if(serverError != null){
			// Only a NotYboxUserException shows the registration prompt; other server errors show
			// nothing.
			if (serverError instanceof NotYboxUserException) {
				
				activity.showDialog(new YahooRegisterDialogProvider(this, activity));
			}
		}else if(ioError != null){
			activity.showDialog(Dialogs.createDialogCreator(
					R.string.dialog_err_auth_not_connect_title,
					R.string.caution_dialog_network));
		}else if(items.size() == 0){
			
			activity.showDialog(
				Dialogs.createDialogCreator(
						R.string.dialog_yahoo_box_nofolder_title,
						R.string.dialog_yahoo_box_nofolder_message)
			);
			
		}else{
			// The new list view is appended after the link list, and showNext moves to it.
			source.flipper.addView(new FolderListView(
					source.flipper.getContext(), source, items, null));
			source.flipper.showNext();
		}
		
	}

	@Override
	protected final void onPreExecute() {
		
		// Appends the progress bar as the last child and flips to it; hideProgress later removes
		// it again.
		source.flipper.showProgress();
		source.flipper.showNext();
	}
}
