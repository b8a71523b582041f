/*
 * Loads the URL from the "webUrl" intent extra in a WebView with JavaScript enabled and copies
 * each received page title to the activity title. The back key walks the page history before
 * leaving.
 */
package com.ralnobex.meishe.activity.web;

import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralnobex.core.DataBindActivity;
import com.ralnobex.core.bind.Id;
import com.ralnobex.core.bind.Layout;
import com.ralnobex.meishe.R;

@Layout(R.layout.activity_web)
public class WebActivity extends DataBindActivity {

    @Id private WebView web;

    @Override
    protected void onView() {
        String webUrl = getIntent().getStringExtra("webUrl");
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebChromeClient(new MyWebChromeClient());
        web.loadUrl(webUrl);
    }


    /**
     * Only the title callback adds behaviour; progress changes just call the default.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitle(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When there is no page history left, the key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
