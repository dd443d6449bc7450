/*
 * Resolves a download request by finding the share feed item whose id equals the request's media
 * id and parsing its stored content string as a Uri.
 */
package com.taldevo.webphone.transfer;

import android.net.Uri;

import com.taldevo.proto.rpc.services.transfer.CreateDownloadRequest;
import com.taldevo.webphone.shareFeed.data.ShareItemRepository;
import com.taldevo.webphone.shareFeed.model.ShareFeedItem;

/**
 * resolved ShareItem uri from ShareItemRepository.
 */
public class ShareItemUriResolver implements UriResolver {
    private ShareItemRepository shareItems;

    public ShareItemUriResolver(ShareItemRepository shareItems) {
        this.shareItems = shareItems;
    }

    @Override
    public Uri resolve(CreateDownloadRequest request) throws UriResolveException {
        ShareFeedItem item = shareItems.findById(request.getMediaId());
        if (item == null) {
            // A missing item fails the resolution with the id in the message rather than returning
            // null.
            throw new UriResolveException("ShareItem not found for id: " + request.getMediaId());
        }
        return Uri.parse(item.getContent());
    }
}
