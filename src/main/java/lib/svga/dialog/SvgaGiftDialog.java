/*
 * Plays a gift's SVGA animation in a dialog whose only content is an SVGAImageView. show(bean)
 * opens the dialog, then parses the animation at bean.url and plays it once parsed, dismissing on
 * a parse error or a bad URL. release() stops the animation and closes the dialog.
 */
package lib.svga.dialog;

import android.app.Dialog;
import android.content.Context;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import cn.lannenia.common.bean.SVGADialogBean;

/** Plays a gift's SVGA animation full screen over the call. */
public class SvgaGiftDialog extends Dialog {
    private final SVGAImageView imageView;

    public SvgaGiftDialog(Context context) {
        super(context);
        imageView = new SVGAImageView(context, null);
        setContentView(imageView);
    }

    public void show(SVGADialogBean bean) {
        // The dialog opens before parsing starts, so it is already up while the animation loads.
        show();
        try {
            // A malformed bean.url, or a null bean, throws inside the try block, and the catch
            // below closes the dialog.
            new SVGAParser(getContext()).parse(new URL(bean.url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity entity) {
                    // The parsed entity must be set on the view before startAnimation, or there is
                    // nothing to play.
                    imageView.setVideoItem(entity);
                    imageView.startAnimation();
                }

                @Override
                public void onError() {
                    dismiss();
                }
            });
        } catch (Exception e) {
            dismiss();
        }
    }

    public void release() {
        // Stops the animation before the dialog is dismissed.
        imageView.stopAnimation();
        dismiss();
    }
}
