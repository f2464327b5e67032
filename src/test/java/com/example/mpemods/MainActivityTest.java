/*
 * Robolectric tests that drive MainActivity through its six-page guide. Next, back and the back
 * key move between pages, page 3's buttons download items, page 4 installs the mod and rates the
 * app, and a popup menu links out. Ad requests are read back from the banner and, by reflection,
 * from the fragment's interstitial. JUnit makes a new instance for each test, so each test starts
 * on page 0 with a freshly set-up activity. The helpers idle the main looper after every action so
 * posted work has run before the asserts.
 */
package com.example.mpemods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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
    /**
     * The page indicator dots in page order; assertDotsLit indexes this array by page number.
     */
    private static final int[] DOTS = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6};

    /**
     * setup() takes the activity through create, start and resume until it is visible, so its
     * views and ads exist before any test runs.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** FileProvider keeps each authority's roots in a static map, so a test sees the last test's cache dir. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Reflection reaches the private static field, and clearing the map makes FileProvider
        // read its roots again from this test's context.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private void idle() {
        // Runs only the tasks that are already due and does not advance the clock, so delayed work
        // stays pending until idleFor is called.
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

    /** Presses the back key on the activity. */
    private void back() {
        // A full down/up pair is sent because back handling fires when the key comes up after a
        // tracked down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private void goTo(int page) {
        // Each press moves one page on from wherever the activity is. The tests expect next to
        // stop at the last page: page 4 followed by goTo(2) ends on page 5, not 6.
        for (int i = 0; i < page; i++) {
            click(R.id.ccNext);
        }
    }

    /** Taps the first {@code count} download buttons of page 3, then moves on to page 4. */
    private void download(int count) {
        // The download buttons are the five buttons of entry 0 on page 3. They are tapped in order
        // from index 0, so count 4 leaves the fifth one untapped.
        goTo(3);
        for (int i = 0; i < count; i++) {
            tap(0, i);
        }
        click(R.id.ccNext);
    }

    /** Tells the package manager that another app's activity takes intents matching the filter. */
    private void handle(IntentFilter filter) throws Exception {
        // Registers an activity of another package with the shadow package manager so intent
        // resolution finds a handler for the filter.
        ComponentName other = new ComponentName("com.example.other", "com.example.other.ViewActivity");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addActivityIfNotPresent(other);
        pm.addIntentFilterForActivity(other, filter);
    }

    /** Stands in for Minecraft, which opens mod files. */
    private void installMinecraft() throws Exception {
        // The MIME type is application/ followed by the extension from
        // BuildVariantPro.getFileType1.
        handle(IntentFilter.create(Intent.ACTION_VIEW, "application/mcaddon"));
    }

    private void chooseMoreMenuItem(int position) {
        click(R.id.ivMore);
        // The more button opens a popup window whose content is a ListView. The item click is
        // fired with no view, because only the position matters to the listener.
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, 0);
        idle();
    }

    private static InterstitialAd interstitial(MainActivity activity) throws Exception {
        // mInterstitialAd is private to MainFragment. The fragment is looked up in
        // android.R.id.content, the same way MainActivity's onBackPressed finds it.
        Field field = MainFragment.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    /** The shown texts of rvSteps' entries: each entry's text, then its visible buttons' texts. */
    private List<String> entries() {
        RecyclerView rv = activity.findViewById(R.id.rvSteps);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) rv.getChildAt(i);
            // Starting at child 1 skips the image, and GONE buttons are left out, so the list
            // holds only the texts a user sees.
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
            // A lit dot has a color filter and an unlit one has none. Dots 0..upTo must be lit, so
            // upTo is the current page.
            if (i <= upTo) {
                assertNotNull("dot " + i, dot.getColorFilter());
            } else {
                assertNull("dot " + i, dot.getColorFilter());
            }
        }
    }

    @Test
    public void startShowsPageZeroAndMenuButtonAfterThreeSeconds() {
        // Page 0 holds one entry with text and no visible buttons.
        assertEquals(List.of(activity.getString(R.string.text_description_1)), entries());
        assertDotsLit(0);
        View more = activity.findViewById(R.id.ivMore);
        assertEquals(View.INVISIBLE, more.getVisibility());
        // Moving the clock forward 3 s runs the delayed task that shows the menu button, which
        // idle() alone would not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, more.getVisibility());
    }

    @Test
    public void nextAndBackWalkThePagesAndLightTheDots() {
        // Back on page 0 is expected to stay on page 0.
        click(R.id.ccBack);
        assertDotsLit(0);
        goTo(3);
        assertDotsLit(3);
        // Page 3 has one entry: its text plus five visible download buttons, which gives six
        // strings.
        assertEquals(List.of(activity.getString(R.string.text_downloading_easy),
                activity.getString(R.string.text_download_items), activity.getString(R.string.text_download_textures),
                activity.getString(R.string.text_download_textures3), activity.getString(R.string.text_download_textures4),
                activity.getString(R.string.text_download_textures5)), entries());
        click(R.id.ccNext);
        assertEquals(List.of(activity.getString(R.string.text_installation_how), activity.getString(R.string.text_install_all),
                activity.getString(R.string.text_installation_is_easy), activity.getString(R.string.text_rate_us)), entries());
        goTo(2);
        assertDotsLit(5);
        // The last page shows a single entry with empty text and no buttons.
        assertEquals(List.of(""), entries());
        click(R.id.ccBack);
        click(R.id.ccBack);
        assertDotsLit(3);
        // Two backs from page 5 return to page 3 and its six strings.
        assertEquals(6, entries().size());
    }

    @Test
    public void downloadShowsDialogThenDownloadedAlert() {
        goTo(3);
        // Taps the third download button. The progress dialog shows at once, and the result alert
        // follows only after a second of looper time.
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
        // A file of the same name in filesDir is given other bytes, so the comparison below shows
        // that the shared copy comes from the asset.
        Files.write(new File(activity.getFilesDir(), "mmod.mcaddon").toPath(), new byte[] {1, 2, 3});
        download(5);
        tap(0, 0);
        // The copy is placed under manual/ in the cache dir, which the expected content URI below
        // mirrors after the provider authority.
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
        // Four downloads are not enough: install shows the need-to-download toast.
        download(4);
        tap(0, 0);
        assertEquals(activity.getString(R.string.text_need_to_download), ShadowToast.getTextOfLatestToast());
        click(R.id.ccBack);
        // Going back to page 3 and tapping the fifth button completes the downloads without
        // touching the earlier four.
        tap(0, 4);
        click(R.id.ccNext);
        tap(0, 0);
        assertEquals(activity.getString(R.string.text_minecraft_not_installed), ShadowToast.getTextOfLatestToast());
        // No handler for the mod type was registered in this test, so install shows a toast and
        // starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateUsOpensTheMarketElseTheWebStore() throws Exception {
        goTo(4);
        // Entry 1 on page 4 is rate-us. Without checkActivities, any intent counts as started, so
        // the market URI is recorded.
        tap(1, 0);
        assertEquals("market://details?id=minecraft.mk.mods.j", shadowOf(activity).getNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that nothing resolves fails, so the next
        // started activity is expected to be the web store one. The http filter is what makes that
        // intent resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        handle(web);
        tap(1, 0);
        assertEquals("http://play.google.com/store/apps/details?id=minecraft.mk.mods.j",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreMenuOpensTheDeveloperPageAndSharesTheStoreLink() {
        // Menu position 0 opens the developer page and position 1 shares the store link.
        chooseMoreMenuItem(0);
        assertEquals("http://play.google.com/store/apps/developer?id=Example+Apps+Studio",
                shadowOf(activity).getNextStartedActivity().getDataString());
        chooseMoreMenuItem(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent under EXTRA_INTENT, where the link travels as
        // EXTRA_TEXT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=minecraft.mk.mods.j", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backKeyStepsBackThenAsksBeforeExit() {
        // From page 2, each back steps one page down, and back on page 0 asks before exiting.
        goTo(2);
        back();
        assertDotsLit(1);
        back();
        assertEquals(List.of(activity.getString(R.string.text_description_1)), entries());
        back();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.text_exit), shadowOf(exit).getTitle().toString());
        // The negative button dismisses the dialog and keeps the activity running.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        back();
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsLoadChildDirectedByDefaultAndTheBannerPausesOnStopAndResumesOnStart() throws Exception {
        AdView banner = activity.findViewById(R.id.adView);
        // With no stored preference, both the banner and the interstitial requests are
        // child-directed.
        assertTrue(banner.request.childDirected);
        assertTrue(interstitial(activity).request.childDirected);
        // The interstitial's unit id comes from the add_inter string resource.
        assertEquals(activity.getString(R.string.add_inter), interstitial(activity).getAdUnitId());
        // Stopping pauses the banner and starting resumes it, in lifecycle order.
        controller.pause().stop();
        assertTrue(banner.paused);
        controller.start().resume();
        assertFalse(banner.paused);
    }

    @Test
    public void storedPreferencePicksThePlainOrTheNonPersonalizedRequest() throws Exception {
        SharedPreferences pol = activity.getSharedPreferences("shared_pol", Context.MODE_PRIVATE);
        // The preference is read when an activity is set up, so it is written before each new
        // activity is built. A value of 2 expects a plain request; 3 expects npa set to "1".
        pol.edit().putInt("you", 2).commit();
        MainActivity plain = Robolectric.setupActivity(MainActivity.class);
        AdRequest banner = ((AdView) plain.findViewById(R.id.adView)).request;
        assertFalse(banner.childDirected || interstitial(plain).request.childDirected);
        // A plain request carries no network extras at all.
        assertTrue(banner.networkExtras.isEmpty());
        pol.edit().putInt("you", 3).commit();
        MainActivity npa = Robolectric.setupActivity(MainActivity.class);
        banner = ((AdView) npa.findViewById(R.id.adView)).request;
        assertEquals("1", banner.networkExtras.get(AdMobAdapter.class).getString("npa"));
        assertEquals("1", interstitial(npa).request.networkExtras.get(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void downloadShowsTheLoadedInterstitialWhichReloadsWhenClosed() throws Exception {
        InterstitialAd interstitial = interstitial(activity);
        // The request from setup is kept so the test can tell whether a new load happened.
        AdRequest first = interstitial.request;
        goTo(3);
        tap(0, 0);
        // After the download tap a different request is stored, so the ad was shown and then
        // loaded again.
        assertNotSame(first, interstitial.request);
        assertTrue(interstitial.isLoaded());
    }
}
