/*
 * Holds the single image view of the check_in_item layout together with its root. inflate builds
 * the layout and passes its root to bind, which looks up the image by id and returns the holder or
 * throws if the image is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lannenia.common.image.NetImageView;
import cn.lannenia.maybe.R;

public final class CheckInItemBinding {
  public final ConstraintLayout root;

  public final NetImageView checkInImage;

  public CheckInItemBinding(ConstraintLayout root, NetImageView checkInImage) {
    this.root = root;
    this.checkInImage = checkInImage;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static CheckInItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CheckInItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.check_in_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The reported name "checkInImg" is not the resource id name check_in_image, so search the
   * layout for the id when this fails.
   */
  public static CheckInItemBinding bind(View rootView) {
    // Each step records the name reported if that view turns out to be missing.
    String missingId;
    missingId: {
      missingId = "checkInImg";
      NetImageView checkInImage = (NetImageView) rootView.findViewById(R.id.check_in_image);
      if (checkInImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new CheckInItemBinding((ConstraintLayout) rootView, checkInImage);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
