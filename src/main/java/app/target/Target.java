package app.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/**
 * A target that a resource is loaded into.
 *
 * @param <R> The type of resource that this Target will receive.
 */
public interface Target<R> extends LifecycleListener {
  /**
   * Hands the size to load at to the given callback.
   *
   * @param cb The callback to notify.
   */
  void getSize(@NonNull SizeReadyCallback cb);

  /**
   * Counterpart of {@link #getSize}, given the same kind of callback.
   *
   * @param cb The callback.
   */
  void removeCallback(@NonNull SizeReadyCallback cb);

  /**
   * Stores the {@link Request} for the Target.
   *
   * @param request The request to set.
   */
  void setRequest(Request request);

  /**
   * Returns the {@link Request} stored for the
   * Target.
   */
  Request getRequest();

  /** Receives a placeholder drawable. */
  void onLoadCleared(Drawable placeholder);

  /**
   * Receives the loaded resource.
   *
   * @param resource The loaded resource.
   * @param transition The transition to apply to the resource.
   */
  void onResourceReady(@NonNull R resource, Transition<? super R> transition);

  /** Receives a placeholder drawable. */
  void onLoadStarted(Drawable placeholder);

  /** Receives a drawable. */
  void onLoadFailed(Drawable errorDrawable);
}
