/*
 * Drives a six-page guide: Next, Back and the back key move currentPage through pageList, load
 * that page's PageEntity rows into one PageAdapter, and update the page dots. Row buttons report
 * an action id through pageAdapterOnClick. Ids 1 to 5 show a loaded interstitial, set one of five
 * flags and run a timed downloading dialog. Id 6 copies a bundled asset into the cache and opens
 * it in another app, but only once all five flags are set; id 7 opens the store listing.
 * onCreateView must run before the other members, because it builds the views, pages, adapter,
 * preferences and ads they all use.
 */
package com.example.mpemods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbuild.BuildVariantPro;
import com.example.mpemods.adapter.PageAdapter;
import com.example.mpemods.adapter.PageAdapterOnClick;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener, IOnBackPressed {

    /**
     * Index of the page on screen, kept between 0 and 5 by onClick and onBackPressed; it indexes
     * both pageList and listDots.
     */
    private int currentPage = 0;
    /**
     * Page shown before the last move; changeDots compares it with currentPage to pick which dot
     * to change, then sets it to currentPage.
     */
    private int oldPage = 0;
    /**
     * Set in onAttach only when the context is an Activity; onCreateView and every handler use it
     * without a null check.
     */
    private Activity mActivity;
    private List<ImageView> listDots;
    private TextView tvText;
    private RecyclerView rvSteps;
    private PageAdapter pageAdapter;
    /**
     * One row list per page, six in all; setList points the adapter at one of them at a time.
     */
    private List<List<PageEntity>> pageList;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    /**
     * Preferences file "shared_pol"; this class only reads its "you" int and never writes it.
     */
    private SharedPreferences sharedPol;
    /**
     * One flag per download button id, 1 to 5; id 6 opens the file only when all five are true.
     * They start false in each new fragment instance and are not saved anywhere.
     */
    private boolean downl1 = false;
    private boolean downl2 = false;
    private boolean downl3 = false;
    private boolean downl4 = false;
    private boolean downl5 = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Six dots for the six pages; dot i is lit once page i has been reached.
        List<Integer> idsDots = Arrays.asList(R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6);
        listDots = new ArrayList<>();
        for (int i = 0; i < idsDots.size(); i++) {
            listDots.add(view.findViewById(idsDots.get(i)));
        }
        tvText = view.findViewById(R.id.tvText);
        rvSteps = view.findViewById(R.id.rvSteps);

        adView = view.findViewById(R.id.adView);

        view.findViewById(R.id.ccBack).setOnClickListener(this);
        view.findViewById(R.id.ccNext).setOnClickListener(this);
        view.findViewById(R.id.ivMore).setOnClickListener(this);


        // Page 0 is shown first, so its dot is tinted here; changeDots only touches the dot at or
        // after oldPage.
        listDots.get(0).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        // Each PageEntity takes a drawable, a text, then five pairs of action id and label. Pairs
        // left as 0 and "" do nothing when tapped, because pageAdapterOnClick has no case 0. Pages
        // 3 and 4 start empty and are filled just below.
        pageList = new ArrayList<>(Arrays.asList(
                new ArrayList<>(Arrays.asList(new PageEntity(mActivity.getResources().getDrawable(R.drawable.img1), getString(R.string.text_description_1),
                        0, "", 0, "", 0, "", 0, "", 0, ""
                ))),
                new ArrayList<>(Arrays.asList(new PageEntity(mActivity.getResources().getDrawable(R.drawable.img2), getString(R.string.text_description_2),
                        0, "", 0, "", 0, "", 0, "", 0, ""
                ))),
                new ArrayList<>(Arrays.asList(new PageEntity(mActivity.getResources().getDrawable(R.drawable.img3), getString(R.string.text_description_3),
                        0, "", 0, "", 0, "", 0, "", 0, ""
                ))),
                new ArrayList<>(),
                new ArrayList<>(),
                new ArrayList<>(Arrays.asList(new PageEntity(mActivity.getResources().getDrawable(R.drawable.img6), "",
                        0, "", 0, "", 0, "", 0, "", 0, ""))
                )));

        // Page 3 holds the five download buttons, ids 1 to 5, which match cases 1 to 5 of
        // pageAdapterOnClick and the flags downl1 to downl5.
        pageList.get(3).add(new PageEntity(mActivity.getResources().getDrawable(R.drawable.img4),
                getString(R.string.text_downloading_easy),
                1,
                getString(R.string.text_download_items),
                2,
                getString(R.string.text_download_textures),
                3,
                getString(R.string.text_download_textures3),
                4,
                getString(R.string.text_download_textures4),
                5,
                getString(R.string.text_download_textures5)
        ));

        // Page 4 gets two rows: the install button, id 6, and an imageless row with the rate
        // button, id 7.
        pageList.get(4).add(new PageEntity(mActivity.getResources().getDrawable(R.drawable.img5),
                getString(R.string.text_installation_how),
                6,
                getString(R.string.text_install_all),
                0, "", 0, "", 0, "", 0, ""
        ));
        pageList.get(4).add(new PageEntity(null, getString(R.string.text_installation_is_easy), 7, getString(R.string.text_rate_us),
                0, "", 0, "", 0, "", 0, ""));

        // pageAdapterOnClick is a field initialiser, so it already holds its lambda when the
        // adapter receives it here.
        pageAdapter = new PageAdapter(mActivity, pageAdapterOnClick);

        // Page 0 is listed first to match currentPage's starting value.
        pageAdapter.setList(pageList.get(0));

        rvSteps.setAdapter(pageAdapter);

        sharedPol = mActivity.getSharedPreferences("shared_pol", Context.MODE_PRIVATE);

        // The completion callback is empty, and the loads below do not wait for initialisation to
        // finish.
        MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Stays null if the stored value is not 1, 2 or 3, and that null is what loadAd then
        // receives.
        AdRequest adRequest = null;
        // The stored "you" value picks the request type. 1, also the default when unset, tags the
        // request child-directed; 2 sends a plain request; 3 adds the "npa" extra for
        // non-personalized ads. loadInterstitial repeats this switch, so both must change together.
        switch (sharedPol.getInt("you", 1)) {
            case 1:
                adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
                        .addTestDevice("B842CA8C97FCBAB4AE2F806E222E02F8")
                        .build();
                break;
            case 2:
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B842CA8C97FCBAB4AE2F806E222E02F8")
                        .build();
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .addTestDevice("B842CA8C97FCBAB4AE2F806E222E02F8")
                        .build();
                break;
        }

        adView.loadAd(adRequest);

        // The unit id has to be set before the first loadAd call, which loadInterstitial makes
        // next.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(getString(R.string.add_inter));

        loadInterstitial();

        // Each close requests a fresh interstitial, so isLoaded can be true again for the next
        // button press or dialog dismissal.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadInterstitial();
            }
        });

        // The more-options button becomes visible three seconds after the view is built.
        new Handler().postDelayed(() -> {
            view.findViewById(R.id.ivMore).setVisibility(View.VISIBLE);
        }, 3000);

        return view;
    }

    /**
     * Builds a request with the same "you" switch as onCreateView and loads it into the
     * interstitial. It runs once during view creation and again after every close.
     */
    private void loadInterstitial() {
        AdRequest adRequest = null;
        switch (sharedPol.getInt("you", 1)) {
            case 1:
                adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
                        .addTestDevice("B842CA8C97FCBAB4AE2F806E222E02F8")
                        .build();
                break;
            case 2:
                adRequest = new AdRequest.Builder()
                        .addTestDevice("B842CA8C97FCBAB4AE2F806E222E02F8")
                        .build();
                break;
            case 3:
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .addTestDevice("B842CA8C97FCBAB4AE2F806E222E02F8")
                        .build();
                break;
        }

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Cases 1 to 5 work the same way. The ad shows only if one is loaded, and the flag is set and
     * the dialog shown either way, so an unloaded ad does not hold up the step.
     */
    private final PageAdapterOnClick pageAdapterOnClick = (entity, position, id) -> {
        switch (id) {
            case 1:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                downl1 = true;
                showDownloadDialog();
                break;
            case 2:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                downl2 = true;
                showDownloadDialog();
                break;
            case 3:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                downl3 = true;
                showDownloadDialog();
                break;
            case 4:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                downl4 = true;
                showDownloadDialog();
                break;
            case 5:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                downl5 = true;
                showDownloadDialog();
                break;
            case 6:
                // All five flags are needed. For example, after pressing ids 1, 2, 3 and 5 but not
                // 4, this still gives the toast.
                if (downl1 && downl2 && downl3 && downl4 && downl5) {
                    // The extension from BuildVariantPro.getFileType1 names the asset "mmod.<ext>"
                    // and also becomes the MIME subtype in openFile.
                    openFile("mmod", BuildVariantPro.getFileType1());
                } else {
                    Toast.makeText(mActivity, getString(R.string.text_need_to_download), Toast.LENGTH_SHORT).show();
                }
                break;
            case 7:
                // The market scheme is tried first. If no app handles it, the resulting
                // ActivityNotFoundException falls back to the web page of the same listing.
                Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // These flags open the listing as a separate document task that is left out of
                // history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mActivity.getPackageName())));
                }
                break;
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ccNext:
                // Page bounds are the only real gate here, since internetOn returns true.
                if (internetOn()) {
                    // 5 is the last index of pageList's six pages.
                    if (currentPage < 5) {
                        currentPage++;
                        pageAdapter.setList(pageList.get(currentPage));
                        pageAdapter.notifyDataSetChanged();

                        // Must follow the change to currentPage, because changeDots compares the
                        // new value with oldPage.
                        changeDots();
                    }
                }
                break;
            case R.id.ccBack:
                if (internetOn()) {
                    if (currentPage > 0) {
                        currentPage--;
                        pageAdapter.setList(pageList.get(currentPage));
                        pageAdapter.notifyDataSetChanged();
                        changeDots();
                    }
                }
                break;
            case R.id.ivMore:
                // Builds a popup from R.menu.toolbar_more anchored at the tapped view;
                // setForceShowIcon makes the item icons appear in the popup.
                MenuBuilder menuBuilder = new MenuBuilder(mActivity);
                MenuInflater inflater = new MenuInflater(mActivity);
                inflater.inflate(R.menu.toolbar_more, menuBuilder);
                MenuPopupHelper optionsMenu = new MenuPopupHelper(mActivity, menuBuilder, view);
                optionsMenu.setForceShowIcon(true);

                menuBuilder.setCallback(new MenuBuilder.Callback() {
                    @Override
                    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                        try {
                            // option1 opens a developer page; option2 shares a text link to this
                            // app's store listing, built from APPLICATION_ID.
                            switch (item.getItemId()) {
                                case R.id.option1:
                                    Intent i2 = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/developer?id=Example+Apps+Studio"));
                                    startActivity(i2);
                                    return true;
                                case R.id.option2:
                                    try {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.setType("text/plain");
                                        String shareBody = "";
                                        String shareSubject = "Minecraft Mod";
                                        shareBody += "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
                                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                        startActivity(Intent.createChooser(shareIntent, "choose one"));
                                    } catch (Exception e) {
                                    }
                                    // A failure to open the share chooser is swallowed, and the
                                    // item still counts as handled.
                                    return true;
                            }
                            return false;
                        } catch (Exception e) {
                            // Any other exception, such as no app to open option1's page, shows
                            // the same toast openFile uses and reports the item as not handled.
                            Toast.makeText(mActivity, R.string.text_minecraft_not_installed, Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public void onMenuModeChange(MenuBuilder menu) {

                    }
                });

                optionsMenu.show();
                break;
        }
    }


    /**
     * Shows the non-cancelable R.layout.alert_downloading dialog, then after one second dismisses
     * it and shows a success alert. Nothing is fetched here; the caller has already set its flag.
     * On API 17 and up, a loaded interstitial shows when the alert is dismissed in any way. Below
     * that it shows only when Ok is pressed, because AlertDialog.Builder.setOnDismissListener
     * needs API 17.
     */
    private void showDownloadDialog() {
        try {
            final Dialog dialog = new Dialog(mActivity);
            dialog.setContentView(R.layout.alert_downloading);
            dialog.setCancelable(false);

            // Captures the current activity as a local for the delayed alert built below.
            Activity activity = mActivity;

            // Posted before dialog.show, but it runs a second later on this thread's looper, after
            // the dialog is already up.
            new Handler().postDelayed(() -> {
                            try {
                                dialog.dismiss();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    new AlertDialog.Builder(activity)
                                            .setTitle(R.string.text_downloaded_ok)
                                            .setMessage(R.string.text_downloaded_was_ok)
                                            .setIcon(R.drawable.ic_done_black_24dp)
                                            .setPositiveButton("Ok", (diDialog, which) -> {

                                            })
                                            .setOnDismissListener((diDialog)
                                                    -> {
                                                        if (mInterstitialAd.isLoaded()) {
                                                            mInterstitialAd.show();
                                                        }
                                                    }
                                            )
                                            .show();
                                } else {
                                    new AlertDialog.Builder(activity)
                                            .setTitle(R.string.text_downloaded_ok)
                                            .setMessage(R.string.text_downloaded_was_ok)
                                            .setIcon(R.drawable.ic_done_black_24dp)
                                            .setPositiveButton("Ok", (diDialog, which) -> {
                                                if (mInterstitialAd.isLoaded()) {
                                                    mInterstitialAd.show();
                                                }
                                            })

                                            .show();
                                }
                            } catch (Exception e) {
                                // If the alert cannot be built or shown, a short toast with the
                                // success title appears instead.
                                Toast.makeText(mActivity, getString(R.string.text_downloaded_ok), Toast.LENGTH_SHORT).show();
                            }



                    }, 1000
            );

            dialog.show();


            // The transparent window background removes the default dialog frame so only the
            // layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            int width = getResources().getDisplayMetrics().widthPixels;

            // Width is 80% of the screen and height is the full screen height; a 1080 px wide
            // screen gives (int)(1080 * .80) = 864 px.
            dialog.getWindow().setLayout((int) (width * .80), getResources().getDisplayMetrics().heightPixels);
        } catch (Exception e) {
            // Any failure while setting up the dialog falls back to the same success toast.
            Toast.makeText(mActivity, getString(R.string.text_downloaded_ok), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Moving back clears the dot of the page just left; moving forward tints dot oldPage + 1. This
     * works because each call follows a single one-page step. Going from 2 to 3 tints dot 3, and
     * going from 3 to 2 clears dot 3, so the lit dots are always 0 through currentPage.
     */
    private void changeDots() {
        if (oldPage > currentPage) {
            listDots.get(oldPage).clearColorFilter();
        } else {
            listDots.get(oldPage + 1).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        oldPage = currentPage;
    }

    /**
     * Returns true unconditionally, so the checks in onClick never stop navigation.
     */
    private boolean internetOn() {
        return true;
    }


    /**
     * Deletes the folder's direct children, or creates the folder if it is missing. Only one level
     * is handled: a child that is a non-empty folder stays, because File.delete fails on non-empty
     * directories.
     */
    private void removeFolderFast(File file) {
        if (file.exists()) {
            if (file.list().length > 0) {
                String files[] = file.list();
                for (int i = 0; i < files.length; i++) {
                    File myFile = new File(file, files[i]);
                    myFile.delete();
                }
            }
            // These three internal-storage copies are deleted only when the folder already
            // existed; on a run that creates the folder, they are left in place.
            File cacheFile = new File(mActivity.getFilesDir(), "mmod.mcaddon");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile = new File(mActivity.getFilesDir(), "mmod2.mcaddon");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
            cacheFile = new File(mActivity.getFilesDir(), "mmod3.mcaddon");
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        } else {
            file.mkdirs();
        }
    }

    /**
     * Clears the cache folder "manual", then on a later main-thread turn copies the asset
     * file.fileFormat into it through internal storage and opens it with ACTION_VIEW.
     */
    private void openFile(String file, String fileFormat) {
        File targetPath = new File(mActivity.getCacheDir(), "manual");

        removeFolderFast(targetPath);


        // post defers the copy and the launch until the current click handling returns; they still
        // run on the main thread.
        new Handler().post(() -> {
                    // removeFolderFast has just emptied the folder, so this file is normally
                    // missing and the copy branch runs.
                    File ff = new File(targetPath + "/" + file + "." + fileFormat);

                    if (!ff.exists()) {

                        // Extract the bundled asset into internal storage, then copy it into the cache folder
                        File cacheFile = new File(mActivity.getFilesDir(), file + "." + fileFormat);
                        AssetManager as = mActivity.getAssets();
                        InputStream in = null;
                        try {
                            in = as.open(cacheFile.getName());
                            // MODE_PRIVATE replaces any earlier copy of that name in internal storage.
                            OutputStream out = mActivity.openFileOutput(cacheFile.getName(), Context.MODE_PRIVATE);
                            copyFile(in, out);
                            in.close();
                            out.flush();
                            out.close();
                        } catch (Exception e) {

                        }

                        // If the asset copy failed, copy reads whatever internal storage already
                        // holds, or throws and only prints a trace. ff.exists() below then decides
                        // whether anything opens.
                        ff = new File(targetPath + "/" + cacheFile.getName());
                        try {
                            copy(cacheFile, ff);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // If no file reached the folder, nothing opens and no message is shown.
                    if (ff.exists()) {
                        Intent intent;
                        // From API 24, file URIs cannot be passed to other apps, so a content URI
                        // from the FileProvider with authority packageName + ".provider" is used,
                        // and read access is granted to the receiver.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent = new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(
                                            FileProvider.getUriForFile(mActivity,
                                                    mActivity.getPackageName() + ".provider",
                                                    ff),
                                            "application/" + fileFormat)
                                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            // The MIME type is "application/" plus the extension, so an extension
                            // abc gives "application/abc".
                            intent = new Intent(Intent.ACTION_VIEW)
                                    .setDataAndType(Uri.fromFile(ff), "application/" + fileFormat);
                        }

                        try {
                            // Checks first that some app handles this type, so the user gets a
                            // toast instead of an ActivityNotFoundException.
                            if (mActivity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                                startActivity(intent);
                            } else {
                                Toast.makeText(mActivity, R.string.text_minecraft_not_installed, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, R.string.text_minecraft_not_installed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // The banner resumes and pauses with the fragment's visible lifetime.
        adView.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        adView.pause();
    }

    /**
     * Reads in 1 KB chunks until read returns -1, writing only the bytes actually read so the last
     * short chunk is not padded. The caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Copies the whole source in one transferTo call starting at position 0. FileOutputStream
     * truncates an existing destination first.
     */
    public void copy(File source, File destination) throws IOException {
        FileInputStream inStream = new FileInputStream(source);
        FileOutputStream outStream = new FileOutputStream(destination);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    @Override
    public boolean onBackPressed() {
        // Steps back one page like ccBack, but without the internetOn check. On page 0 it asks the
        // user to confirm exiting instead. It returns true in both branches.
        if (currentPage > 0) {
            currentPage--;
            pageAdapter.setList(pageList.get(currentPage));
            pageAdapter.notifyDataSetChanged();
            changeDots();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(R.string.text_exit)
                    .setIcon(R.drawable.ic_warning)
                    .setCancelable(false)
                    .setMessage(R.string.text_question_exit_app)
                    .setPositiveButton(R.string.text_yes,
                            (diaIn, which) -> {
                                // finishAffinity closes this activity together with those below it
                                // in the task that share its affinity.
                                mActivity.finishAffinity();
                            })
                    .setNegativeButton(R.string.text_no,
                            (diaIn, which) -> diaIn.dismiss());
            builder.create().show();
        }
        return true;
    }
}
