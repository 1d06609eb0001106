/*
 * A checkable row that inflates a title, a description badge and a checkbox, and lays itself out
 * as a full-width row of base_button_size height. The row is vertically centred, with dimen_basic4
 * padding on both sides. Its checkbox is not clickable, so a tap on it does not toggle it by
 * itself. setDesc picks the description background from one of two colour constants.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.SomeUtils;

public class CheckClassLinearLayout extends CheckableLinearLayout {
    /**
     * Only this constructor calls init, and the other two chain into it, so every construction
     * path inflates the layout exactly once.
     */
    public CheckClassLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public CheckClassLinearLayout(Context context) {
        this(context,null);
    }
    public CheckClassLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private TextView mTitle;
    private TextView mDesc;
    private CheckBox mCheckBox;

    private boolean mChecked = false;

    private void init(Context context){
        View view = inflate(context, R.layout.check_class_linear_layout,this);
        mTitle = (TextView) view.findViewById(R.id.checkable_linear_layout_title);
        mDesc = (TextView) view.findViewById(R.id.checkable_linear_layout_desc);
        mCheckBox = (CheckBox) view.findViewById(R.id.checkable_linear_layout_check);

        mCheckBox.setClickable(false);
        mCheckBox.setChecked(false);

        // Set in code, so the row gets its full width and fixed height even when it is built
        // without XML.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, SomeUtils.getDimensionPixelSize(R.dimen.base_button_size));
        setLayoutParams(lp);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = SomeUtils.getDimensionPixelSize(R.dimen.dimen_basic4);
        setPadding(padding, 0, padding, 0);
    }

    public static final int GREEN = 55;
    public static final int ORANGE = 56;
    public void setTitle(String s){
        mTitle.setText(s);
    }
    /**
     * Only GREEN selects the green background; ORANGE and any other value fall to orange, e.g. 0
     * shows orange.
     */
    public void setDesc(String s,int color){
        if (color == GREEN)
        mDesc.setBackgroundResource(R.drawable.discount_green);
        else
            mDesc.setBackgroundResource(R.drawable.discount_orange);
        mDesc.setText(s);
    }
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked};

}
