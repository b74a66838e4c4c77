/*
 * Loads the photos of one folder in the background and shows them in an ImportPanel on the
 * source's flipper. The folder id arrives as the first execute argument. PhotoItemCollector fills
 * photos, and the service is then asked to prioritize those ids. onPostExecute removes the
 * progress view and shows a network dialog, a no-image dialog or the panel.
 */
package com.symerel.millionmoments.common.takein;

import android.os.AsyncTask;

import com.symerel.common.Dialogs;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.common.lang.collect.ListViews;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.ServerException;
import com.symerel.common.web.ServiceRegistry;
import com.symerel.common.web.WebPhoto;
import com.symerel.millionmoments.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class PhotoListLoadTask extends AsyncTask {

	
	final WebImportSource source;
	/**
	 * Filled on the background thread and only read in onPostExecute once loading has finished.
	 */
	List<WebPhoto> photos = new ArrayList<WebPhoto>();
	IOException ioError;
	
	PhotoListLoadTask(WebImportSource source){
		this.source = source;
	}
	
	/* --- initial load --- */

	private Void loadPhotos(String... args) {
		// The first argument is the folder id that the item task received, taken from
		// ImportItem.url; exactly one argument is expected.
		String id = args[0];

		MediaServiceBase service = ServiceRegistry.getService(source.serviceId);

		try {
			service.fetchRecords(id, null, new PhotoItemCollector(this));
			
			// Runs only after fetchRecords returned without an exception, so every collected
			// original id is passed at once.
			service.prioritize(source.serviceId, new PhotoListAdapter(this));
			
		} catch (IOException e) {
			ioError = e;
			e.printStackTrace();
		} catch (AccessDeniedException e) {
			// Access, response and session failures are only printed. Whatever was collected is
			// then shown, and an empty result leads to the no-image dialog.
			e.printStackTrace();
		} catch (InvalidResponseException e) {
			e.printStackTrace();
		} catch (ExpiredSessionException e) {
			e.printStackTrace();
		} catch (ApiException e) {
			String detail = e.getDetail();
			
		} catch (ServerException e) {
			new StringBuilder("ServerException: ").append(e.getMessage());
		}
		return null;
	}
	
	
	/* --- AsyncTask implementation --- */
	

	@Override
	protected final Object doInBackground(Object... params) {
		return loadPhotos((String[])params);
	}

	@Override
	protected final void onPreExecute() {
		source.flipper.showProgress();
		source.flipper.showNext();
	}

	@Override
	protected final void onPostExecute(Object result) {
		source.flipper.hideProgress();
		
		// A network error takes precedence, even if some photos were collected before it.
		if(ioError != null){
			((SdnaActivity) source.flipper.getContext()).showDialog(Dialogs.createDialogCreator(
					R.string.dialog_err_auth_not_connect_title,
					R.string.caution_dialog_network));
		}else if(photos.size() == 0){
			SdnaActivity activity = (SdnaActivity) (source.flipper.getContext());
			activity.showDialog(Dialogs.createDialogCreator(
					R.string.dialog_yahoo_box_noimage_title,
					R.string.dialog_yahoo_box_noimage_message));
		}else{
			// The panel gets a list view over the same photos list that was filled in the
			// background.
			IndexedList<WebPhoto> items = ListViews.fromList(photos);

			// The panel is kept on the source so that cancel() can reload it later. The selection
			// mapper marks photos already imported, the thumbnail loader fetches previews and the
			// picture source downloads the chosen photos.
			source.pickerView = new ImportPanel<WebPhoto>(
					source.flipper.getContext(),
					items,
					source.createSelectionMapper(),
					new PhotoThumbnailLoader(source),
					source.createPictureSource());
			source.flipper.addView(source.pickerView);
			source.flipper.showNext();
		}
	}
}
