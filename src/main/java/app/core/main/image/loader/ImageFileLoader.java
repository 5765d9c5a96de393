package app.core.main.image.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Fetches a picture into Glide's disk cache and gives its file; to be called off the main thread.
 */
public class ImageFileLoader {

    public static File loadFile(Context context, String url) throws Exception {
        return Glide.with(context.getApplicationContext()).asFile().load(url).submit().get();
    }
}
