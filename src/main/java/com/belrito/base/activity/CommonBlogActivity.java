package com.belrito.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belrito.base.fragment.CommonBlogFragment;

import res.Layouts;
import res.ViewIds;

/** A blog's screen: its name (extra "blogName") over its articles (CommonBlogFragment of the extra "blogId"). */
public class CommonBlogActivity extends BelritoBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_blog);
        ((TextView) findViewById(ViewIds.blogTitleTv)).setText(getIntent().getStringExtra("blogName"));
        if (savedInstanceState == null) {
            CommonBlogFragment fragment = new CommonBlogFragment();
            fragment.setArguments(getIntent().getExtras());
            replaceFragment(ViewIds.blogContainer, this, fragment, null, null);
        }
    }
}
