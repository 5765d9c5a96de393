/*
 * Binds the gift_banner layout into a holder of seven final view references, the root included.
 * inflate builds the tree from that layout and passes its root to bind. bind looks each child up
 * in a fixed order and either returns a fully populated holder or throws on the first view it
 * cannot find, so a caller never sees a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.base.view.banner.Banner;
import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class GiftBannerBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final Banner banner;

  @NonNull
  public final NetImageView giftImg;

  @NonNull
  public final TextView giftTxt;

  @NonNull
  public final TextView nextUnreadTxt;

  @NonNull
  public final View nextUnreadView;

  @NonNull
  public final ConstraintLayout oneKeyGiftCs;

  public GiftBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull NetImageView giftImg, @NonNull TextView giftTxt, @NonNull TextView nextUnreadTxt,
      @NonNull View nextUnreadView, @NonNull ConstraintLayout oneKeyGiftCs) {
    this.root = rootView;
    this.banner = banner;
    this.giftImg = giftImg;
    this.giftTxt = giftTxt;
    this.nextUnreadTxt = nextUnreadTxt;
    this.nextUnreadView = nextUnreadView;
    this.oneKeyGiftCs = oneKeyGiftCs;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GiftBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftBannerBinding bind(@NonNull View rootView) {
    // Each lookup records the view's name so a missing one can be reported.
    String missingId;
    // The labelled block gives failures a single exit: each break jumps past the return to the
    // throw, carrying the name of the last lookup attempted. For example, if giftTxt is absent the
    // message ends in giftTxt, and nextUnreadTxt and the later views are never searched.
    missingId: {
      missingId = "banner";
      Banner banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        break missingId;
      }

      missingId = "giftImg";
      NetImageView giftImg = rootView.findViewById(R.id.giftImg);
      if (giftImg == null) {
        break missingId;
      }

      missingId = "giftTxt";
      TextView giftTxt = rootView.findViewById(R.id.giftTxt);
      if (giftTxt == null) {
        break missingId;
      }

      missingId = "nextUnreadTxt";
      TextView nextUnreadTxt = rootView.findViewById(R.id.nextUnreadTxt);
      if (nextUnreadTxt == null) {
        break missingId;
      }

      missingId = "nextUnreadView";
      // This view is typed only as View, so any view class with this id satisfies the lookup.
      View nextUnreadView = rootView.findViewById(R.id.nextUnreadView);
      if (nextUnreadView == null) {
        break missingId;
      }

      missingId = "oneKeyGiftCs";
      ConstraintLayout oneKeyGiftCs = rootView.findViewById(R.id.oneKeyGiftCs);
      if (oneKeyGiftCs == null) {
        break missingId;
      }

      // The cast expects the inflated root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new GiftBannerBinding((ConstraintLayout) rootView, banner, giftImg, giftTxt,
          nextUnreadTxt, nextUnreadView, oneKeyGiftCs);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
