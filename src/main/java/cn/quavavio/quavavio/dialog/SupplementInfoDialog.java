/*
 * Asks the user whether they play tennis and, if so, at what level, then posts both answers to the
 * server when the submit button is pressed. The radio group sets the liked flag and shows or hides
 * the level picker. The picker maps its index to a level string. The positive button's handler
 * sends the two stored strings through VolleyHelper.
 */
package cn.quavavio.quavavio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioGroup;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.VolleyHelper;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 补全个人信息的Dialog
 */
public class SupplementInfoDialog extends DialogFragment
        implements DialogInterface.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        NumberPicker.OnValueChangeListener {

    private View mPickerHolder;
    /**
     * Sent as "like_tennis". It holds "1" or "0", and stays "0" until a radio button is checked.
     */
    private String mLiked = "0";
    /**
     * Sent as "tennis_grade". It starts at "1.0", the level for picker index 0, so an untouched
     * picker matches the value sent.
     */
    private String mLevel = "1.0";
    private View mView;

    public static SupplementInfoDialog newInstance() {
        return new SupplementInfoDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelling off, the back key and outside taps do not close the dialog, so the
        // submit button is the only way out.
        setCancelable(false);
        mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_supplement_info, null);
        RadioGroup rg = (RadioGroup) mView.findViewById(R.id.dialog_supplement_info_rg);
        mPickerHolder = mView.findViewById(R.id.dialog_supplement_info_holder_picker);
        rg.setOnCheckedChangeListener(this);

        NumberPicker np = (NumberPicker) mView.findViewById(R.id.dialog_supplement_info_picker);
        String[] values = getResources().getStringArray(R.array.dialog_supplement_info_picker);
        // The displayed values are set while min and max are both 0. When setMaxValue(8) runs,
        // NumberPicker requires the array to hold at least nine entries, one for each index from 0
        // to 8.
        np.setDisplayedValues(values);
        np.setMinValue(0);
        np.setMaxValue(8);
        // No wrapping, so indices 0 and 8 are hard ends.
        np.setWrapSelectorWheel(false);
        np.setOnValueChangedListener(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("亲爱的用户")
                .setView(mView)
                .setPositiveButton(R.string.activity_setting_feedback_button_submit
                        , this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The level is sent even when "0" is chosen; it is whatever the picker last held. Network
        // errors are reported with a short message.
        Map<String, String> params = new HashMap<>();
        params.put("like_tennis", mLiked);
        params.put("tennis_grade", mLevel);
        VolleyHelper.post(AppContent.SAVE_TENNIS_GRADE, params, new VolleyHelper.Callback() {
            @Override
            public void success(String response) {
                MyToast.showShortToast(R.string.dialog_submit_success);
            }

            @Override
            public void error(VolleyError error) {
                MyToast.showConnectError();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The null check covers calls made before onCreateDialog has found the holder. Ids other
        // than the two radio buttons leave both the visibility and mLiked unchanged.
        if (mPickerHolder != null) {
            if (checkedId == R.id.dialog_supplement_info_rb1) {
                mPickerHolder.setVisibility(View.VISIBLE);
                mLiked = "1";
            }else if (checkedId == R.id.dialog_supplement_info_rb2) {
                mPickerHolder.setVisibility(View.GONE);
                mLiked = "0";
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Index n maps to 1.0 + 0.5 × n: index 3 gives "2.5" and index 8 gives "5.0". Any other
        // value leaves mLevel as it was.
        switch (newVal){
            case 0:
                mLevel = "1.0";
                break;
            case 1:
                mLevel = "1.5";
                break;
            case 2:
                mLevel = "2.0";
                break;
            case 3:
                mLevel = "2.5";
                break;
            case 4:
                mLevel = "3.0";
                break;
            case 5:
                mLevel = "3.5";
                break;
            case 6:
                mLevel = "4.0";
                break;
            case 7:
                mLevel = "4.5";
                break;
            case 8:
                mLevel = "5.0";
                break;
        }
    }
}
