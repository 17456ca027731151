/*
 * Renders a page passed as a Serializable extra, putting its title into a TextView and its HTML
 * content into the WebView with no base URL.
 */
package com.norrarel.onlinemp3;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrarel.item.ItemPage;

/** Shows the page handed on under "item": its title and its content. */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // The extra must be present; without it the page is null and reading its title throws.
        ItemPage page = (ItemPage) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.tv_web_title)).setText(page.getTitle());
        ((WebView) findViewById(R.id.webview)).loadDataWithBaseURL(null, page.getContent(), "text/html", "utf-8", null);
    }
}
