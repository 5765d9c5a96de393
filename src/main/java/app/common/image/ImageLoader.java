package app.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.common.DataCallback;

/** Bitmaps of web images through Glide, and the clearing of Glide's image caches. */
public class ImageLoader {

    private final Context context;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    /** Loads the image at the size on the main thread's terms; the callback hears the bitmap or a failure. */
    public static void loadBitmap(Context context, String url, int width, int height, DataCallback<Bitmap> callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                callback.onSuccess(bitmap);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onFailure();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Loads the image at the size and waits for it (not on the main thread); null when it fails. */
    public static Bitmap loadBitmap(Context context, String url, int width, int height) {
        try {
            return Glide.with(context).asBitmap().load(url).submit(width, height).get();
        } catch (Exception e) {
            return null;
        }
    }

    /** Empties the memory cache now and the disk cache in the background. */
    public void clear() {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }
}
