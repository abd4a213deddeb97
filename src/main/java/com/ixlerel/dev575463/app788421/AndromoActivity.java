/*
 * Base activity that every gallery screen extends. onCreate adjusts the theme, lets the subclass
 * inflate its layout, then installs R.id.toolbar as the action bar and shows the Up arrow when
 * isParentReachable says so. A tap on that arrow reaches onOptionsItemSelected, which starts the
 * first parent class from getParentClassNamesArray that is not the screen itself, then closes the
 * current screen.
 */
package com.ixlerel.dev575463.app788421;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Applies the detail style, lets the screen set its layout, sets the
 * layout's Toolbar as the action bar and takes the toolbar's Up arrow to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/**
	 * Answers for the screens whether they have a parent screen to go Up to.
	 */
	public static class ActivityHelper {

		/**
		 * True when the activity's parent array names a screen other than the activity itself.
		 * The theme is the one whose toolbar carries the Up arrow, "material" here.
		 */
		public boolean isParentReachable(AndromoActivity activity, String theme) {
			return parentClassName(activity) != null;
		}
	}

	/**
	 * The first entry of the parent array that is not the activity's own class, or null.
	 */
	private static String parentClassName(AndromoActivity activity) {
		// Walks the subclass's array in order, skipping nulls and the screen's own class. For
		// example, {own class, X} gives X, and a null, empty or self-only array gives null.
		String[] parents = activity.getParentClassNamesArray();
		if (parents != null) {
			for (String parent : parents) {
				if (parent != null && !parent.equals(activity.getClass().getName())) {
					return parent;
				}
			}
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style goes onto the theme before setContentView so that the views inflated there
		// pick it up; views inflated earlier would not.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
			getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			// CLEAR_TOP brings an existing parent instance forward and drops the screens above it
			// instead of stacking a new copy; finish then removes this screen.
			Intent up = new Intent().setClassName(this, parentClassName(this));
			up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(up);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Called when ads that were held back may load; the screens load their banner again.
	 */
	public void onDelayedAdLoad() {
	}

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected abstract void setContentView();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();
}
