/*
 * Robolectric tests that run once per gallery screen. Each parameter pair gives a screen prefix
 * and an asset folder. The prefix builds the launcher activity name and the resource names
 * (_photo_files, _photo_titles, _photo_captions, _activity_title), and the folder sits under it in
 * the assets. The helpers launcherIntent, open, pager, assetBytes, page and array are shared with
 * Launch, NavigationTest and PhotoActionsTest. Every test opens its screen fresh from the launcher
 * intent, the way a user would.
 */
package com.ixlerel.dev575463.app788421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Opening, paging and captions on both gallery screens.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * The name pattern labels each run with the screen prefix.
	 */
	@Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each pair must follow the constructor's order: screen prefix first, then asset folder.
		return Arrays.asList(new Object[][] {
				{ "Photogallery_1592204241_3009278c5e", "gallery_0" },
				{ "Photogallery_1592204684_2e49fe085f", "gallery_1" } });
	}

	final String gallery;
	final String folder;

	public GalleryTest(String gallery, String folder) {
		this.gallery = gallery;
		this.folder = folder;
	}

	/** The screen's launcher intent, as the launcher resolves it. */
	static Intent launcherIntent(String gallery) {
		Application app = RuntimeEnvironment.getApplication();
		// Resolves only this package's launcher activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
			// Matched by class-name suffix: prefix P matches an activity named ...P_Content.
			if (info.activityInfo.name.endsWith("." + gallery + "_Content")) {
				// The copy keeps the action and category. The package is cleared because the
				// component is now explicit, and NEW_TASK matches how a launcher starts it.
				return new Intent(main).setPackage(null).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
			}
		}
		// A screen with no launcher entry fails the test instead of returning null.
		throw new AssertionError("no launcher entry for " + gallery);
	}

	@SuppressWarnings("unchecked")
	static ActivityController<AppCompatActivity> open(Intent intent) {
		try {
			// The class is loaded by the resolved name, so no test needs a compile-time reference
			// to each screen.
			Class<? extends AppCompatActivity> screen = (Class<? extends AppCompatActivity>)
					Class.forName(intent.getComponent().getClassName());
			// setup() drives the activity through create, start, post-create, resume and visible,
			// so menus and pager pages exist on return.
			return (ActivityController<AppCompatActivity>) Robolectric.buildActivity(screen, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	String[] array(String suffix) {
		Application app = RuntimeEnvironment.getApplication();
		// getIdentifier gives 0 for an unknown name, and getStringArray then throws
		// Resources.NotFoundException, so a wrong prefix or suffix fails loudly.
		return app.getResources().getStringArray(app.getResources()
				.getIdentifier(gallery + "_" + suffix, "array", app.getPackageName()));
	}

	/** The live page that shows photo index, or null. */
	View page(Activity activity, int index) {
		// Same path form the page opens from assets: prefix/folder/file name at that index.
		String asset = gallery + "/" + folder + "/" + array("photo_files")[index];
		// Only fragments that currently have a view count. They are matched by asset rather than
		// by their order in the fragment manager.
		for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && asset.equals(f.getArguments().getString("asset_path"))) {
				return f.getView();
			}
		}
		// Null when that page is not live, for example when it is far from the current item.
		return null;
	}

	static ViewPager pager(Activity activity) {
		return activity.findViewById(R.id.pager);
	}

	static byte[] assetBytes(String asset) throws IOException {
		InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset);
		try {
			return com.google.common.io.ByteStreams.toByteArray(in);
		} finally {
			in.close();
		}
	}

	boolean captionShown(Activity activity, int index) {
		// The index must be a live page, or page() gives null and this throws.
		return page(activity, index).findViewById(R.id.photo_caption).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensFromLauncherIntentAtFirstPhoto() throws IOException {
		Activity activity = open(launcherIntent(gallery)).get();
		Application app = RuntimeEnvironment.getApplication();
		String title = app.getString(app.getResources().getIdentifier(
				gallery + "_activity_title", "string", app.getPackageName()));
		// The toolbar title must be the screen's <prefix>_activity_title string.
		assertEquals(title, ((AppCompatActivity) activity).getSupportActionBar().getTitle().toString());
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int item : new int[] { R.id.captions, R.id.set_as_wallpaper, R.id.share }) {
			assertNotNull(menu.findItem(item));
		}
		// One pager page per photo file, with the first photo shown on open.
		assertEquals(array("photo_files").length, pager(activity).getAdapter().getCount());
		assertEquals(0, pager(activity).getCurrentItem());

		View page = page(activity, 0);
		assertEquals(array("photo_titles")[0], ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals(array("photo_captions")[0], ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		assertTrue(captionShown(activity, 0));
		Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
		byte[] png = assetBytes(gallery + "/" + folder + "/" + array("photo_files")[0]);
		// sameAs compares pixels, so the page must show exactly what decoding the asset's bytes
		// gives.
		assertTrue(shown.sameAs(BitmapFactory.decodeByteArray(png, 0, png.length)));
	}

	@Test
	public void indexPositionPicksTheFirstPage() {
		// index_position 2 opens on the third photo, and -1 falls back to the first, so every
		// gallery needs at least three photos.
		assertEquals(2, pager(open(launcherIntent(gallery).putExtra("index_position", 2)).get()).getCurrentItem());
		assertEquals(0, pager(open(launcherIntent(gallery).putExtra("index_position", -1)).get()).getCurrentItem());
	}

	@Test
	public void captionToggleReachesLivePagesSwipesAndRecreation() {
		ActivityController<AppCompatActivity> controller = open(launcherIntent(gallery));
		Activity activity = controller.get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
		// Captions start shown, so one toggle hides them. Pages 0 and 1 are both live, as a
		// ViewPager keeps one page beside the current one by default.
		assertTrue(!captionShown(activity, 0) && !captionShown(activity, 1));

		pager(activity).setCurrentItem(2, false);
		// Page 2 is created by this swipe and must still come up hidden, so the state has to reach
		// new pages, not only existing ones.
		assertTrue(!captionShown(activity, 2));
		pager(activity).setCurrentItem(0, false);
		assertTrue(!captionShown(activity, 0));

		// recreate rebuilds the activity from its saved state; both the position and the hidden
		// captions must survive.
		activity = controller.recreate().get();
		assertEquals(0, pager(activity).getCurrentItem());
		assertTrue(!captionShown(activity, 0));

		assertTrue(shadowOf(activity).clickMenuItem(R.id.captions));
		// A second toggle shows the captions again on every live page.
		assertTrue(captionShown(activity, 0) && captionShown(activity, 1));
	}
}
