/*
 * Shows a title, a text box capped at 200 characters with a live counter, and a confirm button,
 * then passes the entered text to a caller-supplied callback. Both newInstance variants write the
 * title, hint and button text into static fields. Any instance therefore shows the values from the
 * latest call when onViewCreated builds its view. A confirm click reports empty input through
 * noContent; otherwise it passes the text to confirm and closes the dialog. The text watcher
 * updates the counter and trims input past the limit.
 */
package cn.quavavio.quavavio.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.interfaces.TeacherCancelCourseCallback;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.StringCheckUtil;

public class TeacherCancelCourseDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private TeacherCancelCourseCallback mTeacherCancelCourseCallback;
    private TextView title;
    private EditText inputContent;
    private Button confirm;
    /**
     * Static, so these are shared by every instance and are not saved with the fragment. They are
     * read in onViewCreated.
     */
    private static String dialogTitle;
    private static String editTextHint;
    private static String btnText;

    /**
     * Holds the CharSequence passed to beforeTextChanged. afterTextChanged uses its length for
     * both the counter and the limit check.
     */
    private CharSequence titleTemp;//设置记录
    private int titleStart;
    private int titleEnd;
    private TextView inputHint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_teacher_cancel_course, container, false);
    }

    /**
     * 用字符串资源id初始化
     *
     * @param resId_dialogTitle  作为dialog 的标题
     * @param resId_editTextHint eidttext的提示文字
     * @param resId_btnText      button的文字
     */
    public static TeacherCancelCourseDialog newInstance(int resId_dialogTitle, int resId_editTextHint, int resId_btnText) {
        // Resolves the ids through the application's resources at creation time, so the strings
        // are fixed in the locale current at that moment.
        Resources res = BaseApplication.getApplication().getResources();
        TeacherCancelCourseDialog dialog = new TeacherCancelCourseDialog();
        dialogTitle = res.getString(resId_dialogTitle);
        editTextHint = res.getString(resId_editTextHint);
        btnText = res.getString(resId_btnText);
        return dialog;
    }

    /**
     * 用字符串初始化
     *
     * @param dialogTitle  作为dialog 的标题
     * @param editTextHint eidttext的提示文字
     * @param btnText      button的文字
     */
    public static TeacherCancelCourseDialog newInstance(String dialogTitle, String editTextHint, String btnText) {
        TeacherCancelCourseDialog dialog = new TeacherCancelCourseDialog();
        TeacherCancelCourseDialog.dialogTitle = dialogTitle;
        TeacherCancelCourseDialog.editTextHint = editTextHint;
        TeacherCancelCourseDialog.btnText = btnText;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        int width = getResources().getDisplayMetrics().widthPixels;
        // The window width is eight ninths of the screen width: 1080 pixels gives 960.
        window.setLayout(width * 8 / 9, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        confirm = (Button) view.findViewById(R.id.dialog_teacher_cancel_course_confirm);
        confirm.setOnClickListener(this);
        title = (TextView) view.findViewById(R.id.dialog_teacher_cancel_course_title);
        inputContent = (EditText) view.findViewById(R.id.dialog_teacher_cancel_course_input);
        inputHint = (TextView) view.findViewById(R.id.dialog_teacher_cancel_course_input_hint);
        title.setText(dialogTitle);
        inputContent.setHint(editTextHint);
        confirm.setText(btnText);
        inputContent.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        // With no callback set, clicks do nothing and the dialog stays open.
        if (mTeacherCancelCourseCallback != null) {
            switch (v.getId()) {
                case R.id.dialog_teacher_cancel_course_confirm:
                    // On empty input the dialog stays open, and the caller can prompt the user
                    // through noContent.
                    if (StringCheckUtil.isEmpty(inputContent.getText().toString())) {
                        mTeacherCancelCourseCallback.noContent();
                    } else {
                        mTeacherCancelCourseCallback.confirm(inputContent.getText().toString());
                        dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * 外界回调的监听器
     *
     * @param callback {@link TeacherCancelCourseCallback}
     */
    public void setCheckListener(TeacherCancelCourseCallback callback) {
        mTeacherCancelCourseCallback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        titleTemp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        titleStart = inputContent.getSelectionStart();
        titleEnd = inputContent.getSelectionEnd();
        // The counter shows the length followed by "/200", for example "37/200".
        inputHint.setText(titleTemp.length()+"/200");
        if (titleTemp.length() > 200) {
            MyToast.showShortToast("您输入的字数已超过限制");
            // Over the limit, the code removes everything from one character before the selection
            // start up to the selection end. With the cursor collapsed at 201, this removes the
            // character at index 200. The text is then set back on the field and the cursor is
            // moved to the saved start.
            s.delete(titleStart - 1, titleEnd);
            int tempSelection = titleStart;
            inputContent.setText(s);
            inputContent.setSelection(tempSelection);
        }

    }

}
