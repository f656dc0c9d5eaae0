// Stand-in for Matisse 0.5.x (com.zhihu.matisse.SelectionCreator): the picker's options; forResult()
// starts the system picker (ACTION_GET_CONTENT for the chosen types, with a camera shot offered beside
// it when capture is on) for a result that Matisse.obtainResult / obtainPathResult read back.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.Set;

public final class SelectionCreator {
    private final Activity activity;
    private final Set<MimeType> mimeTypes;
    private boolean capture;
    private CaptureStrategy captureStrategy;
    private int maxSelectable = 1;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = activity;
        this.mimeTypes = mimeTypes;
    }

    /** The system picker lists only the chosen types anyway. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public SelectionCreator capture(boolean enable) {
        capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) {
        captureStrategy = strategy;
        return this;
    }

    /** Display option of the library's own grid; the system picker has none. */
    public SelectionCreator countable(boolean countable) {
        return this;
    }

    /**
     * No range check here, while Matisse throws IllegalArgumentException for a value below one.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** Display option of the library's own grid; the system picker has none. */
    public SelectionCreator restrictOrientation(int orientation) {
        return this;
    }

    /** Display option of the library's own grid; the system picker has none. */
    public SelectionCreator thumbnailScale(float scale) {
        return this;
    }

    /** Display option of the library's own grid; the system picker has none. */
    public SelectionCreator theme(int themeId) {
        return this;
    }

    /** Display option of the library's own grid; the system picker has none. */
    public SelectionCreator spanCount(int spanCount) {
        return this;
    }

    /** Display option of the library's own grid; the system picker has none. */
    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /** The system picker draws its own thumbnails. */
    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        boolean images = MimeType.ofImage().containsAll(mimeTypes);
        boolean videos = MimeType.ofVideo().containsAll(mimeTypes);
        pick.setType(images ? "image/*" : videos ? "video/*" : "*/*");
        if (!images && !videos) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType type : mimeTypes) {
                types[i++] = type.toString();
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        // The system picker can only allow several picks; it does not cap them at maxSelectable as
        // Matisse's own grid does.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Intent intent = pick;
        Matisse.captured = null;
        // Here, capture without a CaptureStrategy just offers no camera, while Matisse's picker
        // throws a RuntimeException asking for one.
        if (capture && captureStrategy != null && !videos) {
            File dir = captureStrategy.isPublic
                    ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
                dir = activity.getCacheDir();
            }
            File file = new File(dir, "JPEG_" + System.currentTimeMillis() + ".jpg");
            try {
                Uri uri = FileProvider.getUriForFile(activity, captureStrategy.authority, file);
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent = Intent.createChooser(pick, null);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] {camera});
                Matisse.captured = file;
                Matisse.capturedUri = uri;
            } catch (IllegalArgumentException noProviderPath) {
                intent = pick;
            }
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
