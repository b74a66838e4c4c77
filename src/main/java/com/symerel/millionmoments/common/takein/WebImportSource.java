/*
 * Imports photos from a web service, with Facebook login and token handling. loadList checks the
 * network and then either lists folders through FolderLoadTask or shows the login first.
 * importItem does the same for one folder through PhotoListLoadTask. The task, mapper, picture
 * source and login objects are created by overridable methods, and the tasks refer back to this
 * source for the flipper, the service id and the picker view.
 */
package com.symerel.millionmoments.common.takein;

import android.os.AsyncTask;

import com.symerel.common.Dialogs;
import com.symerel.common.extensions.IntBitSet;
import com.symerel.common.extensions.NetworkUtils;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.extensions.ScApp;
import com.symerel.common.lang.SdnaActivity;
import com.symerel.common.lang.collect.IndexedList;
import com.symerel.common.web.WebPhoto;
import com.symerel.common.web.facebook.FacebookRequestFactory;
import com.symerel.millionmoments.R;
import com.symerel.millionmoments.core.AppPreferences;

import java.io.File;

import org.eclipse.xtext.xbase.lib.Functions.Function1;

class WebImportSource implements ImportSource{

	
	WebImportSource(final ServiceViewFlipper flipper) {
		this.flipper = flipper;
		
		// Selects which service ServiceRegistry returns for this source's tasks and downloads.
		this.serviceId = 1;
	}
	
	final ServiceViewFlipper flipper;
	/**
	 * Set by PhotoListLoadTask once photos are shown, and null until then.
	 */
	ImportPanel<WebPhoto> pickerView;
	int serviceId;

	/**
	 * Keeps only the last component of the photo's file name and places it under rootName in the
	 * picture directory. For example, "x/pic.jpg" with root "R" gives pictureDir/R/pic.jpg. An
	 * empty name, "." or ".." throws IllegalArgumentException.
	 */
	File buildFile(final String rootName, final WebPhoto __webFile){
		
		String name = new File(__webFile.fileName).getName();
		if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
			throw new IllegalArgumentException("Invalid file name: " + __webFile.fileName);
		}
		
		String path = String.format("/%s/%s", rootName, name);
		
		return new File(AppPreferences.pictureDir, path);
	}
	
	/* --- Interface implemention --- */

	@Override
	public String getTitle() {
		return ScApp.getAppContext()
			.getString(R.string.import_web_linklist_facebook);
	}
	
	@Override
	public void importItem(final ImportItem item) {
		// With no network only a dialog is shown. With a stored token the item's folder is loaded
		// at once; otherwise the login runs first and loads it on success.
		if(!NetworkUtils.isNetworkConnected()){
			((SdnaActivity)flipper.getContext()).showDialog(Dialogs
				.createDialogCreator(R.string.dialog_err_auth_not_connect_title,
						R.string.caution_dialog_network));
		}else if(getAccessToken()!= null){
			createItemTask().execute(item.url);
		}else{
			createImportAction(item).perform();
		}
	}

	/**
	 * Subclasses may override these hooks to change the login, selection and download steps.
	 */
	protected ImportAction createImportAction(ImportItem item) {
		return new FacebookLoginAction(this, item);
	}

	/**
	 * Marks the photos of a listing that are already imported, for the panel's first selection.
	 */
	protected Function1<IndexedList<WebPhoto>, IntBitSet> createSelectionMapper() {
		return new PhotoPictureMapper(this);
	}

	protected PictureSource<WebPhoto> createPictureSource() {
		return new WebPictureSource(this);
	}
	
	
	@Override
	public String getStatus() {
		
		// Reads the last user name stored under these fixed keys. When it is absent, the status
		// shows "---".
		String lastUserName = new Preferences("{A7662730-2605-464A-A190-8FCCEC1AAAD3}")
			.getString("{F6496600-B9F5-47F1-81D0-32286D234CC3}", (String)null);
		
		return lastUserName == null ? "---" : lastUserName;
	}

	@Override
	public final void cancel() {
		if(pickerView != null){
			// Reloads the photo panel if one is shown; before any panel exists, nothing happens.
			pickerView.reload();
		}
	}

	@Override
	public final void loadList() {
		if(!NetworkUtils.isNetworkConnected()){
			((SdnaActivity)flipper.getContext()).showDialog(Dialogs
				.createDialogCreator(R.string.dialog_err_auth_not_connect_title,
						R.string.caution_dialog_network));
		}else if(getAccessToken()!= null){
			// The folder task needs no arguments; the root comes from the service itself.
			createListTask().execute();
		}else{
			createLoginAction().showLogin();
		}
	}
	
	/* --- Util --- */
	
	AsyncTask<Void, Void, Void> createListTask(){
		// A new task is created on each call, because an AsyncTask can be executed only once.
		return new FolderLoadTask(this);
	}

	protected String getAccessToken() {
		return FacebookRequestFactory.loadStoredToken();
	}

	protected LoginAction createLoginAction() {
		return new FacebookLoginLauncher(this);
	}

	final AsyncTask<String, Void, Void> createItemTask() {
		return new PhotoListLoadTask(this);
	}

}
