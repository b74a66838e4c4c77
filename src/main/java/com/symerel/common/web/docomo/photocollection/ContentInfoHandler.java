/*
 * Adapts one parsed file-search content entry into a RecordListener call. The call carries the
 * requested folder ID, the content GUID and name, and a date, with every other argument null.
 */
package com.symerel.common.web.docomo.photocollection;

import com.symerel.common.web.RecordListener;

import java.util.Date;

import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

final class ContentInfoHandler implements Procedure1 {
    final PhotoCollectionClient owner;
    private final RecordListener callback;
    /**
     * The unparsed containerId passed by PhotoCollectionClient.createRecordsRequest, which may be
     * null.
     */
    private final String folderId;

    ContentInfoHandler(PhotoCollectionClient owner2, RecordListener callback2, String folderId2) {
        this.owner = owner2;
        this.callback = callback2;
        this.folderId = folderId2;
    }

    @Override
    public final void apply(Object obj) {
        API_FileSearch_GetDetail$Response$ContentInfo cinfo = (API_FileSearch_GetDetail$Response$ContentInfo) obj;
        // Prefer the shooting date; fall back to the upload date.
        Date date = cinfo.exif_camera_day != null ? cinfo.exif_camera_day : cinfo.upload_datetime;
        this.callback.onRecord(this.folderId, cinfo.content_guid, cinfo.content_name, null, null, date, null, null);
    }
}
