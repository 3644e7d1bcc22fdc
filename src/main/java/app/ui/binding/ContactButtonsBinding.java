/*
 * Gives typed access to a contact-buttons layout: call and chat floating buttons with their
 * titles, a call loader, the chat button's container, a text view and two barriers. Only bind is
 * offered, so the caller must pass a root that is already inflated, and that root is cast to
 * ConstraintLayout. Views are resolved in a fixed order, and the first one that is absent stops
 * the lookup and throws. A binding is built only when all of them were found.
 */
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

public final class ContactButtonsBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton fabCall;

  /**
   * Filled from R.id.fabCallLoaderContact; the field name and the id differ, so a search for one
   * will not find the other.
   */
  @NonNull
  public final CustomProgressBar callLoader;

  @NonNull
  public final TextView fabCallTitle;

  @NonNull
  public final TextView fabChatTitle;

  @NonNull
  public final FloatingActionButton fabChatToDriver;

  /**
   * Filled from R.id.fabChatToDriverContainer, a different id from the chat button's own.
   */
  @NonNull
  public final FrameLayout chatToDriverContainer;

  /**
   * Filled from R.id.order_buttons_bottomBarrier, whose name differs from this field's.
   */
  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView text;

  @NonNull
  public final Barrier textBottomBarrier;

  private ContactButtonsBinding(@NonNull ConstraintLayout root,
      @NonNull FloatingActionButton fabCall, @NonNull CustomProgressBar callLoader,
      @NonNull TextView fabCallTitle, @NonNull TextView fabChatTitle,
      @NonNull FloatingActionButton fabChatToDriver,
      @NonNull FrameLayout chatToDriverContainer, @NonNull Barrier bottomBarrier,
      @NonNull TextView text, @NonNull Barrier textBottomBarrier) {
    this.root = root;
    this.fabCall = fabCall;
    this.callLoader = callLoader;
    this.fabCallTitle = fabCallTitle;
    this.fabChatTitle = fabChatTitle;
    this.fabChatToDriver = fabChatToDriver;
    this.chatToDriverContainer = chatToDriverContainer;
    this.bottomBarrier = bottomBarrier;
    this.text = text;
    this.textBottomBarrier = textBottomBarrier;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Takes the inflated root and resolves each child below it by id. A missing view ends in
   * NullPointerException naming its resource.
   */
  @NonNull
  public static ContactButtonsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported.
    int id;
    // Any lookup that returns null breaks out here and skips the rest. id keeps the value of the
    // failed lookup.
    missingId: {
      id = R.id.fabCall;
      // A view that has this id but another type passes the null check and fails in the cast with
      // ClassCastException instead.
      FloatingActionButton fabCall = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabCall == null) {
        break missingId;
      }

      id = R.id.fabCallLoaderContact;
      CustomProgressBar callLoader = (CustomProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (callLoader == null) {
        break missingId;
      }

      id = R.id.fabCallTitle;
      TextView fabCallTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fabCallTitle == null) {
        break missingId;
      }

      id = R.id.fabChatTitle;
      TextView fabChatTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fabChatTitle == null) {
        break missingId;
      }

      id = R.id.fabChatToDriver;
      FloatingActionButton fabChatToDriver = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fabChatToDriver == null) {
        break missingId;
      }

      id = R.id.fabChatToDriverContainer;
      FrameLayout chatToDriverContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (chatToDriverContainer == null) {
        break missingId;
      }

      id = R.id.order_buttons_bottomBarrier;
      // Barriers are constraint helpers, yet they sit in the view tree and are found by id like
      // any other child.
      Barrier bottomBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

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

      // Reached only after all the lookups above have succeeded.
      return new ContactButtonsBinding((ConstraintLayout) rootView, fabCall, callLoader,
          fabCallTitle, fabChatTitle, fabChatToDriver, chatToDriverContainer, bottomBarrier, text,
          textBottomBarrier);
    }
    // Example: if fabCall and fabCallLoaderContact are found but fabCallTitle is not, id holds
    // R.id.fabCallTitle. The message then gives that resource's full package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
