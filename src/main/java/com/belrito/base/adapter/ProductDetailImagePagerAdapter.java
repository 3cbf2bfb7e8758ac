package com.belrito.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

import image.ImageManager;

/** The product screen's media pager: one page per image; the video players it made are kept to pause and release. */
public class ProductDetailImagePagerAdapter extends PagerAdapter {
    private final Context context;
    public List<Media> mediaList;
    public final List<ExoPlayer> players = new ArrayList<>();

    public ProductDetailImagePagerAdapter(Context context, List<Media> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    /** Pauses every video. */
    public void pausePlayers() {
        for (ExoPlayer player : players) {
            if (player != null) {
                player.pause();
            }
        }
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.with(context).load(mediaList.get(position).getUrl()).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
