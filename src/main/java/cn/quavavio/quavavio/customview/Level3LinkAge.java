/*
 * Shows a three-row cascading filter of radio buttons in which each row appears only after a
 * choice in the row above it. Selections are kept as indices in the shared Level3FilterBean
 * singleton, with -1 meaning nothing is chosen in that row. A click first updates row visibility
 * and writes the new indices to the bean, clearing every row below the clicked one.
 * changeSelectState then reads the bean back and sets each button's check state from it. Creating
 * any instance resets the shared bean.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.Level3FilterBean;

public class Level3LinkAge extends LinearLayout implements View.OnClickListener{
	private Level3FilterBean bean;
	private View view;
	/**
	 * Rows in display order: age, course times, course range. Only row 0 is visible until
	 * something is clicked.
	 */
	private RadioGroup[] radioGroups;
	/**
	 * Flat list of the seven buttons, grouped by row: indices 0-1 belong to row 0, 2-3 to row 1
	 * and 4-6 to row 2. onClick and changeSelectState both depend on this grouping.
	 */
	private RadioButton[] radioButtons;

	public Level3LinkAge(Context context) {
		super(context);
		init(context);
	}

	public Level3LinkAge(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public Level3LinkAge(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}


	private void init(Context context){
		// The bean is shared, so resetting it here also clears any selection made through an
		// earlier instance.
		bean = Level3FilterBean.getInstance();
		// -1 表示未选中
		bean.reset(-1,-1,-1);
		// The layout is inflated without attaching, so the returned view is the layout's own root,
		// and it is added to this layout explicitly below.
		view = LayoutInflater.from(context).inflate(R.layout.level3linkage_layout, this, false);

		radioGroups = new RadioGroup[3];
		radioGroups[0] = (RadioGroup) view.findViewById(R.id.popup_filter_grade_by_age);
		radioGroups[1] = (RadioGroup) view.findViewById(R.id.popup_filter_grade_by_course_times);
		radioGroups[2] = (RadioGroup) view.findViewById(R.id.popup_filter_grade_by_course_range);

		radioButtons = new RadioButton[7];
		radioButtons[0] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_age_12down);
		radioButtons[1] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_age_12up);
		radioButtons[2] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_course_times_10down);
		radioButtons[3] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_course_times_10up);
		radioButtons[4] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_course_range_primary);
		radioButtons[5] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_course_range_intermediate);
		radioButtons[6] = (RadioButton) view.findViewById(R.id.popup_filter_grade_by_course_range_advanced);

		radioGroups[0].setVisibility(VISIBLE);
		radioGroups[1].setVisibility(GONE);
		radioGroups[2].setVisibility(GONE);


		requestLayout();
		addView(view);

		// Every button routes to onClick on this view, which drives both the bean update and the
		// visibility changes.
		for (int i = 0;i < radioButtons.length;i++)
			radioButtons[i].setOnClickListener(this);
	}


	public void setItemChecked(RadioButton btn,boolean status){
		btn.setChecked(status);
	}

	/**
	 * Maps each stored index to its button. For row 2, grade 1 checks radioButtons[5] and unchecks
	 * 4 and 6. An index outside the handled values leaves that row's buttons as they are.
	 */
	private void changeSelectState(){
		int group1CheckItem = bean.getGroup1CheckItem();
		int group2CheckItem = bean.getGroup2CheckItem();
		int grade = bean.getGroup3CheckItem();

		radioGroups[0].check(group1CheckItem);
		radioGroups[1].check(group2CheckItem);
		radioGroups[2].check(grade);


		if(group1CheckItem == -1){
			setItemChecked(radioButtons[0],false);
			setItemChecked(radioButtons[1],false);
		}else if(group1CheckItem == 0){
			setItemChecked(radioButtons[0],true);
			setItemChecked(radioButtons[1],false);
		}else if(group1CheckItem == 1){
			setItemChecked(radioButtons[0],false);
			setItemChecked(radioButtons[1],true);
		}
		if(group2CheckItem == -1){
			setItemChecked(radioButtons[2],false);
			setItemChecked(radioButtons[3],false);
		}else if(group2CheckItem == 0){
			setItemChecked(radioButtons[2],true);
			setItemChecked(radioButtons[3],false);
		}else if(group2CheckItem == 1){
			setItemChecked(radioButtons[2],false);
			setItemChecked(radioButtons[3],true);
		}
		if(grade == -1){
			setItemChecked(radioButtons[4],false);
			setItemChecked(radioButtons[5],false);
			setItemChecked(radioButtons[6],false);
		}else if(grade == 0){
			setItemChecked(radioButtons[4],true);
			setItemChecked(radioButtons[5],false);
			setItemChecked(radioButtons[6],false);
		}else if(grade == 1){
			setItemChecked(radioButtons[4],false);
			setItemChecked(radioButtons[5],true);
			setItemChecked(radioButtons[6],false);
		}else if(grade == 2){
			setItemChecked(radioButtons[4],false);
			setItemChecked(radioButtons[5],false);
			setItemChecked(radioButtons[6],true);
		}
	}


	@Override
	public void onClick(View v) {

		RadioButton btn = (RadioButton) v;
		// A row-0 choice reveals row 1, hides row 2 and clears both lower rows, so changing age
		// forces the later choices to be made again.
		if(btn == radioButtons[0] || btn == radioButtons[1]){
			radioGroups[0].setVisibility(VISIBLE);
			radioGroups[1].setVisibility(VISIBLE);
			radioGroups[2].setVisibility(GONE);

			if(btn == radioButtons[0]) bean.reset(0, -1, -1);
			else if(btn == radioButtons[1])bean.reset(1, -1, -1);

		}else if(btn == radioButtons[2] || btn == radioButtons[3]){

			radioGroups[0].setVisibility(VISIBLE);
			radioGroups[1].setVisibility(VISIBLE);
			radioGroups[2].setVisibility(VISIBLE);

			// A row-1 choice keeps the stored row-0 index and clears row 2. For example, choosing
			// age 12up and then course times 10up leaves the bean holding (1, 1, -1).
			if(btn == radioButtons[2]) bean.reset(bean.getGroup1CheckItem(), 0, -1);
			else if(btn == radioButtons[3])bean.reset(bean.getGroup1CheckItem(), 1, -1);

		}else if(btn == radioButtons[4] || btn == radioButtons[5] || btn == radioButtons[6]){
			radioGroups[0].setVisibility(VISIBLE);
			radioGroups[1].setVisibility(VISIBLE);
			radioGroups[2].setVisibility(VISIBLE);

			// A row-2 choice keeps both upper indices and replaces only the grade.
			if(btn == radioButtons[4]) bean.reset(bean.getGroup1CheckItem(), bean.getGroup2CheckItem(), 0);
			else if(btn == radioButtons[5])bean.reset(bean.getGroup1CheckItem(), bean.getGroup2CheckItem(), 1);
			else if(btn == radioButtons[6])bean.reset(bean.getGroup1CheckItem(), bean.getGroup2CheckItem(), 2);
		}

		// This runs after the bean update so the displayed checks reflect the stored indices, not
		// just the button that was tapped.
		changeSelectState();
	}
}
