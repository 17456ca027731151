/*
 * Checks the rows of MainActivity's pages list: the first page shows its view_pages view and opens
 * AboutActivity, and any other page hides that view and opens WebViewActivity with the page's
 * title and HTML. The pages are put in the shared Constant.arrayListPages before the activity
 * starts. Started intents are caught through the activity's shadow and then built into real
 * activities, so the screens they open can be checked.
 */
package com.norrarel.onlinemp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.item.ItemPage;
import com.norrarel.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Test
    public void pageOneOpensAboutAndAnyOtherItsContent() {
        // Constant.arrayListPages is static and outlives a single test, so it is cleared first;
        // leftover pages from another test would shift the row positions asserted below.
        Constant.arrayListPages.clear();
        Constant.arrayListPages.add(new ItemPage("1", "About us", ""));
        Constant.arrayListPages.add(new ItemPage("2", "Terms", "<p>Be kind</p>"));
        MainActivity activity = Device.start().get();
        RecyclerView pages = activity.findViewById(R.id.rv_pages);
        assertEquals(View.VISIBLE, pages.getChildAt(0).findViewById(R.id.view_pages).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.view_pages).getVisibility());

        pages.getChildAt(0).findViewById(R.id.tv_pages).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About page's content is empty, so the version text checked here must come from
        // AboutActivity itself and not from the page.
        TextView version = Robolectric.buildActivity(AboutActivity.class, about).setup().get().findViewById(R.id.tv_about_version);
        assertEquals("Version 1.0", version.getText().toString());

        pages.getChildAt(1).findViewById(R.id.tv_pages).performClick();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Terms", ((TextView) web.findViewById(R.id.tv_web_title)).getText().toString());
        // getLastLoadDataWithBaseURL records what the WebView was asked to load, so this proves
        // the page's HTML is passed on unchanged.
        assertEquals("<p>Be kind</p>", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
    }
}
