package com.priravik.tools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * Static helpers for dialogs that never let a failure escape. Dismissal is moved to the main
 * thread through HandlerExtension when the caller is on another thread. The other helpers adjust
 * the scroll bars, hardware acceleration, the top panel or message links, and ignore any error.
 */
public class DialogExtension {
	/**
	 * -1 means the id has not been looked up yet, 0 means the platform has no such id, and any
	 * other value is the cached identifier.
	 */
	private static int topPanelResource = -1;
	static void dismissNow(Dialog dialog) {
		doDismiss(dialog);
	}

	public static void dismiss(final Dialog dialog) {
		if (dialog == null)
			return;

		// On the main thread the dialog is dismissed at once. Otherwise the dismissal is posted to
		// the main-thread handler, and a failure to post is dropped.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			doDismiss(dialog);
		} else {
			try {
				HandlerExtension.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissNow(dialog);
                    }
                });
			} catch (Throwable e2) {
			}
		}
	}

    private static void doDismiss(Dialog dialog) {
        try {
			dialog.dismiss();
        } catch (Throwable t) {
        }
    }

    public static void setFadeScrollBars(AlertDialog alertDialog, boolean fadeScrollBars) {
		View listView = alertDialog.getListView();
		if (listView != null) {
			listView.setScrollbarFadingEnabled(fadeScrollBars);
		}
	}

	/**
	 * The flag is added only when hwAccel is true and OpenGL is reported available; passing false
	 * never clears a flag that was set earlier.
	 */
	public static void setHWAccel(Dialog dialog, boolean hwAccel) {
		if (hwAccel) {
			if (OpenGL.isOpenglAvailable()) {
				try {
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				} catch (Throwable e2) {
				}
			}
		}
	}

    public static void tryToHideTopPanel(Dialog dialog) {
        // Once the lookup has stored 0, every later call returns here without doing any work.
        if (topPanelResource != 0) {
            try {
                // The identifier is looked up once; 0 means the platform has no such panel
                if ((topPanelResource == -1 && (topPanelResource = dialog.getContext().getResources().getIdentifier("topPanel", "id", "android")) == 0)) {
                    return;
                }
                View topPanel = dialog.getWindow().getDecorView().findViewById(topPanelResource);
                if (topPanel != null) topPanel.setVisibility(View.GONE);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * A null resId targets the standard android.R.id.message view. A missing view, or one that is
     * not a TextView, throws, and the error is ignored.
     */
    public static void tryToLinkify(Dialog dialog, @Nullable Integer resId) {
        try {
            Linkify.addLinks((TextView) dialog.findViewById(resId == null ? android.R.id.message : resId), Linkify.ALL);
        } catch (Throwable e) {
        }
    }

    public static void tryToLinkify(Dialog dialog) {
        tryToLinkify(dialog, null);
    }

    /**
     * Same threading as dismiss(Dialog), but the posted task catches its own errors, because it
     * runs later, outside this try block.
     */
    public static void dismiss(final DialogInterface dialog) {
        if (dialog == null) {
            return;
        }

        try {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                dialog.dismiss();
            } else {
                HandlerExtension.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (Throwable t) {
                        }
                    }
                });
            }
        } catch (Throwable t2) {
        }
    }
}
