/*
 * Base activity that manages one dialog, one pending launch callback, camera capture and a media
 * eject receiver. Launched activities and the dialog both use Integer.MAX_VALUE as their id, while
 * photo capture uses request code 100. onActivityResult gives a result to a pending callback
 * first, otherwise to the photo flow, which resolves the saved path, runs the media scanner and
 * reports through MediaScanListener. Pausing unregisters the eject receiver and holds back dialog
 * display, and resuming shows a dialog whose factory is still stored.
 */
package com.symerel.common.lang;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.symerel.common.lang.collect.DialogFactory;
import com.symerel.common.lang.collect.ResultListener;

import java.io.File;

public abstract class SdnaActivity extends Activity
{
	private boolean paused;
	
	DialogFactory dialogFactory;
	
	protected int photoRequestCode;
	
	protected File photoFile; 

	protected PhotoSaveListener photoListener;
	
	ResultListener resultCallback;

	private BroadcastReceiver mediaEjectReceiver;

	private IntentFilter mediaFilter;
	
	private void startWithCallback(Intent data, ResultListener resultCallback)
	{
		// A default listener keeps the field non-null, so this launch's result goes through the
		// callback branch of onActivityResult, not the photo branch.
		this.resultCallback =
				(resultCallback != null) ?
						resultCallback : new DefaultResultCallback(this);
						
		startActivityForResult(data, Integer.MAX_VALUE);
	}

	public final void dismissDialog()
	{
		removeDialog(Integer.MAX_VALUE);
	}
	
	public final void showDialog(DialogFactory factory)
	{
		if (!isFinishing()) {
			dialogFactory = factory;
			// Removing first drops any cached managed dialog so onCreateDialog runs again with the
			// new factory; while paused the factory waits for onResume.
			removeDialog(Integer.MAX_VALUE);
			if (!paused) {
				showDialog(Integer.MAX_VALUE, null);
			}
		}
	}

	protected final void registerMediaEject(EjectListener listener)
	{
		if (mediaEjectReceiver != null) {
			unregisterReceiver(mediaEjectReceiver);
			mediaEjectReceiver = null;
		}
		// A null listener only unregisters; otherwise a state other than mounted is reported at
		// once, before the receiver is registered.
		if (listener != null) {
			String externalStorage = Environment.getExternalStorageState();
			if (!TextUtils.equals(externalStorage, Environment.MEDIA_MOUNTED)) {
				listener.onEjected();
			}
	        mediaEjectReceiver = new MediaEjectReceiver(this, listener);
			mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
			// Media intents carry a file-scheme data URI, so the filter must name the scheme to
			// match them.
			mediaFilter.addDataScheme("file");
			registerReceiver(mediaEjectReceiver, mediaFilter);
		}
	}

	protected final void capturePhoto(File photo, PhotoSaveListener listener)
	{
		if (photo != null) {
			// Parent directories are created so the camera app can write the requested output
			// file; a null photo does nothing.
			photo.getParentFile().mkdirs();		
			photoFile = photo;
			photoRequestCode = 100;
			Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, photoRequestCode);
			photoListener = listener;
		}
	}
	
	public final void launchActivity(Class<?> activityClass,
			ResultListener resultCallback)
	{
		startWithCallback(new Intent(this, activityClass), resultCallback);
	}

	public final void launchActivityWithExtras(Class<?> activityClass,
			ResultListener resultCallback, String title, String message)
	{
		Intent intent = new Intent(this, activityClass);
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		startWithCallback(intent, resultCallback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCallback != null) {
			// Cleared before running so the callback can itself start another launch.
			ResultListener callback = resultCallback;
			resultCallback = null;
			callback.onResult(resultCode);
		} else if ((requestCode == photoRequestCode) && (resultCode == RESULT_OK)) {
			String path = photoFile.getPath();
			// If the camera did not write the requested file, the returned URI is looked up in
			// MediaStore for the real path; otherwise the requested path is kept.
			if (!photoFile.exists() && (data != null)) {
				Uri uri = data.getData();
				if (uri != null) {
					String[] column = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, column, null, null, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								path = cursor.getString(0);
							}
						} finally {
							cursor.close();
						}
					}
				}
			}
			String[] paths = { path };
			String[] mimeTypes = { "image/jpeg" };
			MediaScanListener listener = new MediaScanListener(this, path);
			MediaScannerConnection.scanFile(this, paths, mimeTypes, listener);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog result = null;
		// The factory is consumed once; another dialog needs another showDialog call.
		if ((id == Integer.MAX_VALUE) && (dialogFactory != null)) {
			result = dialogFactory.createDialog(this);
			dialogFactory = null;
		}
		return result;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		paused = true;
		registerMediaEject(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
		if (dialogFactory != null) {
			showDialog(dialogFactory);
		}
	}	
}
