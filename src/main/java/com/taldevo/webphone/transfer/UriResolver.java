package com.taldevo.webphone.transfer;

import android.net.Uri;

import com.taldevo.proto.rpc.services.transfer.CreateDownloadRequest;

/**
 * Maps a download request to the Uri whose content is sent; UriResolverFactory picks the
 * implementation.
 */
public interface UriResolver {
    /**
     * returns an Uri for a request
     * throws UriResolveException on error
     *
     * @param request CreateDownloadRequest
     * @return Uri
     * @throws UriResolveException error resolving Uri
     */
    Uri resolve(CreateDownloadRequest request) throws UriResolveException;
}
