/*
 * Drop-down filter panel with two rows of mutually exclusive checkboxes, shown in a PopupWindow,
 * that remembers a separate choice for each tab. Clicks in either row only update a pending pair
 * of indices. confirm copies that pair into the current tab's saved slot and hands it to the
 * listener. Each showPopupWindow restores the saved pair first, so choices left unconfirmed are
 * dropped. Tapping the panel background dismisses the popup.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.interfaces.OnConfirmListener;

import java.util.List;

public class MatchFilterView extends LinearLayout implements View.OnClickListener {

	private PopupWindow mPopupWindow;

	@Bind({R.id.cmf_btn_all, R.id.cmf_btn_single, R.id.cmf_btn_doubles})
	List<CheckBox> cbs1;
	@Bind({R.id.cmf_btn_no_limit, R.id.cmf_btn_20, R.id.cmf_btn_25, R.id.cmf_btn_30,
			R.id.cmf_btn_35, R.id.cmf_btn_40, R.id.cmf_btn_45, R.id.cmf_btn_50})
	List<CheckBox> cbs2;
	int blackColor;

	private OnConfirmListener mOnConfirmListener;

	// 每个 tab 保存两行各自选中的下标
	// cbs1 下标：0: 全部， 1: 单打， 2: 双打
	// cbs2 下标：0: 不限， 1: 20， 2: 25， 3: 30， 4: 35，5: 40, 6: 45, 7: 50
	private int[][] mCheckPositions = new int[2][2];
	/**
	 * Row indices picked since the popup was last shown and not yet saved; checkLine1 writes slot
	 * 0 and checkLine2 writes slot 1.
	 */
	private int[] mTempPosition = new int[2];

	/**
	 * Selects the row of mCheckPositions. Only 0 and 1 exist, so any other value throws when the
	 * popup is shown or confirmed.
	 */
	private int mTabPosition;

	public MatchFilterView(Context context) {
		this(context, null);
	}

	public MatchFilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MatchFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		blackColor = context.getResources().getColor(R.color.text_black_secondary);
		setOrientation(LinearLayout.VERTICAL);
		View view = inflate(context, R.layout.custom_match_filter, this);
		// inflate with a root returns this view itself, so the generated binder fills this
		// instance's lists and click handlers.
		ButterKnife.bind(view);
		setClickable(true);
		// Clicks that land on the panel rather than on a child checkbox or button dismiss the
		// popup.
		setOnClickListener(this);
	}

	public void setOnConfirmListener(OnConfirmListener listener){
		mOnConfirmListener = listener;
	}

	public void setTabPosition(int tabPosition){
		this.mTabPosition = tabPosition;
	}

	public void showPopupWindow(View anchorView) {
		// Restoring the saved indices also resets mTempPosition, so confirming right away re-saves
		// the same pair.
		checkLine1(cbs1.get(mCheckPositions[mTabPosition][0]).getId());
		checkLine2(cbs2.get(mCheckPositions[mTabPosition][1]).getId());

		initPopupWindow(anchorView);
		// The popup is created on the first show and reused after that. It opens below the anchor,
		// shifted down by 50 pixels.
		mPopupWindow.showAsDropDown(anchorView, 0, 50);
	}

	private void initPopupWindow(View anchor) {
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(anchor.getContext());
			mPopupWindow.setContentView(this);
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(blackColor));
		}
	}

	@Override
	public void onClick(View view) {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}


	@OnClick({R.id.cmf_btn_all, R.id.cmf_btn_single, R.id.cmf_btn_doubles})
	public void cb1Click(View view) {
		checkLine1(view.getId());
	}

	@OnClick({R.id.cmf_btn_no_limit, R.id.cmf_btn_20, R.id.cmf_btn_25, R.id.cmf_btn_30,
			R.id.cmf_btn_35, R.id.cmf_btn_40, R.id.cmf_btn_45, R.id.cmf_btn_50})
	public void cb2Click(View view) {
		checkLine2(view.getId());
	}

	@OnClick(R.id.cmf_btn_confirm)
	public void confirm(View view) {
		mCheckPositions[mTabPosition][0] = mTempPosition[0];
		mCheckPositions[mTabPosition][1] = mTempPosition[1];
		if(mOnConfirmListener != null)
			mOnConfirmListener.onConfirm(mCheckPositions[mTabPosition]);
		mPopupWindow.dismiss();
	}

	/**
	 * Checks only the box whose id matches and unchecks the rest, so the row behaves like radio
	 * buttons. For example, cmf_btn_single sets mTempPosition[0] to 1. If no id matches, every box
	 * ends unchecked and the pending index is kept.
	 */
	private void checkLine1(int id) {
		for (int i = 0; i < cbs1.size(); i++) {
			if (id == cbs1.get(i).getId()) {
				mTempPosition[0] = i;
				cbs1.get(i).setChecked(true);
			} else {
				cbs1.get(i).setChecked(false);
			}
		}
	}

	private void checkLine2(int id) {
		for (int i = 0; i < cbs2.size(); i++) {
			if (id == cbs2.get(i).getId()) {
				mTempPosition[1] = i;
				cbs2.get(i).setChecked(true);
			} else {
				cbs2.get(i).setChecked(false);
			}
		}
	}

}
