package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrito.base.fragment.CommonUrlFragment;

import com.belrito.R;

/**
 * A showcase URL entry's web page in the app (CommonUrlFragment of the extra "url") under its title (extra "title");
 * a story (extra "isStory") fills the screen without the title bar.
 */
public class CommonShowcaseUrlActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(this, getIntent().getStringExtra("url"), getIntent().getStringExtra("title"),
                getIntent().getBooleanExtra("isStory", false), savedInstanceState);
    }

    /** Shows the address in a CommonUrlFragment under the title, or under no bar when story is set. */
    public static void showPage(BelritoBaseActivity activity, String url, String title, boolean story, Bundle savedInstanceState) {
        activity.setContentView(R.layout.activity_web_page);
        TextView titleBar = activity.findViewById(R.id.toolbar);
        titleBar.setText(title);
        titleBar.setVisibility(story ? View.GONE : View.VISIBLE);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("url", url);
            CommonUrlFragment page = new CommonUrlFragment();
            page.setArguments(args);
            activity.replaceFragment(R.id.webPageContainer, activity, page, null, null);
        }
    }
}
