/*
 * Options travel as JSON. newInstance writes them into the arguments, and onCreate parses them
 * back, from the saved state if present or else from the arguments, into the mutable options list.
 * onCreateDialog turns that list into checkboxes whose toggles write straight back into the Option
 * objects. onSaveInstanceState stores them again, so the check marks survive recreation. Button
 * clicks go to the callbacks, which newInstance sets or which onCreate takes from the host
 * activity, so onCreate must run before the dialog is built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priravik.base.R;
import com.priravik.priravik.struct.DeliveryInfo;
import com.priravik.priravik.struct.Option;

import java.util.ArrayList;
import java.util.List;

import ui.style.DialogStyler;

/**
 * A dialog that offers the extra options (services) of a trip as a checklist with up to three
 * buttons. The buttons report to {@link OptionsCallbacks} with the dialog itself, so the host
 * reads the options as the user left them; a {@link Listener} set on it hears the confirmation
 * (the neutral button) and the dismissal.
 */
public class OptionsDialog extends TitledDialogFragment {

    /** Button callbacks; the host activity is used when none was set (after recreation). */
    public interface OptionsCallbacks {
        /**
         * which is the button id AlertDialog passes, such as DialogInterface.BUTTON_POSITIVE.
         */
        void onPositive(@NonNull OptionsDialog instance, int which);

        void onNegative(@NonNull OptionsDialog instance, int which);

        /**
         * Unlike the other two, this receives the requestCode given to newInstance rather than the
         * button id.
         */
        void onNeutral(@NonNull OptionsDialog instance, int requestCode);
    }

    /** Hears the confirmed options and the dismissal. */
    public interface Listener {
        /**
         * This dialog passes null for orderNote, breakRequest and deliveryInfo.
         */
        void onOptionsConfirmed(@NonNull ArrayList<Option> options, @Nullable String orderNote,
                @Nullable String breakRequest, @Nullable DeliveryInfo deliveryInfo);

        void onDismiss();
    }

    /**
     * The title is stored as a CharSequence and read with getCharSequence; the other texts are
     * plain Strings.
     */
    private static final String TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_NEUTRAL = "neutral";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    private static final String ARG_DISMISS_MESSAGE = "dismiss_message";
    private static final String ARG_OPTIONS = "options";
    private static final String ARG_REQUEST_CODE = "request_code";

    /**
     * Not kept in the bundle, so after recreation it is non-null only if the host activity
     * implements OptionsCallbacks.
     */
    @Nullable
    private OptionsCallbacks callbacks;

    /**
     * Only setListener sets it, so a recreated dialog has no listener until one is set again.
     */
    @Nullable
    private Listener listener;

    /**
     * Each checkbox toggle changes this list's items in place.
     */
    @NonNull
    private ArrayList<Option> options = new ArrayList<>();

    @Nullable
    private String dismissMessage;

    private int requestCode;

