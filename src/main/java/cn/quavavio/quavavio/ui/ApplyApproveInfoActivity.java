/*
 * Lets the user edit one text value in one of two modes, chosen by the intent's MIME type: a
 * 30-character mode when the type equals TYPE_INFO, and otherwise a 300-character mode with a
 * hint. onCreate binds the views, sets the toolbar title and calls the matching init method. That
 * method pre-fills the input from the "content" extra, caps its length, keeps a
 * remaining-characters counter in sync, and makes the complete button post a BaseStringEvent on
 * the default EventBus (code 0 or 1) and then finish. Each init method also focuses the input and
 * toggles the keyboard. onCreate then walks the content view tree so that touching any view other
 * than an EditText hides the keyboard.
 */
package cn.quavavio.quavavio.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.event.BaseStringEvent;
import cn.quavavio.quavavio.util.BaseActivity;
import cn.quavavio.quavavio.util.CustomToolBar;

import de.greenrobot.event.EventBus;

public class ApplyApproveInfoActivity extends BaseActivity implements View.OnTouchListener {

    public static final String TYPE_INFO = "ti";
    public static final String TYPE_EX = "te";

    private LinearLayout mContent;
    private TextView mTextCount;
    private EditText mInputText;
    private View mButtonComplete;

    private InputMethodManager mIMM;

    private String mType;

    /**
     * Passed to showOrHideSoftInput in place of bare true/false literals.
     */
    private final boolean SHOW = true;
    private final boolean HIDE = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apply_approve_info);

        mContent = (LinearLayout) findViewById(R.id.activity_apply_approve_info_content);
        mTextCount = (TextView) findViewById(R.id.activity_apply_approve_info_text_count);
        mInputText = (EditText) findViewById(R.id.activity_apply_approve_info_input);
        mButtonComplete = findViewById(R.id.activity_apply_approve_info_button);

        // The mode comes from Intent.getType, not from an extra, so callers must call setType on
        // the intent.
        mType = getIntent().getType();
        mIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Calling equals on the constant means a null type does not throw; null or any other value
        // selects the experience mode.
        if (TYPE_INFO.equals(mType)) {
            CustomToolBar.custom(this, R.string.activity_apply_approve_info_title);
            initInformation();
        } else {
            CustomToolBar.custom(this, R.string.activity_apply_approve_info_ex_title);
            initExperience();
        }

        hideSoftInputOutside(mContent);
    }

    /**
     * 初始化个人信息
     */
    private void initInformation() {
        String mInformationStr = getIntent().getStringExtra("content");
        mInputText.setText(mInformationStr);
        // The length filter rejects edits that would go past 30 characters, and the counter shows
        // 30 minus the current length, so 12 typed characters display 18.
        mInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mTextCount.setText(String.format(getString(R.string.activity_apply_approve_info_text_count), (30 - mInputText.length())));

        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter is recomputed from the whole field length on every change, not from
                // the start/before/count deltas.
                mTextCount.setText(String.format(getString(R.string.activity_apply_approve_info_text_count),
                        (30 - mInputText.length())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mButtonComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 0 tells subscribers this result is the information text (the experience
                // mode posts 1); the text is trimmed, so input made only of spaces is posted as an
                // empty string.
                EventBus.getDefault().post(new BaseStringEvent(mInputText.getText().toString().trim(), 0));
                finish();
            }
        });

        showOrHideSoftInput(SHOW);
    }

    /**
     * 初始化履历详情
     */
    private void initExperience() {
        String mInformationStr = getIntent().getStringExtra("content");
        mInputText.setText(mInformationStr);
        // Same flow as initInformation, but with a 300-character cap, so 120 typed characters
        // leave 180 on the counter.
        mInputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        mInputText.setHint(R.string.activity_apply_approve_info_ex_hint);
        mTextCount.setText(String.format(getString(R.string.activity_apply_approve_info_ex_text_count), (300 - mInputText.length())));

        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextCount.setText(String.format(getString(R.string.activity_apply_approve_info_ex_text_count),
                        (300 - mInputText.length())));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mButtonComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 1 marks the experience text for subscribers of BaseStringEvent.
                EventBus.getDefault().post(new BaseStringEvent(mInputText.getText().toString().trim(), 1));
                finish();
            }
        });

        showOrHideSoftInput(SHOW);
    }

    /**
     * 递归循环所有子控件，并设置点击监听，注意：单纯的EditText不进行触摸监听
     */
    private void hideSoftInputOutside(View view) {
        // EditText views are skipped so that touching the input itself does not dismiss the
        // keyboard.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(this);
        }

        // Recurses depth-first into every child, so nested layouts under mContent also get the
        // listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                hideSoftInputOutside(innerView);
            }
        }
    }

    /**
     * the "SHOW" will show this {@link #mInputText} and show the system IME,
     * <p/>
     * the "HIDE" will hide it.
     *
     * @param showOrHide {@link #SHOW}or{@link #HIDE}
     */
    private void showOrHideSoftInput(boolean showOrHide) {
        if (showOrHide) {
            // Focus must move to the input before the keyboard is toggled, so that typing goes
            // into this field.
            mInputText.requestFocus();
            // toggleSoftInput flips the current keyboard state instead of forcing it on, with
            // HIDE_IMPLICIT_ONLY as the hide flag.
            mIMM.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        } else {
            // Uses the input's window token, so this works no matter which view was touched.
            mIMM.hideSoftInputFromWindow(mInputText.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        showOrHideSoftInput(HIDE);
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
