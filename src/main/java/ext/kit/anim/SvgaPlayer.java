/*
 * Parses the SVGA file at a bean's URL with SVGAParser, using the context given at construction.
 * release clears that context, and after that play returns at once.
 */
package ext.kit.anim;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import cn.lannenia.common.bean.SVGADialogBean;

/** Plays full-screen SVGA effects one after another. */
public class SvgaPlayer {
    private Context context;

    public SvgaPlayer(Context context) {
        this.context = context;
    }

    public void play(SVGADialogBean bean) {
        // A null context (after release), a null bean or a null URL makes play a no-op.
        if (context == null || bean == null || bean.url == null) {
            return;
        }
        try {
            new SVGAParser(context).parse(new URL(bean.url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity entity) {
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            // A malformed URL, or any other exception thrown while the parse is started, is only
            // printed.
            e.printStackTrace();
        }
    }

    public void release() {
        context = null;
    }
}
