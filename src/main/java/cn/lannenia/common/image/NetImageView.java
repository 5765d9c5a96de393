/*
 * Loads pictures into itself through Glide. Almost every public method ends in two private steps:
 * drawable turns a model into a Glide request, and start puts that request into this view. The
 * drawable step returns null when the host Activity is already destroyed, and it applies the
 * current corner rounding. The start step adds the placeholder, error image and listener, then
 * puts the request into this view. The avatar, blur and fade variants add circle crop, the Blur
 * transform or a cross-fade between these two steps. The GIF variant builds its own request, so
 * the corner radius does not apply to GIFs, and setCornerRadius must come before a load to affect
 * it.
 */
package cn.lannenia.common.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.security.MessageDigest;

/**
 * An image view that loads its picture from a URL (or a resource) through Glide, with an optional placeholder
 * shown while loading and on failure (0 for none). The method names say how the picture is shown: as is, as a
 * circle (avatar), blurred, fading in, or animated (GIF).
 */
public class NetImageView extends AppCompatImageView {

    /** Told when a load ends. */
    public interface LoadCallback {
        /**
         * Called from Glide's onResourceReady, once the picture is ready.
         */
        void onLoadSuccess();

        /**
         * A default no-op, so a callback only needs to handle success.
         */
        default void onLoadFailed() {
        }
    }

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This and the other load, display and set methods below differ only in name and arguments;
     * each ends in loadImage or start with a placeholder of 0 unless one is given.
     */
    public void load(String url) {
        loadImage(url, 0);
    }

    public void load(String url, int placeholder) {
        loadImage(url, placeholder);
    }

    public void load(String url, int placeholder, LoadCallback callback) {
        loadImage(url, placeholder, callback);
    }

    public void loadImage(String url) {
        loadImage(url, 0);
    }

    public void loadImage(String url, int placeholder) {
        // The cast selects the Object overload; without it, this call would pick this same method
        // and recurse.
        loadImage((Object) url, placeholder);
    }

    /**
     * Any model Glide accepts, such as a Uri or File, goes through drawable, so corner rounding
     * applies.
     */
    public void loadImage(Object model, int placeholder) {
        start(drawable(model), placeholder, null);
    }

    public void loadImage(String url, int placeholder, LoadCallback callback) {
        start(drawable(url), placeholder, callback);
    }

    public void loadImageWithCallback(String url, int placeholder, LoadCallback callback) {
        loadImage(url, placeholder, callback);
    }

    public void loadUrlWithCallback(String url, int placeholder, LoadCallback callback) {
        loadImage(url, placeholder, callback);
    }

    public void displayWithListener(String url, int placeholder, LoadCallback callback) {
        loadImage(url, placeholder, callback);
    }

    public void loadWithPlaceholder(String url, int placeholder) {
        loadImage(url, placeholder);
    }

    public void loadUrlWithPlaceholder(String url, int placeholder) {
        loadImage(url, placeholder);
    }

    public void displayImage(String url) {
        loadImage(url, 0);
    }

    public void displayImage(String url, int placeholder) {
        loadImage(url, placeholder);
    }

    public void displayUrl(String url) {
        loadImage(url, 0);
    }

    public void loadUrl(String url) {
        loadImage(url, 0);
    }

    public void setImageUrl(String url) {
        loadImage(url, 0);
    }

    public void setImageUrl(String url, int placeholder) {
        loadImage(url, placeholder);
    }

    /** The picture as it is, not blurred. */
    public void loadClear(String url) {
        loadImage(url, 0);
    }

    public void loadClear(String url, int placeholder) {
        loadImage(url, placeholder);
    }

    public void loadResource(int resId, int placeholder) {
        // The id is boxed to an Integer, which Glide loads as a drawable resource.
        start(drawable(resId), placeholder, null);
    }

    /** Cut to a circle. */
    public void loadAvatar(String url) {
        loadAvatar(url, 0);
    }

    public void loadAvatar(String url, int placeholder) {
        // Null when the host Activity is destroyed, which is checked before circleCrop is chained.
        RequestBuilder<Drawable> request = drawable(url);
        start(request == null ? null : request.circleCrop(), placeholder, null);
    }

    public void loadBlurImage(String url, int placeholder) {
        RequestBuilder<Drawable> request = drawable(url);
        start(request == null ? null : request.transform(new Blur()), placeholder, null);
    }

