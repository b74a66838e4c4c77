/*
 * Maps a service id, original id and bitmap kind to a local file.
 */
package com.symerel.common.web;

import java.io.File;

import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;

public interface FileResolver
{
	File resolveFile(int serviceId, String originalId, BitmapKind bitmapKind);
}
