/*
 * Builds an AvatarView inside a bare Robolectric activity and checks how loadAvatar sets its two
 * dress views. An .svga dress URL makes the SVGA view visible and animating and hides the dress
 * image. A null dress hides both views.
 */
package com.example.work.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.lannenia.maybe.R;

@RunWith(RobolectricTestRunner.class)
public class AvatarViewTest {

    @Test
    public void anSvgaDressPlaysOverTheAvatarAndNoDressHidesBothDressViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarView avatar = new AvatarView(activity);
        activity.setContentView(avatar);
        SVGAImageView svga = avatar.findViewById(R.id.avatar_dress_svga);
        View dressImage = avatar.findViewById(R.id.avatar_dress_img);

        // Both URLs point at the local host. The dress URL ends in .svga, which is the case the
        // SVGA view is expected to take.
        avatar.loadAvatar("http://127.0.0.1/a.png", "http://127.0.0.1/dress.svga");
        // Runs the main-thread tasks loadAvatar queued, so the assertions see the views after the
        // load has been applied.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, svga.getVisibility());
        assertTrue(svga.isAnimating());
        assertEquals(View.GONE, dressImage.getVisibility());

        // This is the same view that now shows the SVGA dress, so the second call checks that both
        // dress views are cleared, not that a fresh view starts hidden.
        avatar.loadAvatar("http://127.0.0.1/a.png", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, svga.getVisibility());
        assertEquals(View.GONE, dressImage.getVisibility());
    }
}