    @NonNull
    public static OptionsDialog newInstance(@Nullable OptionsCallbacks callbacks, @Nullable String title,
            @Nullable String message, @Nullable String neutralText, @Nullable String positiveText,
            @Nullable String negativeText, @Nullable String dismissMessage,
            @Nullable List<Option> options, int requestCode) {
        Bundle args = new Bundle();
        args.putCharSequence(TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putString(ARG_NEUTRAL, neutralText);
        args.putString(ARG_POSITIVE, positiveText);
        args.putString(ARG_NEGATIVE, negativeText);
        args.putString(ARG_DISMISS_MESSAGE, dismissMessage);
        // Options are not parcelable; they travel as JSON so the dialog survives recreation.
        args.putString(ARG_OPTIONS, new Gson().toJson(options != null ? options : new ArrayList<Option>()));
        args.putInt(ARG_REQUEST_CODE, requestCode);
        OptionsDialog dialog = new OptionsDialog();
        dialog.callbacks = callbacks;
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Unlike callbacks, this is not read from the host activity, so after recreation a listener
     * must be set again.
     */
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    /** The options with the check marks as the user left them. */
    @NonNull
    public ArrayList<Option> getOptions() {
        // Returns the live list rather than a copy, so check changes made later show up in it.
        return options;
    }

    /** The text to show when the dialog is closed from outside without an answer. */
    @Nullable
    public String getDismissMessage() {
        return dismissMessage;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        dismissMessage = args.getString(ARG_DISMISS_MESSAGE);
        requestCode = args.getInt(ARG_REQUEST_CODE);
        // The saved list keeps the user's check marks across recreation.
        String json = savedInstanceState != null ? savedInstanceState.getString(ARG_OPTIONS) : null;
        if (json == null) {
            json = args.getString(ARG_OPTIONS);
        }
        // JSON of "null" parses to null, and both cases fall back to an empty list on the next
        // line. "[]" gives an empty list, which later lets the message be shown.
        List<Option> parsed = json == null ? null
                : new Gson().<List<Option>>fromJson(json, new TypeToken<List<Option>>() { }.getType());
        options = parsed != null ? new ArrayList<>(parsed) : new ArrayList<>();
        // This runs before onCreateDialog, so buttons built there see the fallback.
        if (callbacks == null && getActivity() instanceof OptionsCallbacks) {
            callbacks = (OptionsCallbacks) getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current check marks, which onCreate prefers over the original arguments.
        outState.putString(ARG_OPTIONS, new Gson().toJson(options));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.PriravikDialogTheme);
        CharSequence title = args.getCharSequence(TITLE);
        if (title != null) {
            builder.setTitle(title);
        }
        String message = args.getString(ARG_MESSAGE);
        if (message != null && options.isEmpty()) {
            // An alert shows either a message or a list, so the message is shown only without
            // options.
            builder.setMessage(message);
        }
        if (!options.isEmpty()) {
            CharSequence[] titles = new CharSequence[options.size()];
            boolean[] checked = new boolean[options.size()];
            for (int i = 0; i < options.size(); i++) {
                Option option = options.get(i);
                // The title falls back to the name and then to an empty string, so every option
                // gets a row with a non-null label.
                String text = option.getTitle() != null ? option.getTitle() : option.getName();
                titles[i] = text != null ? text : "";
                checked[i] = option.isChecked();
            }
            // The titles and checked arrays were filled in list order, so which indexes the same
            // Option the row shows.
            builder.setMultiChoiceItems(titles, checked,
                    (dialogInterface, which, isChecked) -> options.get(which).setChecked(isChecked));
        }
        String neutral = args.getString(ARG_NEUTRAL);
        if (neutral != null) {
            // The neutral button always calls onNeutralClick; the dialog closes through
            // AlertDialog's own handling of button clicks.
            builder.setNeutralButton(neutral, (d, which) -> onNeutralClick());
        }
        String positive = args.getString(ARG_POSITIVE);
        if (positive != null) {
            builder.setPositiveButton(positive, (d, which) -> {
                if (callbacks != null) {
                    callbacks.onPositive(this, which);
                } else {
                    // With no callbacks the button just closes the dialog.
                    dismissAllowingStateLoss();
                }
            });
        }
        String negative = args.getString(ARG_NEGATIVE);
        if (negative != null) {
            builder.setNegativeButton(negative, (d, which) -> {
                if (callbacks != null) {
                    callbacks.onNegative(this, which);
                } else {
                    dismissAllowingStateLoss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        DialogStyler.INSTANCE.applyDialogStyle(dialog);
        return dialog;
    }

    private void onNeutralClick() {
        if (callbacks != null) {
            callbacks.onNeutral(this, requestCode);
        }
        if (listener != null) {
            // The listener gets the same live options list with the user's current check marks.
            listener.onOptionsConfirmed(options, null, null, null);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // This runs on every close, including after a button, so after the neutral button the
        // listener hears onOptionsConfirmed and then onDismiss.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
