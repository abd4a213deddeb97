/*
 * Shows a fixed set of photos bundled as assets in a swipeable pager, and lets the user toggle
 * captions, share the current photo, or set it as wallpaper. The photo list comes from a string
 * array resource. The pager adapter builds one viewer fragment per entry and keeps weak references
 * to them, so the caption toggle can reach fragments that already exist. Setting a wallpaper first
 * passes a storage-permission check. Then it either streams the asset straight to the
 * WallpaperManager, or exports it to the public pictures folder, registers it with the media store
 * and offers it to a "set as" chooser. Sharing copies the asset into internal storage and sends it
 * through a file provider URI, and a receiver shows a toast when a requested wallpaper change
 * arrives.
 */
package com.ixlerel.dev575463.app788421;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.provider.BaseColumns;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1592204241_3009278c5e_Content extends AndromoActivity 
implements ViewPager.OnPageChangeListener {

	/**
	 * Streams the asset's bytes into the destination file through an 8 KB buffer, replacing any
	 * existing content; an IOException is logged and rethrown so exportPhoto can delete the
	 * partial file.
	 */
	private static void copyAsset(AssetFileDescriptor assetFileDescriptor,
			File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			int size;
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream
					());
			out = new BufferedOutputStream (new FileOutputStream
					(destinationFile));
			// read returns -1 only at end of stream, and each pass writes only the bytes actually
			// read, so a short last chunk of, say, 100 bytes does not also write stale bytes left
			// from the previous chunk.
			while ((size = in.read(buffer)) != -1) {
				out.write (buffer, 0, size);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			// Closing the buffered output flushes its last buffered bytes, so the file is only
			// complete once this close succeeds, and a failure here is rethrown like a copy error.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies the photo asset into the public pictures folder under a unique
	 * name and asks the media scanner to pick it up.
	 */
	private Uri exportPhoto(int position, boolean forWallpaper) {
		// getPhotoPath returns an empty string for an out-of-range position or an empty entry, and
		// in that case the method returns null without touching storage.
		String asset = getPhotoPath(position);
		File dst = null;
		if (asset != "") {
			Uri assetUri = Uri.parse(asset);
			if (null != assetUri) {
				String fname = assetUri.getLastPathSegment();
				// The extension is taken from the last dot, e.g. "bird.png" gives ".png". For
				// wallpaper exports the base name becomes "wallpaper" and the extension is kept,
				// so repeated exports become wallpaper.png, wallpaper1.png and so on.
				String fext = fname.substring(fname.lastIndexOf("."));

				if (forWallpaper) {
					if (fname != null && !"".equals(fname)) {
						fext = fname.substring(fname.lastIndexOf("."));
						fname = "wallpaper";
					} else {
						fname = "wallpaper";
						fext = ".jpg";
					}
				} else if (fname == null || "".equals(fname)) {
					fname = "image";
					fext = ".jpg";
				}

				File dir;
				// From API 8 the system's public pictures directory is used; older platforms build
				// a Pictures folder under the external storage root by hand. Both end in the same
				// subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_PICTURES), File.separator + 
							"Bird HD Zedge Wallpapers");
				} else {
					dir = new File(Environment.getExternalStorageDirectory () +
							File.separator + "Pictures" + File.separator + 
							"Bird HD Zedge Wallpapers");
				}
				// The result of mkdirs is not checked; if the folder cannot be made, opening the
				// output file throws an IOException, which is handled in the catch below.
				if (!dir.exists()) {
					dir.mkdirs();
				}

				String fdir = dir.getAbsolutePath();

				if (fdir != null) {
					fdir = uniqueFileUrl(fdir, fname, fext);
				}

				Uri mediaUri;
				if (fdir != null) {
					mediaUri = Uri.parse(fdir);
					if (mediaUri != null) {
						dst = new File(mediaUri.getPath());
					}
				} else {
					mediaUri = null;
				}
				if (dst != null) {
					try {
						// Any IOException from opening the asset or from the copy goes to the
						// catch below, which removes the destination file and shows the failure
						// toast.
						AssetFileDescriptor afd = getResources().getAssets().openFd(asset);
						copyAsset (afd, dst);

						// The scan broadcast asks the media scanner to index the new file so it
						// appears in the device's media collections.
						Intent scanMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								mediaUri);
						sendBroadcast(scanMedia);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial file is not offered as wallpaper; the caller finds no file.
						dst.delete();
						Toast.makeText(this,
								com.ixlerel.dev575463.app788421.R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
				// The URI is returned even after a failed copy. Because the file was deleted,
				// insertMediaUri then finds neither a row nor a file and returns null, so no
				// chooser opens.
				return mediaUri;
			}
		}
		return null;
	}

	/**
	 * Finds the media store row whose DATA column equals the file's absolute path and builds a
	 * content URI from its _ID. If there is no row but the file exists, it inserts a new row
	 * holding only the path. It returns null when there is neither.
	 */
	private static Uri insertMediaUri (Context context, File imageFile) {
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID },
				MediaStore.Images.Media.DATA + "=? ", 
				new String[] {imageFile.getAbsolutePath()}, null);
		
		Uri uri = null;
		
		if (cursor != null && cursor.moveToFirst ()) {
			int id = cursor.getInt (cursor.getColumnIndex 
					(BaseColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
			
		} else if (imageFile.exists()) { 
			ContentValues values = new ContentValues (); 
			values.put (MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed on both paths; the query can return null, and then there is nothing
		// to close.
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	} 
	
	private static String uniqueFileUrl(String dir, String fname, String ext) {
		String uniqueName = fname + ext;
		File f = new File (dir, uniqueName);
		int i = 0;
		while (f.exists()) {
			i++;
			uniqueName = fname + i + ext;
			f = new File (dir, uniqueName);
		}
		dir = "file://" + dir + File.separator + uniqueName;
		return dir;
	}
	
	/**
	 * The receiver is kept in a field so that the same instance registered in onCreate is the one
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending){
				Toast.makeText (context, R.string.wallpaper_set_successfully, 
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
		
	/**
	 * If write permission is already granted, sets the current page as wallpaper at once.
	 * Otherwise it requests the permission, first showing a rationale dialog when the platform
	 * asks for one. The grant arrives in onRequestPermissionsResult, which then sets the page that
	 * is current at that moment.
	 */
	private void setWallpaperWithPermission() {
		permissionRequestCode = WRITE_EXTERNAL_STORAGE_REQUEST;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale (this, 
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale (getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface, int which) {
						// The same listener serves both dialog buttons, so only the positive
						// button goes on to the permission request; cancel just closes the dialog.
						if (which == Dialog.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1592204241_3009278c5e_Content.this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					}
				});
			} else {
				ActivityCompat.requestPermissions(this, 
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						WRITE_EXTERNAL_STORAGE_REQUEST);
			}
		} else {
			setWallpaper (pager.getCurrentItem ());
		}
	}
	
	/**
	 * The range check lets scroll callbacks pass position + 1 at the last page without effect.
	 * instantiateItem returns the adapter's existing fragment for the position, or creates one
	 * through getItem.
	 */
	private void refreshFragmentCaptions(int position, boolean captionVisible, boolean forceRedraw) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (null != fragment) {
				fragment.showCaption(captionVisible, forceRedraw);
			}
		}
	}

	/**
	 * The state-saving adapter may destroy fragments that are off screen. fragmentRefs maps
	 * positions to weak references so the caption toggle can reach live fragments without keeping
	 * them alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Entries are cleared on destroy but never removed, so a lookup can return a reference
		 * whose get() is null; the caption loop allows for that.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public int getCount() {
			// The length of the file array sets the page count and the valid positions used by
			// every other method.
			return getResources().getStringArray(
					com.ixlerel.dev575463.app788421.R.array.Photogallery_1592204241_3009278c5e_photo_files).length;
		}

		@Override
		public Fragment getItem (int position) {
			Resources res = getResources();
			if (null != res) {				
				String[] files = res.getStringArray(
						com.ixlerel.dev575463.app788421.R.array.Photogallery_1592204241_3009278c5e_photo_files);
				String[] titles = res.getStringArray(
						com.ixlerel.dev575463.app788421.R.array.Photogallery_1592204241_3009278c5e_photo_titles);
				String[] captions = 
						res.getStringArray(
								com.ixlerel.dev575463.app788421.R.array.Photogallery_1592204241_3009278c5e_photo_captions);
				if (null != files && null != titles && null != captions) {
					// The path uses the same folder prefix as getPhotoPath. The title and caption
					// arrays are indexed by the same position, so each must have at least as many
					// entries as the file array. The new fragment receives the current
					// captionState, so pages created later match the toggle.
					String fname = "Photogallery_1592204241_3009278c5e/gallery_0/" + files[position];
					return PhotoViewerFragment.newInstance (fname, titles[position], captions[position], 
							captionState, viewerSettings);
				}
			}
			return null;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the restored fragment or a new one; any old reference for this
			// position is cleared and replaced so the map tracks the current instance.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment)obj;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref!= null) {
					ref.clear ();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return obj;
		}
	}

	int selectedIndex = -1;

	/**
	 * When true, onCreate reads a starting page from the launch intent's "index_position" extra.
	 */
	private boolean usePositionExtra = true;
	private boolean Photogallery_1592204241_3009278c5e_WallpaperEnabled 
	= !WallpaperFeature.isDisabled();
	private boolean Photogallery_1592204241_3009278c5e_ShareEnabled = true;
	private boolean Photogallery_1592204241_3009278c5e_CaptionsEnabled = true;

	PhotoViewPager pager;
	PhotoPagerAdapter pagerAdapter;

	private boolean wallpaperPending = false;
	/**
	 * Field initializers run in declaration order, so this copies the captions flag set above.
	 * onCreate then replaces it with either the saved state or that flag.
	 */
	private boolean captionState = Photogallery_1592204241_3009278c5e_CaptionsEnabled;
	private PhotoViewerSettings viewerSettings = null;

	private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isParentReachable(this, "material");
	}

	/**
	 * On selecting action bar icons
	 * */
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		switch (item.getItemId ()) {
		case R.id.captions:
			// Flips the caption state, then redraws the current page by force and updates the
			// other live pages without forcing.
			captionState = !captionState;
			
			int pageToCheck = pager.getCurrentItem();
			// refresh ViewPager's primary fragment
			refreshFragmentCaptions(pageToCheck, captionState, true);
			// Positions that were never built have no reference and are skipped; they pick up
			// captionState through getItem when created.
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				// refresh ViewPager's associated fragments
				Fragment fragment = null;
				WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
				if (ref != null) {
					fragment = ref.get();
				}
				PhotoViewerFragment f = (PhotoViewerFragment) fragment;
				if (i != pageToCheck && null != f) {
					f.showCaption(captionState, false);
				}
			}
			return true;
		case R.id.set_as_wallpaper:
			setWallpaperWithPermission ();
			return true;						
		case R.id.share:
			Intent shareChooser = createShareChooser(pager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Takes one of two paths. Before Gingerbread, unless the device needs the "set as" intent, it
	 * streams the asset straight to the WallpaperManager. Otherwise it exports the photo,
	 * registers it with the media store and opens a chooser.
	 */
	private void setWallpaper(int position) {
		if (Photogallery_1592204241_3009278c5e_WallpaperEnabled) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !DeviceCompat.needsSetAsIntent()) {
				String asset = getPhotoPath(position);
				if (asset != "") {
					try {
						// The pending flag is set before setStream, so the change broadcast that
						// follows finds it set. It is reset if the stream fails.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(asset);
						WallpaperManager wm = WallpaperManager.getInstance(this);
						try {
							wm.setStream(is);
						} finally {
							is.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this,
								com.ixlerel.dev575463.app788421.R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				// hand the exported photo to the system "set as" chooser
				if (Photogallery_1592204241_3009278c5e_WallpaperEnabled) {
					String asset = getPhotoPath(position);
					if (asset != "") {
						// The flag passed here is always true inside this branch, so the export
						// uses the "wallpaper" base name.
						Uri mediaUri = exportPhoto(position, Photogallery_1592204241_3009278c5e_WallpaperEnabled);
						File f = new File (mediaUri.getPath ());
						Uri uri = insertMediaUri(this, f);

						if (uri != null) {
							// ATTACH_DATA with an image MIME type lists apps that can take the
							// image, and the grant flags give the chosen app access to the content
							// URI.
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(uri, "image/*");
							intent.putExtra("mimeType", "image/*");
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | 
									Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							String title = getString(R.string.set_as_chooser_title);
							
							Intent chooser = Intent.createChooser(intent, title);
							chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							getActivityTitleForAnalytics();

							try {
								startActivity(chooser);
							} catch (ActivityNotFoundException e) {
								if (DeviceCompat.hasWallpaperFallback()){
									DeviceCompat.runWallpaperFallback(this);
								} 
								else {
									// fallback to programmatic method
									try {
										if (asset != "") {
											try {
												wallpaperPending = true;
												InputStream is = getResources().getAssets().open(asset);
												WallpaperManager wm = WallpaperManager.getInstance(this);
												try {
													wm.setStream(is);
												} finally {
													is.close();
												}
												getActivityTitleForAnalytics();
											} catch (IOException io) {
												wallpaperPending = false;
												Toast.makeText(this,
														com.ixlerel.dev575463.app788421.R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
										// ignored
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Copies the asset into the app's internal files folder, named from the current time in
	 * milliseconds plus the asset's extension (a time of 123456 and "bird.png" give "123456.png").
	 * It then exposes the copy through a file provider whose authority is the package name plus
	 * ".provider". Any failure returns null, and nothing is shared.
	 */
	private Intent createShareIntent(int position) {
		if (Photogallery_1592204241_3009278c5e_ShareEnabled) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			String asset = getPhotoPath(position);
			if (asset != "") {
				String suffix = asset.substring(asset.lastIndexOf("."));
				String fname = System.currentTimeMillis() + suffix;
				File internalFile = new File(getFilesDir(), fname);
				try {
					try (InputStream is = getAssets().open(asset);
							FileOutputStream fos = new FileOutputStream(internalFile)) {
						byte[] buffer = new byte[1024];
						// The copy moves 1 KB at a time until read reports end of stream;
						// try-with-resources closes both streams even on failure.
						for (int length; (length = is.read(buffer, 0, buffer.length)) > 0;) {
							fos.write(buffer, 0, length);
						}
					}
					
					Uri uri = FileProviderWrapper.getUriForFile(
							getApplicationContext(), getPackageName() + ".provider", internalFile);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
					return intent;
				} catch (Exception e) {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser with a titled prompt. It returns null when sharing is
	 * off or the copy failed, and both callers check for that before starting it.
	 */
	private Intent createShareChooser(int position) {
		if (Photogallery_1592204241_3009278c5e_ShareEnabled) {
			Intent intent = createShareIntent(position);
			if (intent != null) {
				return Intent.createChooser(intent, getString(com.ixlerel.dev575463.app788421.R.string.share_using));
			}
		}
		return null;
	}

	/**
	 * For example, position 0 with the entry "a.jpg" gives the asset path "<gallery
	 * folder>/gallery_0/a.jpg". A negative or too-large position, or an empty entry, gives an
	 * empty string.
	 */
	private String getPhotoPath(int position) {
		String[] photos = getResources()
				.getStringArray(com.ixlerel.dev575463.app788421.R.array.Photogallery_1592204241_3009278c5e_photo_files);
		return (position >= 0 && position < photos.length && !"".equals(photos[position]))
				? "Photogallery_1592204241_3009278c5e/gallery_0/" + photos[position] : "";
	}

	/**
	 * Creating context menu for photo
	 * */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The group id carries the action (1 for wallpaper, 3 for share), and
		// onContextItemSelected switches on it because every item id is 0.
		menu.setHeaderTitle(com.ixlerel.dev575463.app788421.R.string.photo_context_menu_title);

		if (Photogallery_1592204241_3009278c5e_WallpaperEnabled) {
			menu.add(1, 0, 0, com.ixlerel.dev575463.app788421.R.string.photo_context_menu_wallpaper);
		}
		if (Photogallery_1592204241_3009278c5e_ShareEnabled) {
			menu.add(3, 0, 0, com.ixlerel.dev575463.app788421.R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected (MenuItem item) {
		// The action applies to the page currently shown in the pager. Group 2 is consumed with no
		// action, and other groups fall through to the superclass.
		int index = pager.getCurrentItem ();
		if (-1 != index) {
			Intent chooser;

			switch (item.getGroupId()) { 
			case 1:
				if (Photogallery_1592204241_3009278c5e_WallpaperEnabled) {
					setWallpaperWithPermission ();
				}
				return true;
			case 2:
				return true;
			case 3:
				if (Photogallery_1592204241_3009278c5e_ShareEnabled){
					chooser = createShareChooser(index);
					if (chooser != null) {
						startActivity(chooser);
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * This code is matched in onRequestPermissionsResult to resume setting the wallpaper once the
	 * permission is granted.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST = 2;

	private int permissionRequestCode;

	private void showPermissionRationale(String rationaleMessage,
			DialogInterface.OnClickListener onClickListener) {
		new android.support.v7.app.AlertDialog.Builder(this)
		.setMessage(rationaleMessage)
		.setPositiveButton(android.R.string.ok, onClickListener)
		.setNegativeButton(android.R.string.cancel, onClickListener)
		.create()
		.show();
	}
	
	@Override
	public void onRequestPermissionsResult (int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case WRITE_EXTERNAL_STORAGE_REQUEST: {
			// An interrupted request delivers an empty results array, which the length check
			// treats as a denial.
			if (grantResults.length > 0 
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper (pager.getCurrentItem ());
			}
		} break;
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflated menu has its disabled items removed. Share is added in code and shown as an
		// always-visible toolbar action.
		getMenuInflater ().inflate (
				com.ixlerel.dev575463.app788421.R.menu.photo_viewer_options_menu, menu);
		if (null != menu) {
			if (!Photogallery_1592204241_3009278c5e_CaptionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!Photogallery_1592204241_3009278c5e_WallpaperEnabled) {
				menu.removeItem (R.id.set_as_wallpaper);
			}
		}
		if (Photogallery_1592204241_3009278c5e_ShareEnabled) {
			MenuItem shareItem = menu.add (0, R.id.share, 0,
					R.string.options_menu_share);

			if (null != shareItem){
				shareItem.setShowAsAction (MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon (R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu (menu);
	}
	
	@Override
	public void onBackPressed () {
		super.onBackPressed ();
	}

	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate and onSaveInstanceState, so the toggle
			// survives recreation.
			captionState = savedInstanceState.getBoolean ("CaptionState", true);
		}

		super.onRestoreInstanceState (savedInstanceState);
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setToolbarTitle (com.ixlerel.dev575463.app788421.R.string.Photogallery_1592204241_3009278c5e_activity_title);
		
		captionState = ((null != savedInstanceState)) ? 
				savedInstanceState.getBoolean("CaptionState", true) : Photogallery_1592204241_3009278c5e_CaptionsEnabled;
		viewerSettings = PhotoViewerSettings.from(this);

		final IntentFilter wallpaperChangeFilter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver (wallpaperReceiver, wallpaperChangeFilter);
		
		pagerAdapter = new PhotoPagerAdapter (
				getSupportFragmentManager ());
		pager = findViewById (R.id.pager);

		// Converts 16 dp to pixels for the gap between pages; on a screen with density 2.0, for
		// example, that gives 32 px.
		final int pageMargin = (int) TypedValue.applyDimension (
				TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources ().getDisplayMetrics ());
		pager.setPageMargin (pageMargin);
		pager.setAdapter (pagerAdapter);		
		pager.setOnPageChangeListener(this);

		if (usePositionExtra) {
			int startingPosition = -1;
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				// -1 means no start page was given; otherwise the pager jumps there without a
				// scroll animation.
				startingPosition = extras.getInt("index_position", -1);
			}
			if (-1 != startingPosition) {
				pager.setCurrentItem(startingPosition, false);
			}
		}
		
		// onDelayedAdLoad repeats this same banner load into the content ad layout.
		AdLoader.loadBanner (this, findViewById (R.id.contentAdLayout),
				AdSettings.Position.CONTENT);
	}

	@Override
	public void onDelayedAdLoad () {
		super.onDelayedAdLoad ();
		AdLoader.loadBanner (this, findViewById (R.id.contentAdLayout),
				AdSettings.Position.CONTENT);
	}

	@Override
	protected String getActivityTitleForAnalytics () {
        return getString(com.ixlerel.dev575463.app788421.R.string.Photogallery_1592204241_3009278c5e_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics () {
		return "Photo";
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver never outlives the activity.
		unregisterReceiver (wallpaperReceiver);
	}

	@Override
	public void onPause () {
		super.onPause ();
	}

	@Override
	public void onResume () {
		super.onResume ();
	}

	@Override
	public void onSaveInstanceState (Bundle savedInstanceState) {
        super.onSaveInstanceState (savedInstanceState);
		if (savedInstanceState != null) {
			// Writes the value that onCreate and onRestoreInstanceState read back under
			// "CaptionState".
			savedInstanceState.putBoolean ("CaptionState", captionState);
		}
	}

	@Override
	public void onStart () {
		super.onStart ();
	}

	@Override
	public void onStop () {
		super.onStop ();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While scrolling, both visible pages (the one at position and the next) get the current
		// caption state without a forced redraw; at the last page the second call is ignored by
		// the range check.
		refreshFragmentCaptions (position, captionState, false);
		refreshFragmentCaptions (position + 1, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		pager.pageState = null;
		refreshFragmentCaptions (position, captionState, false);
	}

	@Override
	protected boolean isDetailActivity () {
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Replaces each unpinned detail style with its pinned counterpart; any other style is
		// returned unchanged.
		int defaultResId = super.getDetailOverridesResId();
		if (defaultResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			defaultResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (defaultResId == R.style.DetailOverrides_UnpinnedNoImage) {
			defaultResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return defaultResId;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray () {
        return getResources ().getStringArray (R.array.activity_000_classes);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor () {
		return false;
	}

	@Override
	protected void setContentView () {
		setContentView(R.layout.photo_main);	
	}

}
