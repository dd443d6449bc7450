/*
 * Shows the end-user licence agreement in a WebView loaded from a file in the app's assets, named
 * by the eula_filename string resource.
 */
package com.taldevo.webphone;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.heyphone.android.R;

public class EulaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);

        WebView webView = findViewById(R.id.webView1);
        webView.loadUrl("file:///android_asset/" + getString(R.string.eula_filename));
    }

}
