// Stand-in for SiliCompressor (not served by any registry). There is no video codec here, so
// "compressing" a video is a plain copy: compressVideo writes the source video, unchanged, as a
// new file VIDEO_<date>_<time>.mp4 in destDir and returns that file's path.
package com.iceteck.silicompressorr;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SiliCompressor {

    private static SiliCompressor instance;

    private SiliCompressor() {
    }

    public static synchronized SiliCompressor with(Context context) {
        if (instance == null) {
            instance = new SiliCompressor();
        }
        return instance;
    }

    public String compressVideo(String videoFilePath, String destinationDir) throws IOException {
        File dir = new File(destinationDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        File target = new File(dir, name);
        try (InputStream in = new FileInputStream(videoFilePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return target.getAbsolutePath();
    }
}
