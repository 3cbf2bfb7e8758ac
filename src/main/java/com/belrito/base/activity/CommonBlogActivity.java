/*
 * Sets the title from the extras, then passes all of the intent's extras, blogId included, to a
 * new CommonBlogFragment shown as the root screen of blogContainer.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belrito.base.fragment.CommonBlogFragment;

import com.belrito.R;

/** A blog's screen: its name (extra "blogName") over its articles (CommonBlogFragment of the extra "blogId"). */
public class CommonBlogActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        ((TextView) findViewById(R.id.blogTitleTv)).setText(getIntent().getStringExtra("blogName"));
        // This runs only on first creation, because after recreation the fragment manager restores
        // the fragment and a new one would replace it.
        if (savedInstanceState == null) {
            CommonBlogFragment fragment = new CommonBlogFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(R.id.blogContainer, this, fragment, null, null);
        }
    }
}
