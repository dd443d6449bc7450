/*
 * Picks how download requests become Uris. With the share feed enabled, ids are looked up in the
 * feed repository. Otherwise they resolve against local media through MediaUriResolver.
 */
package com.taldevo.webphone.transfer;

import android.content.Context;
import android.os.Build;

import com.taldevo.common.services.media.MediaServices;
import com.taldevo.common.services.media.provider.UriProvider;
import com.taldevo.webphone.features.FeatureProvider;
import com.taldevo.webphone.shareFeed.ShareFeedFactory;

public class UriResolverFactory {
    public static UriResolver createUriResolver(Context context) {
        if (FeatureProvider.get(context).isFeedEnabled()) {
            return new ShareItemUriResolver(ShareFeedFactory.getRepository());
        } else {
            // ThumbnailUriProvider relies on ContentResolver.loadThumbnail, which exists from API
            // 29 (Q). Older versions use the thumbnail provider from MediaServices.
            UriProvider thumbnailUriProvider = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ?
                    createThumbnailProvider(context) :
                    MediaServices.getThumbnailUriProvider(context);
            return new MediaUriResolver(
                    MediaServices.getContentUriSource(), thumbnailUriProvider);
        }
    }

    private static UriProvider createThumbnailProvider(Context context) {
        return new ThumbnailUriProvider(MediaServices.getContentUriSource(), context);
    }
}
