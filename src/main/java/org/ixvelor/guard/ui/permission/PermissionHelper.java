/*
 * Groups helpers for the permission flow: typed reads and writes of a private preferences file,
 * bitmap loading and saving, starting PermissionActivity, and a check of whether the permission
 * tied to a mode is in effect. The static helpers share no state with instances, and only
 * hasRequiredPermission reads the mode field. readPreference must be given a default of the same
 * type the key was stored with, because SharedPreferences throws ClassCastException when a key is
 * read as another type.
 */
package org.ixvelor.guard.ui.permission;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.zenletra.IfaaCommonUtils;

import me.hgj.jetpackmvvm.base.KtxKt;

import org.ixvelor.guard.utils.AppUtils;

import storage.StoragePaths;

public final class PermissionHelper {

    public int mode;

    /**
     * Normalizes the first argument to a known mode: values 1 to 4 pass through, and anything
     * else, such as 7 or -1, becomes 0. The second argument is ignored.
     */
    public PermissionHelper(int i, int i2) {
        this(i == 1 ? 1 : i == 2 ? 2 : i == 3 ? 3 : i == 4 ? 4 : 0);
    }

    /**
     * Stores under key str in the private "guard_preference" file, and apply() writes
     * asynchronously. Only String, Integer, Boolean and Long are accepted; null or any other type
     * throws IllegalArgumentException.
     */
    public static void writePreference(Object obj, String str) {
        SharedPreferences sharedPreferences = KtxKt.getAppContext().getSharedPreferences("guard_preference", Context.MODE_PRIVATE);
        if (obj instanceof String) {
            sharedPreferences.edit().putString(str, (String) obj).apply();
        } else if (obj instanceof Integer) {
            sharedPreferences.edit().putInt(str, ((Number) obj).intValue()).apply();
        } else if (obj instanceof Boolean) {
            sharedPreferences.edit().putBoolean(str, (Boolean) obj).apply();
        } else if (obj instanceof Long) {
            sharedPreferences.edit().putLong(str, ((Number) obj).longValue()).apply();
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static String saveBitmapToFile(Context context, Bitmap bitmap, boolean asJpeg) {
        // The file name is the current time in milliseconds with no extension, so two saves in the
        // same millisecond share one file. If baseDir does not exist, opening the stream throws an
        // IOException and null is returned.
        File file2 = new File(StoragePaths.baseDir, String.valueOf (System.currentTimeMillis()));
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file2);
            // Quality 75 affects only JPEG, since PNG is lossless and ignores it.
            bitmap.compress(asJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 75, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file2.toString();
        } catch (IOException e) {
            StringBuilder sb = new StringBuilder("saveBitmapAsJpeg fail ");
            sb.append(e);
            IfaaCommonUtils.logJetpack(sb.toString());
            e.printStackTrace();
            return null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * obj is both the default and the type selector, over the same file and types as
     * writePreference. Null or another type throws IllegalArgumentException, and a null stored
     * string yields the default.
     */
    public static Object readPreference(Object obj, String str) {
        SharedPreferences sharedPreferences = KtxKt.getAppContext().getSharedPreferences("guard_preference", Context.MODE_PRIVATE);
        if (obj instanceof String) {
            String string = sharedPreferences.getString(str, (String) obj);
            if (string != null) {
                obj = string;
            }
        } else if (obj instanceof Integer) {
            // Returns straight away with the stored int or the default, boxed as an Integer.
            return sharedPreferences.getInt(str, ((Number) obj).intValue());
        } else if (obj instanceof Boolean) {
            obj = sharedPreferences.getBoolean(str, (Boolean) obj);
        } else if (obj instanceof Long) {
            obj = sharedPreferences.getLong(str, ((Number) obj).longValue());
        } else {
            throw new IllegalArgumentException();
        }
        return obj;
    }

    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws IOException {
        InputStream openInputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass decodes only the bounds into outWidth and outHeight. A second stream is
        // opened below because this one has been consumed.
        BitmapFactory.decodeStream(openInputStream, null, options);
        if (openInputStream != null) {
            openInputStream.close();
        }

        // Downsample so the decoded image fits within 720x1280
        float f = options.outWidth > 720 || options.outHeight > 1280 ? Math.max(((float) options.outWidth) / 720.0F, ((float) options.outHeight) / 1280.0F) : 1.0F;
        InputStream openInputStream2 = context.getContentResolver().openInputStream(uri);
        options.inJustDecodeBounds = false;
        // A 3000x2000 image gives max(4.17, 1.56), which ceil turns into an inSampleSize of 5. The
        // decoder treats sample sizes as powers of two and rounds such a value down.
        options.inSampleSize = (int) Math.ceil(f);
        Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream2, null, options);
        if (openInputStream2 != null)
            openInputStream2.close();
        // A null result, as when the data is not a decodable image or the stream could not be
        // opened, becomes an IOException naming the uri.
        if (decodeStream == null)
            throw new IOException("not an image: " + uri);
        return Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight());
    }

    public static void startPermissionActivity(Context context, boolean checkManual) {
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("check_manual", checkManual);
        // 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, which brings a running PermissionActivity
        // forward instead of stacking a copy. 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets a
        // non-activity context start it.
        intent.addFlags(131072);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public PermissionHelper(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 1 checks package visibility, and every other mode, 0 included, checks image read
     * access; a result of 0 from checkSelfPermission means granted.
     */
    public final boolean hasRequiredPermission(Context context) {
        switch (mode) {
            case 1:
                // Below API 30 no check is made. From API 30 on, a device that AppUtils reports as
                // Xiaomi always counts as lacking the permission, whatever its grant state.
                return Build.VERSION.SDK_INT < 30
                        || (!AppUtils.INSTANCE.isXiaomi() && ContextCompat.checkSelfPermission(context, "android.permission.QUERY_ALL_PACKAGES") == 0);
            default:
                // Below API 33 this returns true without any check; for example, it is true on API
                // 32 even when storage permission is denied.
                return Build.VERSION.SDK_INT < 33
                        || ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0;
        }
    }

}
