package com.example.mpemods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int[] DOTS = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6};

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /** FileProvider keeps each authority's roots in a static map, so a test sees the last test's cache dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps button {@code button} (0..4) of entry {@code entry} on the shown page. */
    private void tap(int entry, int button) {
        RecyclerView rv = activity.findViewById(R.id.rvSteps);
        ((ViewGroup) rv.getChildAt(entry)).getChildAt(2 + button).performClick();
        idle();
    }

    private void goTo(int page) {
        for (int i = 0; i < page; i++) {
            click(R.id.ccNext);
        }
    }

    /** Taps the first {@code count} download buttons of page 3, then moves on to page 4. */
    private void download(int count) {
        goTo(3);
        for (int i = 0; i < count; i++) {
            tap(0, i);
        }
        click(R.id.ccNext);
    }

    /** Tells the package manager that an app opens mod files, as Minecraft does. */
    private void installMinecraft() {
        ComponentName minecraft = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(minecraft);
        pm.addIntentFilterForActivity(minecraft, IntentFilter.create(Intent.ACTION_VIEW, "application/mcaddon"));
    }

    /** The shown texts of rvSteps' entries: each entry's text, then its visible buttons' texts. */
    private List<String> entries() {
        RecyclerView rv = activity.findViewById(R.id.rvSteps);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) rv.getChildAt(i);
            for (int j = 1; j < item.getChildCount(); j++) {
                if (item.getChildAt(j).getVisibility() == View.VISIBLE) {
                    texts.add(((TextView) item.getChildAt(j)).getText().toString());
                }
            }
        }
        return texts;
    }

    private void assertDotsLit(int upTo) {
        for (int i = 0; i < DOTS.length; i++) {
            ImageView dot = activity.findViewById(DOTS[i]);
            if (i <= upTo) {
                assertNotNull("dot " + i, dot.getColorFilter());
            } else {
                assertNull("dot " + i, dot.getColorFilter());
            }
        }
    }

    @Test
    public void startShowsPageZeroAndMenuButtonAfterThreeSeconds() {
        assertEquals(List.of(activity.getString(R.string.text_description_1)), entries());
        assertDotsLit(0);
        View more = activity.findViewById(R.id.ivMore);
        assertEquals(View.INVISIBLE, more.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void nextAndBackWalkThePagesAndLightTheDots() {
        click(R.id.ccBack);
        assertDotsLit(0);
        goTo(3);
        assertDotsLit(3);
        assertEquals(List.of(activity.getString(R.string.text_downloading_easy),
                activity.getString(R.string.text_download_items), activity.getString(R.string.text_download_textures),
                activity.getString(R.string.text_download_textures3), activity.getString(R.string.text_download_textures4),
                activity.getString(R.string.text_download_textures5)), entries());
        click(R.id.ccNext);
        assertEquals(List.of(activity.getString(R.string.text_installation_how), activity.getString(R.string.text_install_all),
                activity.getString(R.string.text_installation_is_easy), activity.getString(R.string.text_rate_us)), entries());
        goTo(2);
        assertDotsLit(5);
        assertEquals(List.of(""), entries());
        click(R.id.ccBack);
        click(R.id.ccBack);
        assertDotsLit(3);
        assertEquals(6, entries().size());
    }

    @Test
    public void downloadShowsDialogThenDownloadedAlert() {
        goTo(3);
        tap(0, 2);
        Dialog downloading = ShadowDialog.getLatestDialog();
        assertTrue(downloading.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(downloading.isShowing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.text_downloaded_ok), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void installAfterAllDownloadsOpensTheModInMinecraft() throws Exception {
        installMinecraft();
        download(5);
        tap(0, 0);
        File mod = new File(activity.getCacheDir(), "manual/mmod.mcaddon");
        try (InputStream asset = activity.getAssets().open("mmod.mcaddon")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(mod.toPath()));
        }
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/mcaddon", intent.getType());
        assertEquals("content://minecraft.mk.mods.j.provider/manual/mmod.mcaddon", intent.getData().toString());
    }

    @Test
    public void installWithADownloadMissingOrWithoutMinecraftShowsAToast() {
        download(4);
        tap(0, 0);
        assertEquals(activity.getString(R.string.text_need_to_download), ShadowToast.getTextOfLatestToast());
        click(R.id.ccBack);
        tap(0, 4);
        click(R.id.ccNext);
        tap(0, 0);
        assertEquals(activity.getString(R.string.text_minecraft_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
