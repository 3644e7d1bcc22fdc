// Stand-in for com.mukeshsolanki.OtpView of the OTP/PIN entry view (android-otpview-pinview, not served by the
// registry): an EditText for a short numeric code.
package com.mukeshsolanki;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private int itemCount = 4;

    /** Number of code cells; the text is limited to that many characters. */
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(Math.max(count, 0))});
    }
}
