package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures;
 * SDK 35 lacks it, and WallpaperManager fails to load without it (robolectric issue 11520).
 */
public final class WallpaperDescription {
}
