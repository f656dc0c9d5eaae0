// Stand-in for SiliCompressor 2.x (com.iceteck.silicompressorr.SiliCompressor): compressVideo writes the
// video into the destination directory as VIDEO_<time>.mp4 and returns that file's path. This stand-in
// copies the video as it is (no re-encoding).
package com.iceteck.silicompressorr;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SiliCompressor {
    private static SiliCompressor singleton;
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SiliCompressor with(Context context) {
        if (singleton == null) {
            singleton = new SiliCompressor(context);
        }
        return singleton;
    }

    /** videoFilePath: a file path or a content:// Uri string. Returns the written file's path. */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        File dir = new File(destinationDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + destinationDir);
        }
        File out = new File(dir, "VIDEO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                + ".mp4");
        try (InputStream in = open(videoFilePath); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            out.delete();
            throw new IllegalStateException("cannot write " + out, e);
        }
        return out.getAbsolutePath();
    }

    private InputStream open(String source) throws URISyntaxException, FileNotFoundException {
        if (source.startsWith("content:") || source.startsWith("file:")) {
            Uri uri = Uri.parse(new URI(source).toString());
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new FileNotFoundException(source);
            }
            return in;
        }
        return new FileInputStream(source);
    }
}
