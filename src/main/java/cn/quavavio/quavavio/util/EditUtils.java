package cn.quavavio.quavavio.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

public class EditUtils {

    /**
     * Lets the field take only a number with at most the given count of decimals, e.g. with 1:
     * "2", "1.5", but no "1.25".
     */
    public static void bindInputFilter(EditText editText, int decimals) {
        final Pattern number = Pattern.compile(decimals > 0 ? "\\d*(\\.\\d{0," + decimals + "})?" : "\\d*");
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return number.matcher(result).matches() ? null : "";
            }
        }});
    }
}
