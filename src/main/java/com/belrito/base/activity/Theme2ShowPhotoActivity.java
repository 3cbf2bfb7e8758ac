package com.belrito.base.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belrito.base.view.ZoomImageView;

import java.util.ArrayList;

import activity.callbacks.PhotoTouchListener;
import activity.callbacks.PhotoZoomListener;
import image.ImageManager;

/**
 * The product's photos ("photos") full screen from "position", one a page: a pinch zooms the shown
 * photo (photoView), a double tap zooms it to twice its size and back, and releasing it zoomed out
 * below its size closes the viewer, unless it was opened from the chat ("source" "chat"). Closing
 * returns the page shown last as "lastPosition".
 */
public class Theme2ShowPhotoActivity extends BelritoBaseActivity {
    public static final int REQUEST_CODE = 800;
    public ZoomImageView photoView;
    public String source;
    public ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("source");
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView photo = new ZoomImageView(Theme2ShowPhotoActivity.this);
                ImageManager.with(Theme2ShowPhotoActivity.this).load(photos.get(position)).into(photo);
                photo.setOnTouchListener(new PhotoTouchListener(Theme2ShowPhotoActivity.this));
                photo.doubleTapListener = () -> {
                    ValueAnimator zoom = ValueAnimator.ofFloat(photo.getCurrentZoom(), photo.getCurrentZoom() > 1f ? 1f : 2f);
                    zoom.addUpdateListener(new PhotoZoomListener(Theme2ShowPhotoActivity.this));
                    zoom.start();
                };
                container.addView(photo);
                return photo;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                photoView = (ZoomImageView) object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("lastPosition", pager.getCurrentItem()));
        super.onBackPressed();
    }
}
