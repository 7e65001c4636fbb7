// Stand-in for PictureSelector 2.x (not served by any registry): starts a picker (see
// PictureSelectionModel) and turns the picker's result into LocalMedia items. A picked content
// uri is resolved to its file path when the provider gives one, else copied into the picker's
// cache directory; when compression was asked for, images larger than the minimum size are
// re-encoded as JPEG into that directory as well.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class PictureSelector {

    // The options of the picker opened last; its result is read with them.
    private static Context appContext;
    private static boolean compressImages;
    private static int minimumCompressSize;
    private static int compressQuality;

    private static final int MAX_COMPRESSED_SIDE = 1920;
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm");

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The theme styles the library's own preview screen; the system viewer used here has none. */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        return new PictureSelectionModel(activity, PictureMimeType.ofImage());
    }

    static synchronized void rememberRequest(Context context, boolean compress, int minimumCompressKb, int quality) {
        PictureSelector.appContext = context;
        PictureSelector.compressImages = compress;
        PictureSelector.minimumCompressSize = minimumCompressKb;
        PictureSelector.compressQuality = quality;
    }

    /**
     * Unlike the library, which reads back the list its own picker screen put in the result
     * intent, this builds each item here from the uris the system picker returned, and it copies
     * and compresses files on the calling thread.
     */
    public static synchronized List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = appContext;
        for (Uri uri : uris) {
            LocalMedia media = new LocalMedia();
            String type = mimeType(context, uri);
            media.setPictureType(type);
            // When the provider gives no readable path and copying fails, the path is the uri
            // string itself, not a file path as the library's own picker gives.
            media.setPath(path(context, uri, type));
            if (compressImages && !PictureMimeType.isVideo(type)) {
                compress(context, media, minimumCompressSize, compressQuality);
            }
            result.add(media);
        }
        return result;
    }

    private static String mimeType(Context context, Uri uri) {
        String type = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && context != null) {
            type = context.getContentResolver().getType(uri);
        }
        if (type == null) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).toLowerCase(Locale.ROOT);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                type = VIDEO_EXTENSIONS.contains(extension) ? "video/" + extension : "image/jpeg";
            }
        }
        return type;
    }

    /** A file path for the uri when one can be had, else the uri itself. */
    private static String path(Context context, Uri uri, String type) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) || context == null) {
            return uri.toString();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // The provider has no such column or refuses the query: copy the content instead.
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File copy = new File(PictureFileUtils.getCacheDir(context),
                "media_" + System.nanoTime() + "." + (extension == null ? "dat" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return uri.toString();
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            copy.delete();
            return uri.toString();
        }
    }

    /** Leaves media uncompressed when the image cannot be read or written. */
    private static void compress(Context context, LocalMedia media, int minimumKb, int quality) {
        File source = new File(media.getPath());
        if (context == null || !source.isFile()) {
            return;
        }
        if (source.length() <= minimumKb * 1024L) {
            media.setCompressPath(source.getAbsolutePath());
            media.setCompressed(true);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_COMPRESSED_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return;
        }
        File target = new File(PictureFileUtils.getCacheDir(context), "compress_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                media.setCompressPath(target.getAbsolutePath());
                media.setCompressed(true);
            }
        } catch (IOException e) {
            target.delete();
        } finally {
            bitmap.recycle();
        }
    }
}
