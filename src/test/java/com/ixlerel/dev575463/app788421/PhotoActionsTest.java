/*
 * Parameterized over the same screens as GalleryTest, these tests drive share and set-as-wallpaper
 * from the options menu and the long-press menu and check what the screen starts. Before each test
 * the FileProvider root cache is cleared, a fake media provider is registered for the MediaStore
 * authority, and the screen is opened from its launcher intent. A share is checked by reading the
 * content URI in the chooser's inner intent and comparing its bytes with the asset. A set-as is
 * checked through the copy written under Pictures, the media row inserted for it and, when no app
 * takes the chooser, the WallpaperManager shadow.
 */
package com.ixlerel.dev575463.app788421;

import static com.ixlerel.dev575463.app788421.GalleryTest.assetBytes;
import static com.ixlerel.dev575463.app788421.GalleryTest.launcherIntent;
import static com.ixlerel.dev575463.app788421.GalleryTest.open;
import static com.ixlerel.dev575463.app788421.GalleryTest.pager;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Share and set as wallpaper, from the options menu and the long-press menu.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoActionsTest {

	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Reuses GalleryTest's list, so both classes cover the same screens.
		return GalleryTest.screens();
	}

	/**
	 * The permission the wallpaper path asks for before it writes to shared storage.
	 */
	static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	/** The device's media provider, which takes the _data column as Android 9 does. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Rows in insertion order; a row's id is its position plus one, so the first insert is row
		 * 1.
		 */
		final List<ContentValues> rows = new ArrayList<ContentValues>();

		@Override public boolean onCreate() { return true; }
		/**
		 * Matches args[0] against each row's _data value and returns the matching ids; the
		 * selection text and projection are not read.
		 */
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
			for (int id = 0; id < rows.size(); id++) {
				if (rows.get(id).getAsString(MediaStore.Images.Media.DATA).equals(args[0])) {
					cursor.addRow(new Object[] { id + 1 });
				}
			}
			return cursor;
		}
		@Override public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			// Numbered to agree with query: after the first insert rows.size() is 1, so the URI
			// ends in /1, as the wallpaper test expects.
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	final GalleryTest gallery;
	AppCompatActivity activity;
	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty provider.
	 */
	MediaProvider media = new MediaProvider();

	public PhotoActionsTest(String gallery, String folder) {
		// Kept only for GalleryTest's page and array helpers.
		this.gallery = new GalleryTest(gallery, folder);
	}

	@Before
	public void openScreen() throws ReflectiveOperationException {
		// FileProvider keeps each authority's roots across tests; each test has its own files dir
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
		// Registered before the screen opens, so every MediaStore call the screen makes during the
		// test reaches this provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		activity = open(launcherIntent(gallery.gallery)).get();
	}

	String asset(int index) {
		return gallery.gallery + "/" + gallery.folder + "/" + gallery.array("photo_files")[index];
	}

	/** The intent inside the chooser that the screen started last. */
	Intent chosen() {
		// getNextStartedActivity consumes the intent, so each call sees the next start. The
		// chooser carries the real intent in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	void assertSharesPhoto(int index) throws IOException {
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The read grant is what lets the receiving app open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.ixlerel.dev575463.app788421.provider", uri.getAuthority());
		// Reading through the resolver goes to the app's FileProvider, so these are the bytes of
		// the copy the screen made.
		InputStream in = activity.getContentResolver().openInputStream(uri);
		assertArrayEquals(assetBytes(asset(index)), ByteStreams.toByteArray(in));
		in.close();
	}

	/** The long-press menu of the shown photo, built as the window builds it. */
	ContextMenuBuilder longPressMenu() {
		// ContextMenuBuilder is the menu class the window uses. createContextMenu on the photo
		// fills it through the registration the page made in onCreateView.
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		gallery.page(activity, pager(activity).getCurrentItem()).findViewById(R.id.photo).createContextMenu(menu);
		return menu;
	}

	/**
	 * Items are found by group id: group 1 is the wallpaper item and group 3 the share item, as
	 * the tests below use them.
	 */
	MenuItem item(ContextMenuBuilder menu, int group) {
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getGroupId() == group) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no item in group " + group);
	}

	File wallpaperCopy(String name) {
		// Where the set-as path is expected to put its copies: a fixed subfolder of the public
		// Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Bird HD Zedge Wallpapers/" + name);
	}

	@Test
	public void sharesTheShownPhotoFromTheToolbar() throws IOException {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		assertSharesPhoto(0);
		// Share follows the shown page: after moving to page 1, the shared bytes must be photo
		// 1's.
		pager(activity).setCurrentItem(1, false);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		assertSharesPhoto(1);
	}

	@Test
	public void shareThatCannotCopyThePhotoStartsNothing() throws IOException {
		File files = activity.getFilesDir();
		// Swapping the files directory for a plain file makes copying the photo fail; the screen
		// must then start nothing and stay open.
		assertTrue(files.delete() && files.createNewFile());
		assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void longPressMenuOffersWallpaperAndShare() throws IOException {
		ContextMenuBuilder menu = longPressMenu();
		assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		assertEquals(2, menu.size());
		assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), item(menu, 1).getTitle().toString());
		// Routes the item the way the window routes a context-menu choice; group 3 must share the
		// shown photo.
		assertTrue(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item(menu, 3)));
		assertSharesPhoto(0);
	}

	@Test
	public void wallpaperAsksForStorageWithTheRationaleFirst() {
		// With the rationale flag set, the screen must explain itself in a dialog before asking.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the queued click handling; declining must leave no permission request behind.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// The long-press wallpaper item leads to the same dialog. Accepting it must request
		// storage with request code 2.
		assertTrue(activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item(longPressMenu(), 1)));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
	}

	@Test
	public void grantedWallpaperIsCopiedToPicturesAndOfferedToSetAs() throws IOException {
		// Without the rationale flag the screen asks at once, with request code 2.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Discards any start so far, so the null check below sees only what the results cause.
		shadowOf(activity).getNextStartedActivity();
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		// A denial and an empty result, as Android gives for an interrupted request, must both
		// start nothing and copy nothing.
		activity.onRequestPermissionsResult(2, new String[0], new int[0]);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(wallpaperCopy("wallpaper.png").exists());

		// Granted in the shadow so the screen's own permission check passes from here on.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		activity.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(assetBytes(asset(0)), Files.readAllBytes(wallpaperCopy("wallpaper.png").toPath()));
		Intent attach = chosen();
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		// The set-as intent carries the media row's URI (row 1 after the first insert), not a file
		// or FileProvider URI.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

		pager(activity).setCurrentItem(2, false);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		// A second set-as, from page 2, writes wallpaper1.png next to the first copy and gets
		// media row 2.
		assertArrayEquals(assetBytes(asset(2)), Files.readAllBytes(wallpaperCopy("wallpaper1.png").toPath()));
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), chosen().getData());
	}

	@Test
	public void withoutSetAsAppWallpaperManagerTakesThePhotoAndItsChangeIsToasted() throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// A wallpaper change the screen did not cause shows no toast.
		assertEquals(0, ShadowToast.shownToastCount());

		// checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
		// set-as chooser cannot start and the screen must set the wallpaper through
		// WallpaperManager.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
		byte[] png = assetBytes(asset(0));
		// The shadow keeps the set bitmap; sameAs checks that it has the first photo's pixels.
		assertTrue(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)
				.sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));

		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// Two change broadcasts give one toast: the screen reports only the change it caused.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}
}
