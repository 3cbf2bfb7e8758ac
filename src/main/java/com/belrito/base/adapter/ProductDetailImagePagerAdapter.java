/*
 * Pages product media in a ViewPager. A video entry gets an inflated page with a new ExoPlayer
 * that starts once prepared; an image entry gets a center-cropped ImageView loaded through
 * ImageManager. Each player is added to players when its page is made, and removed and released
 * when its page is destroyed. An image tap opens Theme2ShowPhotoActivity for result, with one URL
 * per media entry and the tapped position.
 */
package com.belrito.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.belrito.base.R;
import com.belrito.base.activity.Theme2ShowPhotoActivity;
import com.belrito.base.model.Media;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import event.VideoFullscreenEvent;
import image.ImageManager;

/**
 * The product screen's media pager: an image page opens the photo viewer at it; a video page plays
 * the video inline (ExoPlayer), its full-screen button posts VideoFullscreenEvent with the position
 * reached. The video players it made are kept to pause and release.
 */
public class ProductDetailImagePagerAdapter extends PagerAdapter {
    private final Context context;
    public List<Media> mediaList;
    /**
     * One player per video page made and not yet destroyed; instantiateItem adds entries and
     * destroyItem removes them.
     */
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
        // A null list counts as no pages.
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Media media = mediaList.get(position);
        // Only a type of exactly VIDEO gets a player; any other type, null included, is shown as
        // an image.
        if ("VIDEO".equals(media.type)) {
            View page = LayoutInflater.from(context).inflate(R.layout.item_product_video, container, false);
            ExoPlayer player = new ExoPlayer.Builder(context).build();
            player.setMediaItem(MediaItem.fromUri(media.getUrl()));
            // setPlayWhenReady(true) before prepare makes playback start as soon as the player is
            // ready, with no separate play call.
            player.setPlayWhenReady(true);
            player.prepare();
            ((PlayerView) page.findViewById(R.id.video_player)).setPlayer(player);
            players.add(player);
            page.findViewById(R.id.video_fullscreen).setOnClickListener(v ->
                    EventBus.getDefault().post(new VideoFullscreenEvent(media, player.getCurrentPosition())));
            container.addView(page);
            return page;
        }
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.with(context).load(media.getUrl()).into(image);
        image.setOnClickListener(v -> openPhotos(position));
        container.addView(image);
        return image;
    }

    /** The photo viewer over the product's pictures (a video's preview in its place), at the position. */
    private void openPhotos(int position) {
        ArrayList<String> photos = new ArrayList<>();
        for (Media media : mediaList) {
            // A video adds its preview instead of its URL, so the list keeps the length and order
            // of mediaList and position still points at the tapped item.
            photos.add("VIDEO".equals(media.type) ? media.preview : media.getUrl());
        }
        Intent intent = new Intent(context, Theme2ShowPhotoActivity.class);
        intent.putStringArrayListExtra("photos", photos);
        intent.putExtra("position", position);
        ((Activity) context).startActivityForResult(intent, Theme2ShowPhotoActivity.REQUEST_CODE);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Image pages have no video_player view, so this is null for them and only the view
        // removal happens.
        PlayerView video = ((View) object).findViewById(R.id.video_player);
        if (video != null) {
            // The player leaves players before it is released, so pausePlayers only reaches
            // players that are still live.
            players.remove(video.getPlayer());
            video.getPlayer().release();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a reference comparison is
        // enough.
        return view == object;
    }
}
