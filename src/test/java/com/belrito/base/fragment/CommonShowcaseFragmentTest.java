package com.belrito.base.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.LauncherActivity;
import com.belrito.base.activity.VideoFullscreenActivity;
import com.belrito.base.model.Media;
import com.belrito.theme1.activity.Theme1MainActivity;
import com.belrito.theme1.fragment.Theme1CategoryFragment;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.reorder.ContainerIds;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import standin.backend.BackendServer;
import standin.storefront.StorefrontServer;

/**
 * The drawer home's SHOWCASE entry, started through the launcher from the backend stand-in: its
 * sections with the products fetched from the Storefront stand-in, and its video section playing the
 * backend stand-in's media file; the fullscreen player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CommonShowcaseFragmentTest {
    private static StorefrontServer storefront;
    private static BackendServer backend;

    @BeforeClass
    public static void startServers() throws Exception {
        storefront = new StorefrontServer().start(0);
        backend = new BackendServer().storefrontDomain("localhost:" + storefront.port()).start(0);
    }

    @AfterClass
    public static void stopServers() {
        backend.stop();
        storefront.stop();
    }

    private static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 800);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The drawer home, started through the launcher from the stand-ins, with its showcase's sections bound. */
    private static CommonShowcaseFragment showcase() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("showcase-" + System.nanoTime()).build());
        BelritoApplication.instance.preferences.edit().putString("backendBasePath", backend.basePath()).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        Theme1MainActivity home = Robolectric.buildActivity(Theme1MainActivity.class, started[0]).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        CommonShowcaseFragment showcase = (CommonShowcaseFragment) home.getSupportFragmentManager().findFragmentById(ContainerIds.container);
        await(() -> showcase.adapter != null && showcase.recyclerView.getChildCount() == showcase.adapter.getItemCount());
        return showcase;
    }

    @Test
    public void homeShowsSectionsAndOpensCategory() {
        CommonShowcaseFragment showcase = showcase();
        Theme1MainActivity home = (Theme1MainActivity) showcase.requireActivity();
        assertEquals("s1", showcase.showcaseId);

        List<String> shown = new ArrayList<>();
        texts(showcase.recyclerView, shown);
        // slider: a category's name and a product's title; the title row; the horizontal list's
        // products with their prices; the grid's discount entry; the circles' categories.
        assertTrue(shown.toString(), shown.contains("Summer"));
        assertTrue(shown.contains("Denim Jacket"));
        assertTrue(shown.contains("New arrivals"));
        assertTrue(shown.contains("Canvas Sneakers"));
        assertTrue(shown.contains("Gift Card"));
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.startsWith("€89.00") || text.startsWith("$89.00")));
        assertTrue(shown.contains("Accessories"));
        assertTrue(shown.contains("Classic Cotton Tee"));
        // The winter sale ended in 2021: its row keeps its place at 0x0.
        int winter = -1;
        for (int i = 0; i < showcase.adapter.sections.size(); i++) {
            if ("s1i8".equals(showcase.adapter.sections.get(i).getId())) {
                winter = i;
            }
        }
        View winterRow = showcase.recyclerView.findViewHolderForAdapterPosition(winter).itemView;
        assertEquals(0, winterRow.getLayoutParams().height);
        assertFalse(shown.contains("Winter sale"));

        // A tap on the "Summer" circle opens its collection's product list under its name.
        RecyclerView circles = null;
        for (int i = 0; i < showcase.adapter.sections.size(); i++) {
            if ("CIRCLE".equals(showcase.adapter.sections.get(i).getType())) {
                circles = showcase.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ContainerIds.itemRecycler);
            }
        }
        circles.getChildAt(0).findViewById(ContainerIds.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Theme1CategoryFragment list = (Theme1CategoryFragment) home.getSupportFragmentManager().findFragmentById(ContainerIds.container);
        assertEquals("gid://shopify/Collection/2", list.query);
        assertEquals("Summer", home.titleView.getText().toString());
        assertEquals(1, home.titleStack.size());
    }

    @Test
    public void videoSectionPlaysTheServedFileWithItsControls() {
        CommonShowcaseFragment showcase = showcase();
        int video = 0;
        while (!"SHOWCASE_VIDEO".equals(showcase.adapter.sections.get(video).getType())) {
            video++;
        }
        View row = showcase.recyclerView.findViewHolderForAdapterPosition(video).itemView;
        PlayerView view = row.findViewById(ContainerIds.showcase_video_player);
        ExoPlayer player = (ExoPlayer) view.getPlayer();

        // built from the section: titles, height from the aspect ratio, FILL, loop, muted, autoplay on the single showcase
        assertEquals("Linen in motion", ((TextView) row.findViewById(ContainerIds.itemTitleTv)).getText().toString());
        assertEquals("The summer edit", ((TextView) row.findViewById(ContainerIds.action_title_tv)).getText().toString());
        View frame = row.findViewById(ContainerIds.player_layout);
        assertEquals((int) (frame.getWidth() / 1.7778f), frame.getHeight());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, view.getResizeMode());
        assertEquals(Player.REPEAT_MODE_ALL, player.getRepeatMode());
        assertEquals(0f, player.getVolume(), 0);

        // the served file plays; the thumbnail and the play button give way
        await(player::isPlaying);
        assertEquals(24_000, player.getDuration());
        assertEquals(View.GONE, view.findViewById(ContainerIds.showcase_video_player_thumbnail).getVisibility());
        assertEquals(View.GONE, row.findViewById(ContainerIds.play_button).getVisibility());
        View restart = view.findViewById(ContainerIds.exo_restart_btn);
        assertEquals(View.VISIBLE, restart.getVisibility());

        // the controls carry ExoPlayer's own ids
        player.pause();
        player.seekTo(4_000);
        view.findViewById(R.id.exo_ffwd).performClick();
        assertEquals(19_000, player.getCurrentPosition());
        view.findViewById(R.id.exo_rew).performClick();
        assertEquals(14_000, player.getCurrentPosition());
        restart.performClick();
        assertEquals(0, player.getCurrentPosition());
        assertTrue(player.getPlayWhenReady());
        View mute = view.findViewById(ContainerIds.exo_volume_icon);
        mute.performClick();
        assertEquals(1f, player.getVolume(), 0);
        mute.performClick();
        assertEquals(0f, player.getVolume(), 0);
        view.showController();
        TextView duration = view.findViewById(R.id.exo_duration);
        await(() -> "00:24".equals(duration.getText().toString()));
    }

    @Test
    public void fullscreenPlaysFromThePositionAndGivesBackWhereItIs() {
        Intent intent = new Intent(BelritoApplication.instance, VideoFullscreenActivity.class)
                .putExtra("media", new Media(backend.basePath() + "/media/showcase.mp4", "VIDEO"))
                .putExtra("media_position", 9_000L);
        VideoFullscreenActivity fullscreen = Robolectric.buildActivity(VideoFullscreenActivity.class, intent).setup().get();
        ExoPlayer player = (ExoPlayer) ((PlayerView) ((ViewGroup) fullscreen.findViewById(android.R.id.content)).getChildAt(0)).getPlayer();

        await(player::isPlaying);
        assertEquals(24_000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 9_000);
        player.pause();
        long reached = player.getCurrentPosition();
        fullscreen.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(fullscreen).getResultCode());
        assertEquals(reached, shadowOf(fullscreen).getResultIntent().getLongExtra("media_position", -1));
    }
}
