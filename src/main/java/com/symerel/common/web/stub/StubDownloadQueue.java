/*
 * Fills the MediaServiceBase contract with a placeholder service that reports a fixed id but can
 * build no request. The class and every override are final, so a subclass cannot change the id or
 * the throwing behaviour.
 */
package com.symerel.common.web.stub;

import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.DatedItemListener;
import com.symerel.common.web.EntryListener;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.RecordListener;

import java.io.File;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/**
 * Stub service: only getServiceId returns a value; every request factory and getRootFolderPath throws
 * UnsupportedOperationException, so any code path that builds a request fails at once.
 */
public final class StubDownloadQueue extends MediaServiceBase {
	
	/**
	 * Returns the same constant on every call, so all instances report one id.
	 */
	@Override
	public final int getServiceId() { 
		
		// Registry type 2.
		return 2; 
	}
	
	@Override
	protected final HttpRequestStep createPageRequest(final int skip, final DatedItemListener onRecord) { 
		
		// Throws before any work, so skip is ignored and onRecord is never called.
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createItemRequest(final AlbumInfo album, final String itemUuid, final Procedure1<AlbumInfo> onRecord) {
		
		// Neither album nor itemUuid is read, and onRecord never fires.
		throw new UnsupportedOperationException();		
	}
	
	@Override
	protected final HttpRequestStep createUploadRequest(
		final String name, 
		final File content, 
		final String mime,
		final Procedure1<String> onUpload) {
		
		// The content file and mime are never read, and onUpload never fires.
		throw new UnsupportedOperationException();		
	}
	
	@Override
	protected final HttpRequestStep createRequest(
		final String albumUuid,
		final String itemUuid, 
		final BitmapKind kind,
		final File file) {
		
		// The throw comes before file is touched, so nothing is written to it.
		throw new UnsupportedOperationException();
	}

	@Override
	protected final HttpRequestStep createNamedItemRequest(
		final String itemName, 
		final String albumUuid,
		final Procedure1<AlbumInfo> onRecord) {
		
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createTextRequest(final String url, final Procedure1<String> onText) {
				
		// The url is never fetched, and onText receives nothing.
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createCountRequest(final Procedure1<Integer> onResult) {
		
		// onResult never receives a count.
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createEntriesRequest(final String albumUuid, final EntryListener onEntry) {
		
		// onEntry is never called, whatever albumUuid holds, including null.
		throw new UnsupportedOperationException();
	}
	
	@Override
	protected final HttpRequestStep createRecordsRequest(final String albumUuid, final Integer skip, final RecordListener onRecord) {
		
		throw new UnsupportedOperationException();
	}
	
	@Override
	public final String getRootFolderPath() {
		
		// Callers asking for a root folder get an exception rather than a path, so any code that
		// builds file paths from it stops here.
		throw new UnsupportedOperationException();		
	}
	
}
