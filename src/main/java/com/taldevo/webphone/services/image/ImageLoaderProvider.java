package com.taldevo.webphone.services.image;

import android.content.Context;

public class ImageLoaderProvider {
    public static ImageLoader create(Context context) {
        return new ImageLoader(context.getApplicationContext());
    }
}
