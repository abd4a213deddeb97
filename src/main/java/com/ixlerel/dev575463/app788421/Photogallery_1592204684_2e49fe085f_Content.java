/*
 * Displays the photos listed in a string-array resource as full-screen pages in a swipeable pager.
 * Each page is a fragment built from an asset path under one gallery folder, plus the matching
 * title and caption entries. The caption visibility flag is shared state: it is restored from the
 * saved bundle, handed to new fragments, and pushed to live ones on scroll, selection and menu
 * toggle. Sharing copies the current asset into internal storage and sends it through a content
 * URI. Setting a wallpaper first needs write-storage permission, then either streams the asset to
 * WallpaperManager or copies it into the public Pictures folder and offers a "Set as" chooser for
 * its media-store URI.
 */
package com.ixlerel.dev575463.app788421;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen photo gallery activity.
 */
public class Photogallery_1592204684_2e49fe085f_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * One helper is shared by every instance of this activity; here it only decides whether the
     * parent screen can be reached.
     */
    private static final AndromoActivity.ActivityHelper navigationHelper;

    static {
        navigationHelper = new AndromoActivity.ActivityHelper();
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        // Swaps each of the two unpinned detail styles for its pinned counterpart, e.g.
        // UnpinnedNoImage becomes PinnedNoImage; any other style id from the superclass is
        // returned unchanged.
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    /**
     * Inner, non-static receiver, so it can read and clear the activity's wallpaperPending flag.
     * The toast appears once per request because the flag is cleared after showing it. Later
     * wallpaper changes, including ones made by other apps, stay silent until the flag is set
     * again.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1592204684_2e49fe085f_Content.this.wallpaperPending) {
                Toast.makeText(
                    context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG
                ).show();
                Photogallery_1592204684_2e49fe085f_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1592204684_2e49fe085f_activity_title);
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
     * other code goes to the superclass.
     */
    private static final int STORAGE_PERMISSION_REQUEST_WALLPAPER = 2;

    /**
     * Relative to the assets root; the trailing slash lets each photo_files entry be appended
     * directly, so "owl.jpg" becomes this prefix followed by "owl.jpg".
     */
    private static final String ASSET_PATH_GALLERY =
            "Photogallery_1592204684_2e49fe085f/gallery_1/";

    private Uri copyImageToPictures(int index, boolean asWallpaper) {

        final String THIS_DIR = "Bird HD Zedge Wallpapers";

        String assetPath = getPhotoAssetPath(index);
        File targetFile = null;

        if (assetPath != "") {

            Uri assetUri = Uri.parse(assetPath);

            if (assetUri != null) {

                String targetFileNameBase = assetUri.getLastPathSegment();
                // The extension keeps its leading dot: for a last segment "owl.png" this yields
                // ".png".
                String targetFileNameExt  = targetFileNameBase.substring(targetFileNameBase.lastIndexOf("."));

                // Ensure target filename isn't empty:
                if (asWallpaper) {
                    // Wallpaper copies use the base name "wallpaper" and keep the asset's
                    // extension, so "owl.png" is saved as "wallpaper.png", or as "wallpaper1.png"
                    // and so on if that name is taken.
                    if (targetFileNameBase != null && !"".equals(targetFileNameBase)) {
                        targetFileNameExt  = targetFileNameBase.substring(targetFileNameBase.lastIndexOf("."));
                        targetFileNameBase = "wallpaper";
                    } else {
                        targetFileNameBase = "wallpaper";
                        targetFileNameExt  = ".jpg";
                    }
                } else if (targetFileNameBase == null || "".equals(targetFileNameBase)) {
                    // Plain copies keep the asset's own name; "image.jpg" is used only when no
                    // name could be read.
                    targetFileNameBase = "image";
                    targetFileNameExt  = ".jpg";
                }

                File targetDir;
                // From API 8 the platform supplies the public Pictures directory; older builds
                // assemble the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + THIS_DIR);
                } else {
                    targetDir = new File(Environment
                            .getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + THIS_DIR);
                }

                // Ensure directory exists:
                if (!targetDir.exists()) {
                    // The mkdirs result is not checked. If the folder still doesn't exist, opening
                    // the output file throws an IOException, which the copy step below catches and
                    // reports with a toast.
                    targetDir.mkdirs();
                }

                // Find a file name that is not in use:
                String targetFileUrl = targetDir.getAbsolutePath();
                if (targetFileUrl != null) {
                    targetFileUrl = buildUniqueFileUrl(targetFileUrl, targetFileNameBase, targetFileNameExt);
                }

                Uri targetUri;
                if (targetFileUrl != null) {
                    targetUri = Uri.parse(targetFileUrl);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                } else {
                    targetUri = null;
                }

                if (targetFile != null) {
                    try {
                        // openFd only works on assets stored uncompressed; otherwise it throws an
                        // IOException, which is logged and reported here, and no file is written.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial file is not offered as wallpaper; the caller finds no file.
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }

                return targetUri;

            } // assetUri

        } // assetPath

        return null;
    }

    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri uri = null;
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else if (imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri ;
    }

    private static String buildUniqueFileUrl(
            final String targetDirectory, final String baseName, final String extension) {

        String fileName = baseName + extension;
        String uniquePath = null;

        File imageFile = new File(targetDirectory, fileName);

        // While a file with this name exists, add a number to the file name:

        int fileNo = 0;

        while (imageFile.exists()) {
            fileNo = fileNo + 1;
            fileName = baseName + fileNo + extension;
            imageFile = new File(targetDirectory, fileName);
        }

        if (fileName != null) {
            uniquePath = "file://" + targetDirectory + File.separator + fileName;
        }

        return uniquePath;
    }

    int selectedIndex = -1;
    /**
     * Both are assigned in onCreate; every handler below that uses them relies on onCreate having
     * run.
     */
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Fixed per instance: wallpaper support follows WallpaperFeature when the activity is
     * constructed and the rest are constants, so menus and handlers all gate on the same values.
     */
    private boolean useIndexExtra = true;
    private boolean wallpaperEnabled    = !WallpaperFeature.isDisabled();
    private boolean shareEnabled        = true;
    private boolean captionsDefault     = true;
    /**
     * Bundle key under which captionsVisible is saved and restored.
     */
    private static final String KEY_CAPTION_STATE = "CaptionState";
    /**
     * Kept in a field so the same receiver object registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver =
            new WallpaperChangedReceiver();
    /**
     * Set just before a wallpaper is streamed through WallpaperManager. It is cleared on failure,
     * or by the receiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;

    /**
     * Starts from captionsDefault and is replaced by the saved value, which defaults to true, when
     * the activity is recreated.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Assigned in onCreate before the adapter is attached, so every fragment built by getItem
     * receives it.
     */
    private PhotoViewerSettings settings = null;

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Applies caption visibility to the page fragment at index. instantiateItem returns the
     * fragment the adapter already holds for that position, or creates one through getItem, and
     * the override below records it by position. Indexes outside 0 to count-1 are ignored, which
     * matters because onPageScrolled also passes index + 1 while on the last page.
     */
    private void setFragmentCaptionState(int index, boolean captionsVisible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)
                    pagerAdapter.instantiateItem(viewPager, index);
            if (fragment != null) {
                fragment.showCaption(captionsVisible, animate);
            }
        }
    }
    @Override public final void onPageScrollStateChanged(int state) {}

    /**
     * During a swipe the page at index and the one to its right are both on screen, so both get
     * the current caption state without animation.
     */
    @Override public final void onPageScrolled(int index, float offset, int offsetPixels) {
        this.setFragmentCaptionState(index, captionsVisible, false);
        this.setFragmentCaptionState(index + 1, captionsVisible, false);
    }

    /**
     * Sets viewPager.pageState to null, then reapplies the caption state to the page at index
     * without animation.
     */
    @Override public final void onPageSelected(int index) {
        viewPager.pageState = null;
        this.setFragmentCaptionState(index, captionsVisible, false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key yields true, so captions show by default after restore.
        if (savedInstanceState != null) {
            captionsVisible =
                    savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1592204684_2e49fe085f_activity_title);

        // Read before the adapter exists, so fragments created for the first pages already get the
        // saved caption state.
        if (savedInstanceState != null) {
            captionsVisible =
                    savedInstanceState.getBoolean(KEY_CAPTION_STATE, true);
        }

        // Loaded before the adapter is created because getItem passes settings to each new
        // fragment.
        settings = PhotoViewerSettings.from(this);

        IntentFilter wallpaperChangedIntentFilter =
                new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Listens for ACTION_WALLPAPER_CHANGED for the whole lifetime of the activity; onDestroy
        // unregisters this same receiver.
        this.registerReceiver(
                wallpaperChangeReceiver,
                wallpaperChangedIntentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        float pageMargin = 16; // DP
        // Converts 16 dp to pixels for the current density and truncates, e.g. density 1.5 gives
        // 24 px and density 2.625 gives 42 px.
        int pageMarginPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, pageMargin, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMarginPx);
        viewPager.setAdapter(pagerAdapter);

        // The activity itself receives page events, which keep captions in sync during swipes and
        // page selection.
        viewPager.setOnPageChangeListener(this);

        if (useIndexExtra) {
            final int indexPositionByDefault = -1;
            int position = indexPositionByDefault;
            Bundle extras = this.getIntent().getExtras();
            // The launching intent may pass the page to open as "index_position". Without it, or
            // with -1, the pager stays on page 0; ViewPager clamps an out-of-range value to the
            // nearest valid page.
            if (extras != null) position = extras.getInt("index_position", indexPositionByDefault);
            if (position != indexPositionByDefault) {
                // false jumps to the page without the scroll animation.
                viewPager.setCurrentItem(position, false);
            }
        }

        LinearLayout contentAdLayout =
                findViewById(R.id.contentAdLayout);

        // Loads a banner into the content ad slot of the layout; onDelayedAdLoad repeats the same
        // call into the same slot.
        AdLoader.loadBanner(this, contentAdLayout,
                AdSettings.Position.CONTENT);

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout =
                findViewById(R.id.contentAdLayout);

        AdLoader.loadBanner(this, contentAdLayout,
                AdSettings.Position.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // The group id, not the item id, identifies the action: group 1 is wallpaper and group
            // 3 is share, and onContextItemSelected switches on it. Both items use item id 0.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Entry point for both wallpaper menus. With permission already held, it sets the current page
     * as wallpaper right away. Otherwise it asks for permission, optionally after a rationale
     * dialog, and onRequestPermissionsResult continues the work once permission is granted.
     */
    private void requestStoragePermissionThenSetWallpaper() {
        // Stored in a field so the rationale dialog's listener, which runs later, uses the same
        // code that onRequestPermissionsResult matches.
        storagePermissionRequestCode = STORAGE_PERMISSION_REQUEST_WALLPAPER;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

            // True when the user has refused before without choosing not to be asked again. The
            // dialog's listener requests permission only for the positive button, so Cancel ends
            // the flow with nothing requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // If 'POSITIVE' was clicked, launch permission dialog:
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1592204684_2e49fe085f_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    Photogallery_1592204684_2e49fe085f_Content.this.storagePermissionRequestCode);
                        }
                    }
                };

                showPermissionRationale(getString(R.string.file_save_permission_request), onClickListener);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_PERMISSION_REQUEST_WALLPAPER);
            }

        } else {
            // Permission has already been granted
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        // One listener handles both buttons and tells them apart by its which argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregisterReceiver throws for a receiver that
        // is not registered, so the two calls must stay matched.
        super.onDestroy();

        // Unregister the wallpaper changed broadcast receiver
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved so captionsVisible survives recreation; onCreate and onRestoreInstanceState
            // read it back under the same key.
            outState.putBoolean(KEY_CAPTION_STATE, captionsVisible);
        }
    }

    /**
     * Returns an ACTION_SEND intent carrying a content URI for a copy of the current photo. It
     * returns null when sharing is off, when the index has no asset, or when copying or URI
     * creation throws. The asset is read with AssetManager.open, which also works for compressed
     * assets, and written into internal files storage. The file provider with authority package
     * name plus ".provider" exposes it from there.
     */
    private Intent createShareIntent(int currentItem) {

        if (shareEnabled) {
            // -----------------------------------------
            // Share photo via selected app:
            // -----------------------------------------
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("image/*");

            // Copy the asset to a file that can be shared:
            String assetPath = getPhotoAssetPath(currentItem);
            if (assetPath != "") {
                // Takes the extension including the dot and prefixes the current time in
                // milliseconds, so an asset ending "owl.jpg" is copied to a file like
                // "<millis>.jpg". Repeated shares get distinct names.
                String fileName = assetPath.substring(assetPath.lastIndexOf("."));
                fileName = System.currentTimeMillis() + fileName;
                File photoFile = new File(this.getFilesDir(), fileName);
                try {
                    try (InputStream asset = this.getAssets().open(assetPath);
                            FileOutputStream fos = new FileOutputStream(photoFile)) {
                        byte[] buffer = new byte[1024];
                        int read;
                        // Copies up to 1024 bytes per pass until read returns -1 at end of stream.
                        do {
                            read = asset.read(buffer, 0, buffer.length);
                            if (read > 0) {
                                fos.write(buffer, 0, read);
                            }
                        } while (read > 0);
                    }

                    Uri contentUri = FileProviderWrapper.getUriForFile(
                            this.getApplicationContext(),
                            this.getPackageName() + ".provider", photoFile);
                    // Lets the receiving app read the content URI without needing storage
                    // permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            contentUri);
                    return shareIntent;

                } catch (Exception e) {
                    // Do nothing on I/O exception:
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with the share_using string; when no share intent
     * could be built it returns null, and callers then start nothing.
     */
    private Intent createShareChooser(int currentItem) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(currentItem);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path by prefixing the photo_files entry. An index out of
     * range or an empty entry yields "", which callers test before touching assets.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1592204684_2e49fe085f_photo_files);
        if (index >= 0 && index < photoFiles.length && !"".equals(photoFiles[index])) {
            return ASSET_PATH_GALLERY + photoFiles[index];
        }
        return "";
    }

    /**
     * Chooses how to set the wallpaper. Only below API 9, on devices that don't need the "Set as"
     * route, is the asset streamed straight to WallpaperManager; every other case goes through
     * setWallpaperWithAttachIntent.
     */
    private void setAsWallpaper(int currentItem) {
        if (!wallpaperEnabled) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
                !DeviceCompat.needsSetAsIntent()) {
            String photoFile = getPhotoAssetPath(currentItem);
            if (photoFile != "") {
                try {
                    // Set before streaming so the wallpaper-changed broadcast that follows shows
                    // the success toast; an IOException clears it again.
                    wallpaperPending = true;
                    InputStream asset = this.getResources().getAssets().open(photoFile);
                    WallpaperManager wallpaperManager =
                            WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(asset);
                    } finally {
                        asset.close();
                    }

                    // Return value is not used:
                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperWithAttachIntent(currentItem);
        }
    }

    /**
     * Copies the photo into public Pictures, resolves a media-store URI for the copy and starts a
     * "Set as" chooser for it. If no activity can handle the chooser, it uses the device fallback
     * when one exists. Otherwise it streams the asset through WallpaperManager as setAsWallpaper
     * does. Nothing is started when no media-store URI is found.
     */
    private void setWallpaperWithAttachIntent(int currentItem) {

        if (!wallpaperEnabled) return;

        String photoFile = getPhotoAssetPath(currentItem);

        if (photoFile != "") {
            // Copy image from the assets to the Pictures directory:
            Uri uriPath = copyImageToPictures(currentItem, wallpaperEnabled);
            // Obtain a content URI for the image file
            Uri contentUri = findOrInsertMediaUri(this, new File(uriPath.getPath()));
            if (contentUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA)
                        .setDataAndType(contentUri, "image/*")
                        .putExtra("mimeType", "image/*");
                // Grants the app picked in the chooser access to the media-store URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Build a "Set as" chooser intent:
                Intent chooser = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Return value is not used:
                getActivityTitleForAnalytics();

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // DeviceCompat decides whether the device has its own fallback; the
                    // WallpaperManager route below is used only when it reports none.
                    if (DeviceCompat.hasWallpaperFallback()) {
                        DeviceCompat.runWallpaperFallback(this);
                    } else {
                        // Fall back to the WallpaperManager API:
                        try {
                            if (photoFile != "") {
                                try {
                                    // Same pending-flag handling as in setAsWallpaper, so the
                                    // receiver shows the toast on success.
                                    wallpaperPending = true;
                                    InputStream asset =
                                            this.getResources().getAssets().open(photoFile);
                                    WallpaperManager wallpaperManager
                                            = WallpaperManager.getInstance(this);
                                    try {
                                        wallpaperManager.setStream(asset);
                                    } finally {
                                        asset.close();
                                    }

                                    // Return value is not used:
                                    getActivityTitleForAnalytics();

                                } catch (IOException ioe) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Streams the asset behind aFd into outFile through buffered streams in 8 KB chunks, replacing
     * any existing content. Errors are printed and rethrown so the caller can delete the file and
     * report failure. The finally block closes the input stream, then the output stream.
     */
    private static void copyAssetToFile(AssetFileDescriptor aFd, File outFile) throws IOException {
        InputStream inputStream = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];

            inputStream = new BufferedInputStream(aFd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(outFile));

            // read returns -1 at end of stream; any other count, including a short final chunk, is
            // written as read.
            for (int length; (length = inputStream.read(buffer)) != -1; ) {
                output.write(buffer, 0, length);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (output != null) output.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Written only by requestStoragePermissionThenSetWallpaper and read by the rationale dialog's
     * listener.
     */
    private int storagePermissionRequestCode;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_REQUEST_WALLPAPER:
                // grantResults is empty when the request was interrupted, which counts as not
                // granted. Only the first result is checked because a single permission was
                // requested.
                boolean wasGranted = (grantResults.length > 0) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                if (wasGranted) {
                    // Uses the page showing when the result arrives, which may differ from the
                    // page showing when permission was requested.
                    setAsWallpaper(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        int currentItem = viewPager.getCurrentItem();
        // -1 is treated as no current page, and the superclass handles the item.
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermissionThenSetWallpaper();
                    }
                    break;
                case 2:
                    // Group 2 is consumed with no action; onCreateContextMenu adds no item to it.
                    break;
                case 3:                      // Handle Share option:
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(currentItem);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        // Inflated first so the removals below act on its items.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove Captions toggle option if disabled:
        if (menu != null) {
            // The captions toggle is kept only when captions are on by default.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }

            // Remove Wallpaper option if disabled:
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }


        // Add the Share action if enabled:
        if (shareEnabled) {

            // Added in code with group 0 and id R.id.share, which onOptionsItemSelected matches.
            // SHOW_AS_ACTION_ALWAYS keeps it in the toolbar rather than the overflow menu.
            MenuItem item = menu.add(0, R.id.share,    0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Initialize Menu Item icons:
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    // Handle option selection
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int currentItem = -1;
        PhotoViewerFragment fragment = null;
        switch (item.getItemId()) {
            // Share current Photo:
            case R.id.share:
                Intent sharingChooser = createShareChooser(viewPager.getCurrentItem());
                if (sharingChooser != null) {
                    startActivity(sharingChooser);
                }
                return true;
            // Toggle captions:
            case R.id.captions:
                // Flips the shared flag and animates the change on the current page. The loop then
                // updates every other live fragment without animation through the adapter's weak
                // references. Pages with no live fragment read the new flag in getItem when they
                // are created.
                captionsVisible = !captionsVisible;
                currentItem = viewPager.getCurrentItem();
                setFragmentCaptionState(currentItem, captionsVisible, true);
                for (int index = 0; index < pagerAdapter.getCount(); index++) {
                    Fragment candidate = null;
                    // A missing entry or a cleared reference yields null, and that page is
                    // skipped.
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(index);
                    if (reference != null) {
                        candidate = reference.get();
                    }
                    fragment = (PhotoViewerFragment) candidate;
                    if (index != currentItem && fragment != null) {
                        fragment.showCaption(captionsVisible, false);
                    }
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermissionThenSetWallpaper();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //
    // Adapter for fragments
    // -----------------------------------------------------------------------
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by position, so this map never keeps a fragment alive. destroyItem
         * clears the reference, and the key stays until instantiateItem replaces it.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Read from resources on every call, so the page count always matches the photo_files
            // array.
            return getResources()
                .getStringArray(R.array.Photogallery_1592204684_2e49fe085f_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1592204684_2e49fe085f_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1592204684_2e49fe085f_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1592204684_2e49fe085f_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // The same position indexes all three arrays, so titles and captions need at
                    // least as many entries as photo_files, or this throws
                    // ArrayIndexOutOfBoundsException.
                    return PhotoViewerFragment.newInstance(
                            ASSET_PATH_GALLERY + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionsVisible, settings);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it holds for this position or creates one;
            // either way, the stored reference for the position is replaced by one to this
            // fragment.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
