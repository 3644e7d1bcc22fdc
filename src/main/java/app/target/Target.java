package app.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import n2.i_2;

/**
 * A target that a resource is loaded into.
 *
 * @param <R> The type of resource that this Target will receive.
 */
public interface Target<R> extends i_2 {
  /**
   * Hands the size to load at to the given callback.
   *
   * @param cb The callback to notify.
   */
  void f(@NonNull c_2 cb);

  /**
   * Counterpart of {@link #f}, given the same kind of callback.
   *
   * @param cb The callback.
   */
  void b(@NonNull c_2 cb);

  /**
   * Stores the {@link com.bumptech.glide.request.c_2} for the Target.
   *
   * @param request The request to set.
   */
  void a(com.bumptech.glide.request.c_2 request);

  /**
   * Returns the {@link com.bumptech.glide.request.c_2} stored for the
   * Target.
   */
  com.bumptech.glide.request.c_2 g();

  /** Receives a placeholder drawable. */
  void h(Drawable placeholder);

  /**
   * Receives the loaded resource.
   *
   * @param resource The loaded resource.
   * @param transition The transition to apply to the resource.
   */
  void d(@NonNull R resource, r2.b_2<? super R> transition);

  /** Receives a placeholder drawable. */
  void c(Drawable errorDrawable);

  /** Receives a drawable. */
  void e(Drawable placeholder);
}
