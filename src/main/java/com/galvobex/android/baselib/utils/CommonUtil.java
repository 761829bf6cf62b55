package com.galvobex.android.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galvobex.android.baselib.config.TaiduConfig;
import com.galvobex.android.baselib.config.UrlEntity;

import java.io.File;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device, locale, url and file-location helpers shared by every module.
 */
public class CommonUtil {

    /**
     * Preference file shared with tudelib's SharedPrefsUtil.
     */
    private static final String SP_NAME = "tude";
    private static final String KEY_UUID = "com.galvobex.android.uuid";

    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale;
    }

    public static int getScreenWidthStatic(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeightStatic(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static boolean isZh() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Language abbreviation sent to the servers: "CN" for Chinese, "EN" otherwise.
     */
    public static String getLanguage() {
        return isZh() ? "CN" : "EN";
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for this
     * installation.
     */
    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Distribution channel from the manifest meta-data UMENG_CHANNEL, "" when there is none.
     */
    public static String getPartner(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * "WIFI" or "MOBILE" (the type name of the active connection), "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getTypeName();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean getAppInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPhoneFormat(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean isEmailFormat(String email) {
        return !TextUtils.isEmpty(email) && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * Stores one string in the "tude" preference file.
     */
    public static void storeToSharePreference(Context context, String value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Price text with two decimals, e.g. 12.5f gives "12.50".
     */
    public static String proPrice(float price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * As proPrice(float); text that is not a number is returned unchanged.
     */
    public static String proPrice(String price) {
        try {
            return proPrice(Float.parseFloat(price));
        } catch (Exception e) {
            return price;
        }
    }

    /**
     * "#RRGGBB" for an opaque colour, "#AARRGGBB" otherwise.
     */
    public static String convertColorHex(int color) {
        if ((color >>> 24) == 0xFF) {
            return String.format("#%06X", color & 0xFFFFFF);
        }
        return String.format("#%08X", color);
    }

    /**
     * A relative path becomes a url on the current image server; urls and file:// paths are kept.
     * Null gives "".
     */
    public static String convertUrl(String url) {
        return joinHost(UrlEntity.getInstance().getImageServerHost(), url);
    }

    /**
     * As convertUrl, but always on the default image server.
     */
    public static String converDefaultUrl(String url) {
        return joinHost(TaiduConfig.IMAGE_SERVER_HOST, url);
    }

    private static String joinHost(String host, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http") || url.startsWith("file://")) {
            return url;
        }
        if (url.startsWith("/")) {
            url = url.replaceFirst("/", "");
        }
        return host + url;
    }

    /**
     * Url of the image resized to the given width by the image server; a url that already has a
     * query is only converted.
     */
    public static String getImageSmall(String url, int width) {
        if (!TextUtils.isEmpty(url) && !url.contains("?")) {
            url += "?" + UrlEntity.getInstance().getMchImgWidth() + width;
        }
        return convertUrl(url);
    }

    /**
     * The app's external cache folder, or the internal one when external storage is missing.
     */
    public static File getCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;
    }

    /**
     * The "ai_image" folder under the given folder, created when missing.
     */
    public static File getAIFile(File parent) {
        File file = new File(parent, "ai_image");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Working folder of the image editor (cut-outs, downloaded renders), deleted when the editor
     * closes; apart from getAIFile(getCacheDirectory), where the edited result is saved.
     */
    public static File getAICachePath(Context context) {
        return getAIFile(new File(getCacheDirectory(context), "ai_cache"));
    }

    public static String getSDPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * A new, time-stamped file in the cache's "thumbnail_big" folder (created when missing) for a
     * scaled copy of the image at imagePath.
     */
    public static File createThumbnailBigFileName(Context context, String imagePath) {
        File dir = new File(getCacheDirectory(context), "thumbnail_big");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "thumb_big_" + System.currentTimeMillis() + ".png");
    }
}