    public void loadBlur(String url, int placeholder) {
        loadBlurImage(url, placeholder);
    }

    public void loadFadeImage(String url, int placeholder) {
        RequestBuilder<Drawable> request = drawable(url);
        start(request == null ? null : request.transition(DrawableTransitionOptions.withCrossFade()), placeholder, null);
    }

    /** Plays an animated GIF. */
    public void loadGif(String url) {
        loadGif(url, 0);
    }

    public void loadGif(String url, int placeholder) {
        if (canLoad()) {
            // Checked here because the GIF request skips drawable, which is also why no corner
            // rounding is added.
            start(Glide.with(getContext()).asGif().load(url), placeholder, null);
        }
    }

    public void clear() {
        if (canLoad()) {
            // Cancels this view's pending load and releases the resource Glide gave it.
            Glide.with(getContext()).clear(this);
        }
    }

    private boolean canLoad() {
        Context context = getContext();
        // Only a context that is itself an Activity is checked, and any other context passes. A
        // destroyed Activity is refused because Glide rejects loads for it.
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }

    /**
     * Read each time a request is built, not applied to a picture already shown.
     */
    private int cornerRadius;

    /** Rounds the corners of the pictures loaded from now on (pixels; 0 for square). */
    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    private RequestBuilder<Drawable> drawable(Object model) {
        if (!canLoad()) {
            return null;
        }
        RequestBuilder<Drawable> request = Glide.with(getContext()).load(model);
        // The picture is cropped to fill the view first, then its corners are rounded; for
        // example, a radius of 12 gives 12-pixel corners. A radius of 0 or less leaves the request
        // as it is.
        return cornerRadius > 0 ? request.transform(new CenterCrop(), new RoundedCorners(cornerRadius)) : request;
    }

    private <T> void start(RequestBuilder<T> request, int placeholder, LoadCallback callback) {
        if (request == null) {
            return;
        }
        // The same drawable serves while loading and on failure; 0 skips both.
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (callback != null) {
            // Each callback returning false lets Glide still put the picture or error image into
            // the view itself.
            request = request.listener(new RequestListener<T>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<T> target, boolean isFirstResource) {
                    callback.onLoadFailed();
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull T resource, @NonNull Object model, Target<T> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    callback.onLoadSuccess();
                    return false;
                }
            });
        }
        // Glide cancels this view's earlier request here, so the last load call wins.
        request.into(this);
    }

    /** Blurs by shrinking the picture to an eighth and letting it be scaled back up smoothly. */
    static final class Blur extends BitmapTransformation {
        /**
         * Feeds the disk cache key; the key is the same for every Blur, matching equals and
         * hashCode, so cached blurred results are shared.
         */
        private static final byte[] ID = "cn.lannenia.common.image.NetImageView.Blur".getBytes();

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // For example, 800 by 600 shrinks to 100 by 75, then is scaled back up. The max with 1
            // keeps a source narrower than 8 pixels from giving a size of 0, which
            // createScaledBitmap rejects.
            int width = Math.max(1, toTransform.getWidth() / 8);
            int height = Math.max(1, toTransform.getHeight() / 8);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            // A non-positive target size falls back to the source's own size; the bilinear
            // filtering on the upscale is what smooths the picture into a blur.
            return Bitmap.createScaledBitmap(small, outWidth > 0 ? outWidth : toTransform.getWidth(),
                    outHeight > 0 ? outHeight : toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID);
        }

        @Override
        public boolean equals(Object o) {
            // A Blur has no parameters, so all instances are equal and Glide's caches treat them
            // as one transformation.
            return o instanceof Blur;
        }

        @Override
        public int hashCode() {
            return Blur.class.hashCode();
        }
    }

    /** Stops the shown image when it animates (a GIF or an animated drawable). */
    public void stopAnimation() {
        // Only a drawable implementing Animatable, such as a GIF drawable, can be stopped; a still
        // picture is left as it is.
        if (getDrawable() instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) getDrawable()).stop();
        }
    }

    /** Shows nothing again. */
    public void reset() {
        // Unlike clear, this leaves any Glide request running, so a pending load can still fill
        // the view later.
        setImageDrawable(null);
    }
}
