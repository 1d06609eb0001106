/*
 * Shows a full-screen guide overlay. A holder view is pushed down by the given height, and
 * pressing the button writes "showcase" as false into the settings preferences and closes the
 * dialog.
 */
package cn.quavavio.quavavio.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.BaseApplication;
import cn.quavavio.quavavio.util.SomeUtils;

public class ShowCaseDialog extends DialogFragment
        implements View.OnClickListener {

    private View mHolder1;
    private int mCount;
    /**
     * Height in dp, passed through the arguments so it survives recreation.
     */
    private int mHeight;

    public static ShowCaseDialog newInstance(int height) {
        ShowCaseDialog dialog = new ShowCaseDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("height", height);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullSizeDialogStyle);
        mHeight = getArguments().getInt("height");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.show_case_1, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHolder1 = view.findViewById(R.id.show_case_holder1);
        view.findViewById(R.id.show_case_button).setOnClickListener(this);
        // Top padding is the given height minus 54 dp, converted to pixels: a height of 200 gives
        // 146 dp. A height below 54 gives a negative value.
        mHolder1.setPadding(0, (int)SomeUtils.dp2px(mHeight - 54), 0, 0);
        showHolder();
    }

    private void showHolder(){
        // mCount changes only in onClick, just before the dialog closes, so it is 0 whenever the
        // view is built and the holder shows.
        mHolder1.setVisibility(mCount == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        mCount++;
        BaseApplication.getApplication().getSettingSP()
                .edit().putBoolean("showcase", false)
                .apply();
        // The state-loss variant lets the dismissal go through even after the activity has saved
        // its state.
        dismissAllowingStateLoss();
    }
}
