/*
 * Runs a picture import on a background thread, updating a progress dialog and ending with a
 * result or error dialog. The sequence yields the selected items. Each loop pass asks the loader
 * for a batch, saves it, links it to the selection bits, and publishes how far the sequence has
 * advanced. The total is written on the background thread and read on the UI thread during
 * progress updates. Cancelling from the dialog stops the loop after the current batch, and the
 * panel is reloaded instead of a result being shown.
 */
package com.symerel.millionmoments.common.takein;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.symerel.common.Dialogs;
import com.symerel.common.MinimumDelay;
import com.symerel.common.android.widget.ScImageGridView;
import com.symerel.common.extensions.ByteSize;
import com.symerel.common.extensions.FileUtils2;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.lang.collect.Sequence;
import com.symerel.common.web.AccessDeniedException;
import com.symerel.common.web.ApiException;
import com.symerel.common.web.ExpiredSessionException;
import com.symerel.common.web.InvalidResponseException;
import com.symerel.common.web.ServerException;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.activity.ShelfActivity;
import com.symerel.millionmoments.core.AppPreferences;
import com.symerel.millionmoments.core.dao.AppDatabase;

import java.io.IOException;
import java.util.BitSet;
import java.util.List;

final class ImportTask extends AsyncTask {

	final ImportPanel owner;	
	
	/**
	 * Set in doImport before the first progress update and used by onProgressUpdate as the bar's
	 * maximum.
	 */
	int total;
	
	private final ProgressDialog progressDialog;
	private final Sequence sequence;
	private final PictureSource loader;	
	private final BitSet selection;	
	private final ShelfActivity shelfActivity;	
	

	ImportTask(final ImportPanel owner,
		final ProgressDialog progressDialog,		
		final Sequence sequence,
		final PictureSource loader,
		final BitSet selection,
		final ShelfActivity shelfActivity)
	{
		this.owner = owner;
		this.progressDialog = progressDialog;		
		this.sequence = sequence;
		this.loader = loader;		
		this.selection = selection;
		this.shelfActivity = shelfActivity;
	}
	
	@Override
	protected final Object doInBackground(Object... parameters) {
		return doImport();
	}
	
	@Override
	protected final void onCancelled() {
		owner.reload();
		ScImageGridView view = owner.getGridView();
		view.invalidate();
		view.clearCache();
	}
	
	@Override
	protected final void onPreExecute() {
		// Attached before the background work starts, so the negative button can cancel the task
		// from the beginning.
		progressDialog.setButton(
			Dialog.BUTTON_NEGATIVE, 
			ScApp.getAppContext().getString(R.string.cancel),
			new CancelClickListener(this));
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		// Every publishProgress call in this class passes a one-element Integer array holding the
		// sequence index.
		Integer[] progress = (Integer[])values;		
		progressDialog.setMax(total);
		progressDialog.setProgress(progress[0]);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
    	// doImport is declared to return a DialogFactory, so this is either an error dialog or the
    	// result dialog.
    	DialogFactory dialog = (DialogFactory)result;		
		final ShelfActivity context = (ShelfActivity)owner.getContext();		
		// Reloads before showing the dialog so the grid reflects the newly stored pictures.
		owner.reload();
		context.showDialog(dialog);        		    		
    }
	
	private DialogFactory doImport() {
		int importCount = 0;
		// The finally block waits on this, so the work takes at least the minimum delay even on
		// early error returns.
		MinimumDelay delay = new MinimumDelay();
		// Set before any loading, so it stays true even if the import then fails or is cancelled.
		AppPreferences.putBoolean("KEY_NEW_PICTURE_IMPORTED", true);
		try {
			this.total = this.sequence.size();
			this.publishProgress(new Integer[] { 0 });
			int index = this.sequence.index();
			while (index < this.total) {
				List records;
				try {
					// The loader consumes items from the sequence, and index() is read again
					// afterwards to learn how far it went.
					records = this.loader.loadPictures(this.sequence);					
				} catch(IOException e) {					
					// An IOException counts as no space when external storage has under 1 MB free,
					// and otherwise as a network error.
					ByteSize space = FileUtils2.getExternalStorageInfo();
					if (space == null) { throw new AssertionError(); }					
					int message;
					if (space.isLessThan(ByteSize.ofMegabytes(1L))) {
						message = R.string.error_dialog_no_space;						
					} else {
						message = R.string.error_network_ioexception;
					}
					return Dialogs.createDialogCreator(R.string.dialog_error_title, message);
				} catch (AccessDeniedException e) {				
					return Dialogs.createDialogCreator(
						R.string.dialog_error_title, 
						R.string.error_no_service_user);
				} catch (InvalidResponseException e) {				
					return Dialogs.createDialogCreator(
						R.string.dialog_error_title, 
						R.string.error_reject_service_user);
				} catch (ExpiredSessionException e) {				
					return Dialogs.createDialogCreator(
						R.string.dialog_error_title, 
						R.string.error_invalid_access_token);
				} catch (ApiException e) {				
					return Dialogs.createDialogCreator(
						R.string.dialog_error_title, 
						R.string.error_server_maintenance);
				} catch (ServerException e) {					
					return Dialogs.createDialogCreator(
						R.string.dialog_error_title, 
						R.string.error_server);
				}			
				// A null batch is reported as a network caution instead of an error.
				if (records == null) {
					return Dialogs.createDialogCreator(
						R.string.dialog_err_auth_not_connect_title,
						R.string.caution_dialog_network);
				}
				final AppDatabase db = new AppDatabase();				
				db.savePictures(records);		
				db.addPicturesToBooks(this.selection, records);
				importCount += records.size();				
				index = this.sequence.index();
				this.publishProgress(new Integer[] { index });				
				// Cancellation is checked only after a whole batch is saved, so a batch that has
				// started always completes.
				if (this.isCancelled()) {
					break;
				}
			}
			// Passes the count not imported; e.g. a total of 10 with 8 stored gives 2.
			return new ImportResultDialogFactory(this, this.total - importCount, this.shelfActivity);
		} finally {
			delay.awaitMinimumDelay();
		}
	}	
}
