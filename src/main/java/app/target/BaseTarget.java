package app.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

/**
 * A simple empty implementation of {@link Target} that can be extended to perform a small subset of
 * lifecycle events.
 *
 * @param <T> see {@link Target}
 */
public abstract class BaseTarget<T> implements Target<T> {
  private final int overrideWidth;
  private final int overrideHeight;

  private Request request;

  public BaseTarget() {
    // Integer.MIN_VALUE for both sides is the value this class accepts as "original size" for the
    // no-argument constructor; it must pass the same Util.isValidDimensions check as explicit sizes.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * Constructor for subclasses.
   *
   * @param width The width of the desired resource.
   * @param height The height of the desired resource.
   */
  public BaseTarget(int width, int height) {
    // Rejects the pair unless both are positive or both use the original-size marker; the size is
    // fixed here because getSize later reports it unchanged.
    if (!Util.isValidDimensions(width, height)) {
      throw new IllegalArgumentException(
          "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
              + " width: "
              + width
              + " and height: "
              + height);
    }
    this.overrideWidth = width;
    this.overrideHeight = height;
  }

  @Override
  public final void setRequest(Request request) {
    // Only one request is kept; a new call replaces the previous one without touching it.
    this.request = request;
  }

  @Override
  public final Request getRequest() {
    return request;
  }

  @Override
  public final void getSize(@NonNull SizeReadyCallback cb) {
    // Answers synchronously with the sizes fixed at construction, so no layout or measurement is
    // ever waited for.
    cb.onSizeReady(overrideWidth, overrideHeight);
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  /**
   * Final and empty because the size is known up front, so there is never a pending size callback
   * to drop.
   */
  @Override
  public final void removeCallback(@NonNull SizeReadyCallback cb) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }

  @Override
  public void onStart() {
    // Do nothing.
  }

  @Override
  public void onStop() {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
