/*
 * Implements the media-service hooks for one photo service on top of MediaServiceBase. Only
 * downloads (thumbnail, resized or original picture), the picture count and tag-filtered record
 * listing are supported; every other request factory throws UnsupportedOperationException. Each
 * hook only builds an HttpRequestStep and sends nothing itself. Static helpers load the tag list
 * synchronously and read or clear the credentials kept by AccessTokenManager.
 */
package com.symerel.common.web.docomo.photocollection;

import com.google.common.collect.ArrayListMultimap;
import com.symerel.common.extensions.AesCipher;
import com.symerel.common.extensions.ByteEncoder;
import com.symerel.common.extensions.Preferences;
import com.symerel.common.lang.collect.IdNamePair;
import com.symerel.common.web.AlbumInfo;
import com.symerel.common.web.BlockingDownloadQueue.BitmapKind;
import com.symerel.common.web.DatedItemListener;
import com.symerel.common.web.EntryListener;
import com.symerel.common.web.HttpRequestStep;
import com.symerel.common.web.MediaServiceBase;
import com.symerel.common.web.RecordListener;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/**
 * <p>Media service client for docomo Photo Collection.</p>
 */
public final class PhotoCollectionClient extends MediaServiceBase {

    /**
     * Loads the tags of all categories into the given multimap.
     */
    public static void loadTags(ArrayListMultimap<TagCategory, TagEntry> multimap) {
        TagCategory tagCategory = TagCategory.All;

        // TagCollector appends every tag it is given to the caller's multimap, so the multimap is
        // filled in place and any entries already in it are kept.
        TagCollector tagCollector = new TagCollector(multimap);

        HttpRequestStep tagRequest = new TagListRequest(tagCategory, tagCollector);
        try {
            // Only one request and response round runs, blocking the calling thread. The step
            // returned by handleResponse is ignored, and the request is not wrapped with
            // AccessTokenManager.wrapWithRefresh.
            tagRequest.handleResponse((new DefaultHttpClient()).execute(tagRequest.buildRequest()));
        } catch (Throwable e) {
            // sneakyThrow rethrows the caught throwable unchanged, checked IOException included,
            // even though this method declares no exceptions.
            throw Exceptions.sneakyThrow(e);
        }
    }

    /**
     * Returns the stored access token, or null if none is saved.
     */
    public static String loadSavedAccountId() {
        Preferences prefs = new Preferences("{D1B2E093-EB18-4F7C-A440-A426AFFCC953}");
        // Reads the key written by AccessTokenManager.saveAccessToken and reverses its
        // encrypt-then-encode steps.
        String scrambledAccountId = prefs.getString("{EA100FAE-6738-434A-ACBD-FCF4C6B88EBC}", null);

        return (scrambledAccountId != null ? AesCipher.decrypt(ByteEncoder.decode(scrambledAccountId)) : null);
    }

    /**
     * Clears the stored credentials.
     */
    public static void clearCredentials() {
        AccessTokenManager.clearAll();
    }

    /**
     * AccessTokenManager.clearAll releases this same id through ServiceRegistry, so the two values
     * must stay in step.
     */
    @Override
    public final int getServiceId() {
        // The service id (registry type 5).
        return 5;
    }

    @Override
    protected final HttpRequestStep createPageRequest(int pageSize, DatedItemListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final HttpRequestStep createItemRequest(AlbumInfo album, String resizeRequirements, Procedure1<AlbumInfo> completionHandler) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final HttpRequestStep createUploadRequest(String stem, File toUpload, String cloneId, Procedure1<String> completionHandler) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final HttpRequestStep createRequest(String albumItemId, String cloneId, BitmapKind sizeSpec, File file) {
        HttpRequestStep result = null;

        // A null size requests the original picture, MINI maps to a thumbnail request and LARGE to
        // a resized picture. Any other BitmapKind constant reaches the AssertionError.
        if (sizeSpec != null) {
            switch (sizeSpec) {
                case MINI:
                    result = new ThumbnailRequest(albumItemId, file);
                    break;

                case LARGE:
                    result = API_Content_Get.newRequest(API_Content_Get$FileType.Picture, albumItemId, API_Content_Get$ResizeType.ResizePicture, file);
                    break;

                default:
                    throw new AssertionError();
            }
        } else {
            result = API_Content_Get.newRequest(API_Content_Get$FileType.Picture, albumItemId, API_Content_Get$ResizeType.Origin, file);
        }

        return result;
    }

    @Override
    protected final HttpRequestStep createNamedItemRequest(String filename, String resizeRequirements, Procedure1<AlbumInfo> completionHandler) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final HttpRequestStep createTextRequest(String resizeRequirements, Procedure1<String> completionHandler) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final HttpRequestStep createCountRequest(Procedure1<Integer> completionHandler) {
        return new FileCountRequest(ApiUtils$FileType.Picture, completionHandler);
    }

    @Override
    protected final HttpRequestStep createEntriesRequest(String contentId, EntryListener callback) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected final HttpRequestStep createRecordsRequest(String containerId, Integer pageIndex, RecordListener callback) {
        ArrayList<TagCriteria> tagCriteria = new ArrayList<TagCriteria>();

        // A null containerId leaves the criteria list empty. Otherwise it is parsed into an
        // IdNamePair, whose integer first part and second part form one TagCriteria.
        if (containerId != null) {
            IdNamePair containerIdPair = IdNamePair.parse(containerId);
            tagCriteria.add(new TagCriteria(containerIdPair.first.intValue(), containerIdPair.second));
        }

        HttpRequestStep request = null;

        // Results are pictures sorted by photo date, newest first, and pageIndex is passed through
        // unchanged. Each content entry goes to a ContentInfoHandler, which reports it with the
        // raw containerId as its folder ID.
        request = API_FileSearch_GetDetail.newSearchRequest(API_FileSearch_GetDetail$Projection.DetailWithoutTagInfo,
                ApiUtils$FileType.Picture, ApiUtils$SortType.PhotoDateDesc, tagCriteria, pageIndex, new ContentInfoHandler(this, callback, containerId));

        return request;
    }

    @Override
    public final String getRootFolderPath() {
        throw new UnsupportedOperationException();
    }
}
