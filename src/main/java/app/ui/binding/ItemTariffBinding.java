/*
 * Binds one tariff item card: a CardView root holding a selection checkbox, an info icon and four
 * texts for title, subtitle, price and feed time. inflate inflates the item layout into a parent,
 * without attaching unless asked, and passes it to bind. bind resolves the children in order,
 * exposes the root again as cardView, and throws for the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.priravik.base.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binding class for the item_tariff layout.
 */
public final class ItemTariffBinding {
    @NonNull
    private final CardView root;

    @NonNull
    public final MaterialCheckBox checkBox;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final AppCompatImageView infoIcon;

    @NonNull
    public final TextView feedTime;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    private ItemTariffBinding(@NonNull CardView root, @NonNull MaterialCheckBox checkBox,
            @NonNull CardView cardView, @NonNull AppCompatImageView infoIcon,
            @NonNull TextView feedTime, @NonNull TextView price, @NonNull TextView subtitle,
            @NonNull TextView title) {
        this.root = root;
        this.checkBox = checkBox;
        this.cardView = cardView;
        this.infoIcon = infoIcon;
        this.feedTime = feedTime;
        this.price = price;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static ItemTariffBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // cbSelected is checked first, so a missing checkbox is reported before any text view.
            id = R.id.cbSelected;
            MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // cardView is the root cast, not a lookup. A root that is not a CardView throws
            // ClassCastException here, after the checkbox is found but before ivInfo and the text
            // views are checked.
            CardView cardView = (CardView) rootView;

            id = R.id.ivInfo;
            AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
            if (infoIcon == null) {
                break missingId;
            }

            // The four text views follow in the order feed time, price, subtitle, title, and the
            // first absent one is the one named in the message.
            id = R.id.tvFeedTime;
            TextView feedTime = ViewBindings.findChildViewById(rootView, id);
            if (feedTime == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView price = ViewBindings.findChildViewById(rootView, id);
            if (price == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is passed twice, so root and cardView refer to the same card.
            return new ItemTariffBinding((CardView) rootView, checkBox, cardView, infoIcon,
                    feedTime, price, subtitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemTariffBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while inflating unattached, which suits list rows that
        // their container attaches later. attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.item_tariff, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
