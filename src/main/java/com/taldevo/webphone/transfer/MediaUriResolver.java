/*
 * Maps a download request to a local media Uri. The request's media type becomes a ContentKind,
 * then its thumbnail flag picks either the thumbnail provider or the full content source, both
 * looked up by media id. A UriNotFoundException is rethrown as a UriResolveException whose message
 * is the mapped storage error code.
 */
package com.taldevo.webphone.transfer;

import android.net.Uri;

import com.taldevo.common.services.storage.errors.UriNotFoundException;
import com.taldevo.common.services.media.source.ContentUriSource;
import com.taldevo.common.services.media.model.ContentKind;
import com.taldevo.common.services.media.provider.UriProvider;
import com.taldevo.proto.rpc.services.transfer.CreateDownloadRequest;
import com.taldevo.webphone.services.storage.StorageErrorCodes;
import com.taldevo.webphone.services.transfer.MediaTypeMapper;

/**
 * Resolves Uri from the local contentUriSource repository.
 * get the file type from the request and searches the local repository.
 */
public class MediaUriResolver implements UriResolver {

    private ContentUriSource contentUriSource;
    private UriProvider thumbnailUriProvider;

    public MediaUriResolver(ContentUriSource contentUriSource,
                            UriProvider thumbnailUriProvider) {
        this.contentUriSource = contentUriSource;
        this.thumbnailUriProvider = thumbnailUriProvider;
    }

    @Override
    public Uri resolve(CreateDownloadRequest request) throws UriResolveException {
        ContentKind category = MediaTypeMapper.toCategory(request.getMediaType());
        try {
            // Example: a thumbnail request for media id 7 goes to
            // thumbnailUriProvider.getUri(category, 7), while the same request without the flag
            // returns the full content uri.
            return request.getThumbnail() ?
                    thumbnailUriProvider.getUri(category, request.getMediaId()) :
                    contentUriSource.getContentUri(category, request.getMediaId());
        } catch (UriNotFoundException e) {
            throw new UriResolveException(StorageErrorCodes.toErrorCode(e.getErrorCode()));
        }
    }
}
