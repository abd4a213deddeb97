/*
 * Checks the Up arrow on both gallery screens, opened from their launcher intents: its presence,
 * and where tapping it leads.
 */
package com.ixlerel.dev575463.app788421;

import static com.ixlerel.dev575463.app788421.GalleryTest.launcherIntent;
import static com.ixlerel.dev575463.app788421.GalleryTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Up from a screen to its parent screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	static boolean showsUp(AppCompatActivity activity) {
		// Tests the bit that setDisplayHomeAsUpEnabled sets in AndromoActivity.onCreate.
		return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Test
	public void upFromGalleryOneStartsGalleryZero() {
		AppCompatActivity first = open(launcherIntent("Photogallery_1592204241_3009278c5e")).get();
		// The first gallery has no reachable parent, so its toolbar shows no Up arrow.
		assertTrue(!showsUp(first));

		AppCompatActivity second = open(launcherIntent("Photogallery_1592204684_2e49fe085f")).get();
		assertTrue(showsUp(second));
		// android.R.id.home is the id the Up arrow reports, which
		// AndromoActivity.onOptionsItemSelected handles.
		assertTrue(shadowOf(second).clickMenuItem(android.R.id.home));
		// The intent the screen passed to startActivity.
		Intent up = shadowOf(second).getNextStartedActivity();
		assertEquals(Photogallery_1592204241_3009278c5e_Content.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Finishing follows from the finish call made after starting the parent.
		assertTrue(second.isFinishing());
	}
}
