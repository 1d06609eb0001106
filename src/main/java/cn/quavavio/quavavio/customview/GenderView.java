package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import cn.quavavio.quavavio.R;

/**
 * The gender sign of a user: a blue ♂ or a pink ♀; none until it is set.
 */
public class GenderView extends AppCompatTextView {

    public GenderView(Context context) {
        this(context, null);
    }

    public GenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
    }

    public void setIsMale(boolean isMale) {
        setText(isMale ? "♂" : "♀");
        setTextColor(ContextCompat.getColor(getContext(), isMale ? R.color.gender_view_male : R.color.gender_view_female));
    }

    /**
     * The server's gender field: "1" is male.
     */
    public void setIsMale(String gender) {
        setIsMale("1".equals(gender));
    }
}
