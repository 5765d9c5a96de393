/*
 * Uploads a solid red 6x4 PNG to the backend with an account's token and takes the picture's URL
 * from the reply's data.url field. It then loads that URL into a NetImageView shown in a bare
 * activity, polls until a bitmap drawable appears, and checks one pixel. Native graphics mode
 * gives the decoded bitmap real pixel values to read.
 */
package cn.lannenia.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetImageViewTest {

    @Test
    public void aPictureTheServerHoldsIsDrawnIntoTheView() throws Exception {
        BackendServer backend = BackendServer.start(0);
        String token = backend.createAccount("13800000001", "Ann", 1).get("acctk").getAsString();
        BufferedImage red = new BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 4; y++) {
                // TYPE_INT_RGB has no alpha channel, so this red reads back as the opaque
                // 0xffff0000 asserted at the end.
                red.setRGB(x, y, 0xff0000);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(red, "png", png);
        // The account token goes as the acctk query parameter. The PNG bytes are the request body.
        HttpURLConnection upload = (HttpURLConnection) new URL(backend.baseUrl() + "upload/image?acctk=" + token).openConnection();
        upload.setDoOutput(true);
        try (OutputStream out = upload.getOutputStream()) {
            out.write(png.toByteArray());
        }
        // Reading the input stream sends the upload and returns the JSON reply.
        String url = JsonParser.parseString(new String(upload.getInputStream().readAllBytes())).getAsJsonObject()
                .getAsJsonObject("data").get("url").getAsString();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NetImageView view = new NetImageView(activity);
        activity.setContentView(view);

        view.load(url);
        // Polls up to 500 times 10 ms, about 5 seconds, idling the main looper so the decoded
        // image can be set on the view.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Stopped before the asserts, so a failing assert never leaves the server running.
        backend.stop();

        assertTrue(view.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Pixel (1, 1) lies inside the image and every source pixel is red, so it is red however
        // the view scales.
        assertEquals(0xffff0000, bitmap.getPixel(1, 1));
    }
}
