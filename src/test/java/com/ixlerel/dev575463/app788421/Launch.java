/*
 * Runs as a Robolectric test so the app and its resources are loaded; NATIVE graphics mode lets
 * decor.draw paint real pixels into the saved picture. It reuses GalleryTest's launcherIntent and
 * open, and builds a GalleryTest for the matching screen only to find the live page at the pager's
 * current item.
 */
package com.ixlerel.dev575463.app788421;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the gallery screen named by -Dgallery from its launcher
 * intent, chooses the options-menu item named by -Dmenu if given, saves the screen as
 * target/GALLERY.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws IOException {
		// The first gallery is used when no -Dgallery is given.
		String name = System.getProperty("gallery", "Photogallery_1592204241_3009278c5e");
		AppCompatActivity activity = GalleryTest.open(GalleryTest.launcherIntent(name)).get();
		String menu = System.getProperty("menu");
		if (menu != null) {
			// The value is an id resource name, e.g. -Dmenu=captions for R.id.captions.
			shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(menu, "id", activity.getPackageName()));
		}

		View decor = activity.getWindow().getDecorView();
		// Sized from the decor view's laid-out size, which setup() has already measured.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		// Relative to the working directory; target must already exist, or FileOutputStream throws
		// FileNotFoundException.
		File png = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		ViewPager pager = activity.findViewById(R.id.pager);
		View page = null;
		// The asset folder comes from GalleryTest's list; a name missing from it leaves page null,
		// and the caption lookup below throws.
		for (Object[] gallery : GalleryTest.screens()) {
			if (gallery[0].equals(name)) {
				page = new GalleryTest(name, (String) gallery[1]).page(activity, pager.getCurrentItem());
			}
		}
		TextView caption = page.findViewById(R.id.photo_caption);
		System.out.println("toolbar: " + activity.getSupportActionBar().getTitle());
		// Printed one-based: current item 0 shows as "photo 1 of N".
		System.out.println("photo " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ": "
				+ ((TextView) page.findViewById(R.id.photo_title)).getText());
		System.out.println("caption" + (caption.getVisibility() == View.VISIBLE ? ": " : " (hidden): ") + caption.getText());
		System.out.println("picture: " + png.getAbsolutePath());
	}
}
