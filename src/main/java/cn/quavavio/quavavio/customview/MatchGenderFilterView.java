/*
 * A three-option gender filter panel shown inside a full-screen PopupWindow. It remembers one
 * chosen option index per tab in mTempPosition, indexed by mTabPosition, so setTabPosition selects
 * which slot is read and written. showPopupWindow first re-checks the stored option for the
 * current tab, builds the popup on first use, and drops it 50 pixels below the anchor. Tapping an
 * option checks only that box and records its index. confirm passes the whole array to the
 * OnConfirmListener and closes the popup, while a tap on the panel outside its controls closes it
 * without notifying anyone.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.interfaces.OnConfirmListener;

import java.util.List;

public class MatchGenderFilterView extends LinearLayout implements View.OnClickListener {
    @Bind({R.id.cmgf_btn_0, R.id.cmgf_btn_1, R.id.cmgf_btn_2})
    List<CheckBox> mCheckBoxes;
    /**
     * Selects the slot of mTempPosition in use; it starts at 0 until setTabPosition changes it.
     */
    private int mTabPosition;
    /**
     * Four slots, one per tab, so the tab position must be 0 to 3 or indexing throws. Each slot
     * holds a box index from 0 to 2 and starts at 0, which is the first box.
     */
    private int[] mTempPosition = new int[4];
    private PopupWindow mPopupWindow;
    int blackColor;
    private OnConfirmListener mListener;

    public MatchGenderFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MatchGenderFilterView(Context context) {
        this(context, null);
    }

    public MatchGenderFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        blackColor = getContext().getResources().getColor(R.color.text_black_secondary);
        setOrientation(LinearLayout.VERTICAL);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.custom_match_gender_filter, this);
        ButterKnife.bind(this, root);
        // Making the panel clickable with itself as listener routes taps on its empty area to
        // onClick, which dismisses the popup.
        setClickable(true);
        setOnClickListener(this);
    }

    @OnClick({R.id.cmgf_btn_0, R.id.cmgf_btn_1, R.id.cmgf_btn_2})
    public void onCheck(View v) {
        checkChange(v.getId());
    }

    @OnClick(R.id.cmgf_btn_confirm)
    public void confirm() {
        // The array itself is passed, so a listener that keeps it sees later selections.
        if (mListener != null) {
            mListener.onConfirm(mTempPosition);
        }
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Works like a radio group: only the box whose id matches becomes checked, and its index is
     * stored in the current tab's slot. Example: on tab 2, tapping cmgf_btn_1 sets
     * mTempPosition[2] to 1. An id that matches no box unchecks all three and leaves the slot
     * unchanged.
     */
    private void checkChange(int resourceId) {
        for (int i = 0; i < mCheckBoxes.size(); i++) {
            if (mCheckBoxes.get(i).getId() == resourceId) {
                mTempPosition[mTabPosition] = i;
                mCheckBoxes.get(i).setChecked(true);
            } else {
                mCheckBoxes.get(i).setChecked(false);
            }
        }
    }

    /**
     * The window is built only once; later calls reuse it, with the context of the first anchor.
     * Being focusable and outside-touchable with a background drawable lets touches outside it
     * dismiss it.
     */
    private void initPopupWindow(View anchor) {

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(anchor.getContext());
            mPopupWindow.setContentView(this);
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(blackColor));
        }
    }


    public void showPopupWindow(View anchor) {
        // The three boxes are shared across tabs and still show the last choice made, so they are
        // reset from the current tab's stored index before each showing.
        checkChange(mCheckBoxes.get(mTempPosition[mTabPosition]).getId());
        initPopupWindow(anchor);
        mPopupWindow.showAsDropDown(anchor, 0, 50);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mListener = listener;
    }

    /**
     * There is no bounds check here; a position above 3 fails at the next mTempPosition access.
     */
    public void setTabPosition(int position) {
        mTabPosition = position;
    }
}
