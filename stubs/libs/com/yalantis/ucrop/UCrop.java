// Stand-in for uCrop (not served here): opens no crop screen; the picked image comes back as the cropped one.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";

    private final Uri source;

    private UCrop(Uri source, Uri destination) {
        // The destination is dropped here; uCrop writes its crop there.
        this.source = source;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    /**
     * The aspect ratio is ignored here, as are the size limit and the options; uCrop applies them
     * on its crop screen.
     */
    public UCrop withAspectRatio(float x, float y) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    /**
     * Delivers, once the caller's current work is done, the result a finished crop gives: the
     * activity's onActivityResult gets REQUEST_CROP, RESULT_OK and an intent whose output is the
     * source image.
     */
    public void start(final Activity activity) {
        final Intent result = new Intent().putExtra(EXTRA_OUTPUT_URI, source);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Reflection is used because onActivityResult is protected; uCrop instead starts
                // its crop activity for a result.
                Method onActivityResult = Activity.class.getDeclaredMethod(
                        "onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, REQUEST_CROP, Activity.RESULT_OK, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static Throwable getError(Intent intent) {
        return (Throwable) intent.getSerializableExtra(EXTRA_ERROR);
    }

    /** Settings of the crop screen, which is not shown here. */
    public static class Options {

        public void setCompressionFormat(Bitmap.CompressFormat format) {
        }

        public void setMaxBitmapSize(int maxBitmapSize) {
        }

        public void setCompressionQuality(int compressQuality) {
        }
    }
}
