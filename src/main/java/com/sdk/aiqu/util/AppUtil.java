/*
 * Static helpers over the package manager and build properties: checking and launching other
 * packages, reading this app's version and icon, filling a DeviceMsg through DeviceIdUtil,
 * spotting emulators and checking for an alipays: handler. NormalLoginActivity$CloudLogin$1 pairs
 * isAppInstalled with openOtherApp. No state is kept between calls.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import com.sdk.aiqu.domain.DeviceMsg;

import java.io.File;

public class AppUtil {

    /**
     * Called by checkIsRunningInEmulator only when an emulator is detected, before that method
     * returns true.
     */
    public interface EmulatorCheckCallback {
        void findEmulator();
    }

    /** Deletes the downloaded apk files in dir. */
    public static void removeAllApk(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when dir is missing or not a directory, so there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only names ending in lowercase .apk directly inside dir are removed; subdirectories
            // are not searched and a failed delete is ignored.
            if (file.getName().endsWith(".apk")) {
                file.delete();
            }
        }
    }

    /**
     * type tells which permissions were granted: 1 all, 2 phone state denied, 3 phone state and
     * storage denied, 4 storage denied. The IMEI is read only when phone state was granted.
     */
    public static DeviceMsg getDeviceData(Context context, int type) {
        DeviceMsg dm = new DeviceMsg();
        // Types 2 and 3 go straight to the ANDROID_ID. Any other type, 1 and 4 included, tries the
        // IMEI, which itself falls back to the ANDROID_ID.
        dm.imei = type == 2 || type == 3 ? DeviceIdUtil.getAndroidId(context) : DeviceIdUtil.getIMEI(context);
        dm.deviceType = "an";
        dm.model = Build.MODEL;
        dm.systemVersion = Build.VERSION.RELEASE;
        return dm;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK lets this start from a non-activity context such as the application.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** This app's icon. */
    public static Bitmap getBitmap(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        // Drawables without an intrinsic size report -1; Math.max keeps the bitmap at least 1x1,
        // since createBitmap rejects zero or negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }

    /** True only in the WeChat official-account (GZH) H5 build; this is the app build. */
    public static boolean getGZHCodeIsGZH(Context context) {
        return false;
    }

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        // One match is enough; for example, a device whose HARDWARE is ranchu counts as an
        // emulator whatever its model.
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
        if (emulator) {
            callback.findEmulator();
        }
        return emulator;
    }

    public static boolean checkAliPayInstalled(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        // Non-null means some installed app can handle the alipays: scheme.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
