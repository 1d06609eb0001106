/*
 * All views are built in code: a row with a label, a minus button, the count and a plus button,
 * and below it a one-line name field. A tap works out the new count, and only a count from 1 to 2
 * is stored, shown by show() and passed to the listener. show() enables each button only when it
 * can still move the count, and it shows the name field only at the maximum. The picker starts at
 * 1 with the field hidden, and the listener is not told about this starting value.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

/**
 * 报名人数选择: a stepper from 1 to 2 people (the user, or the user and one more). With 2 a field
 * asks for the other person's nickname. Every change of the number is told to the
 * QuantityChangeNotify.
 */
public class MyNumberPicker extends LinearLayout implements View.OnClickListener {

    private static final int MIN_QUANTITY = 1;
    private static final int MAX_QUANTITY = 2;

    private int mQuantity = MIN_QUANTITY;
    private TextView mQuantityView;
    private Button mMinus;
    private Button mPlus;
    private EditText mOtherName;
    private QuantityChangeNotify mNotify;

    public interface QuantityChangeNotify {
        void quantityNotify(int quantity);
    }

    public MyNumberPicker(Context context) {
        this(context, null);
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(R.string.my_number_picker_label);
        // Width 0 with weight 1 lets the label take the leftover width, which pushes the buttons
        // and the count to the right.
        row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMinus = new Button(context);
        mMinus.setText("-");
        mMinus.setOnClickListener(this);
        row.addView(mMinus);
        mQuantityView = new TextView(context);
        mQuantityView.setGravity(Gravity.CENTER);
        // A minimum of two ems keeps the count box from changing width.
        mQuantityView.setMinEms(2);
        row.addView(mQuantityView);
        mPlus = new Button(context);
        mPlus.setText("+");
        mPlus.setOnClickListener(this);
        row.addView(mPlus);
        addView(row);

        mOtherName = new EditText(context);
        mOtherName.setHint(R.string.my_number_picker_other_name);
        mOtherName.setSingleLine(true);
        addView(mOtherName);
        // show() touches every child, so it can run only after all of them exist.
        show();
    }

    @Override
    public void onClick(View v) {
        // Any view other than mPlus counts as minus, since only the two buttons have this
        // listener.
        int quantity = v == mPlus ? mQuantity + 1 : mQuantity - 1;
        // An out-of-range result is dropped without notifying anyone. For example, plus at 2 gives
        // 3, which is ignored.
        if (quantity >= MIN_QUANTITY && quantity <= MAX_QUANTITY) {
            mQuantity = quantity;
            show();
            if (mNotify != null) {
                mNotify.quantityNotify(mQuantity);
            }
        }
    }

    private void show() {
        mQuantityView.setText(String.valueOf(mQuantity));
        mMinus.setEnabled(mQuantity > MIN_QUANTITY);
        mPlus.setEnabled(mQuantity < MAX_QUANTITY);
        // GONE rather than INVISIBLE, so the hidden field takes no space.
        mOtherName.setVisibility(mQuantity == MAX_QUANTITY ? VISIBLE : GONE);
    }

    public int getQuantity() {
        return mQuantity;
    }

    /**
     * The other person's nickname as typed, without surrounding blanks.
     */
    public String getOtherName() {
        // The text is not cleared when the field is hidden, so going back to 1 still returns
        // whatever was typed before.
        return mOtherName.getText().toString().trim();
    }

    /**
     * Passing null stops the notifications.
     */
    public void setQuantityChangeNotify(QuantityChangeNotify notify) {
        mNotify = notify;
    }
}
