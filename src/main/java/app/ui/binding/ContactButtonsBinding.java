package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priravik.base.R;
import com.priravik.priravik.ui.widgets.CustomProgressBar;

import androidx.viewbinding.ViewBindings;

/**
 * Call and chat buttons with their titles, a call loader and two layout barriers.
 */
public final class ContactButtonsBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton callButton;

  @NonNull
  public final CustomProgressBar callLoader;

  @NonNull
  public final TextView callTitle;

  @NonNull
  public final TextView chatTitle;

  @NonNull
  public final FloatingActionButton chatToDriver;

  @NonNull
  public final FrameLayout chatToDriverContainer;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView text;

  @NonNull
  public final Barrier textBottomBarrier;

  private ContactButtonsBinding(@NonNull ConstraintLayout root,
      @NonNull FloatingActionButton callButton, @NonNull CustomProgressBar callLoader,
      @NonNull TextView callTitle, @NonNull TextView chatTitle,
      @NonNull FloatingActionButton chatToDriver,
      @NonNull FrameLayout chatToDriverContainer, @NonNull Barrier bottomBarrier,
      @NonNull TextView text, @NonNull Barrier textBottomBarrier) {
    this.root = root;
    this.callButton = callButton;
    this.callLoader = callLoader;
    this.callTitle = callTitle;
    this.chatTitle = chatTitle;
    this.chatToDriver = chatToDriver;
    this.chatToDriverContainer = chatToDriverContainer;
    this.bottomBarrier = bottomBarrier;
    this.text = text;
    this.textBottomBarrier = textBottomBarrier;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ContactButtonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.fabCall;
      FloatingActionButton callButton = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      // Loader ID differs from the call button's so the two can be shown and hidden apart.
      id = R.id.fabCallLoaderContact;
      CustomProgressBar callLoader = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (callLoader == null) {
        break missingId;
      }

      id = R.id.fabCallTitle;
      TextView callTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (callTitle == null) {
        break missingId;
      }

      id = R.id.fabChatTitle;
      TextView chatTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (chatTitle == null) {
        break missingId;
      }

      id = R.id.fabChatToDriver;
      FloatingActionButton chatToDriver = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (chatToDriver == null) {
        break missingId;
      }

      id = R.id.fabChatToDriverContainer;
      FrameLayout chatToDriverContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatToDriverContainer == null) {
        break missingId;
      }

      id = R.id.order_buttons_bottomBarrier;
      // Barriers are bound so code can adjust their referenced views; they are not drawn.
      Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      // The generic text ID means the field name matches the ID as is; renaming the ID renames the
      // field.
      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.textBottomBarrier;
      Barrier textBottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (textBottomBarrier == null) {
        break missingId;
      }

      // Ten views are required; removing any, including a barrier, makes bind throw for the whole
      // panel.
      return new ContactButtonsBinding((ConstraintLayout) rootView, callButton, callLoader,
          callTitle, chatTitle, chatToDriver, chatToDriverContainer, bottomBarrier, text,
          textBottomBarrier);
    }
    // id names only the first absent view in lookup order, so fix that one and rerun to find any
    // others.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
