/*
 * Receives the path of a captured photo once its media scan completes.
 */
package com.symerel.common.lang;

public interface PhotoSaveListener
{
	public void onPhotoSaved(String path);
}
