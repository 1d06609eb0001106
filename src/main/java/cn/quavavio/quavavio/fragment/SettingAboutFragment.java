/*
 * Shows the app's version name and three buttons: rate the app in a market app, open a feedback
 * screen, and dial a contact number. The version is read from the package manager in onCreate,
 * before onViewCreated formats it into the text view, and a single click listener routes the
 * buttons by view id.
 */
package cn.quavavio.quavavio.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.ui.SettingDetailActivity;

public class SettingAboutFragment extends Fragment implements View.OnClickListener {

    public static SettingAboutFragment newInstance() {
        return new SettingAboutFragment();
    }

    // Data
    private Activity mActivity;

    private String mVersionName;

    // View
    private TextView mTextVersion;
    private View mButtonMark1;
    private View mButtonMark2;
    private View mButtonContactUs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        try {
            // If the package lookup fails, mVersionName stays null and that null is what gets
            // formatted into the version text.
            mVersionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_about, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTextVersion = (TextView) view.findViewById(R.id.fragment_setting_about_text);
        mButtonMark1 = view.findViewById(R.id.fragment_setting_about_button1);
        mButtonMark2 = view.findViewById(R.id.fragment_setting_about_button2);
        mButtonContactUs = view.findViewById(R.id.fragment_setting_about_button_contact_us);
        mButtonMark1.setOnClickListener(this);
        mButtonMark2.setOnClickListener(this);
        mButtonContactUs.setOnClickListener(this);

        // The version name fills the placeholder in the activity_setting_about_app_name string.
        mTextVersion.setText(String.format(getString(R.string.activity_setting_about_app_name), mVersionName));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fragment_setting_about_button1:
                try {
                    // The market URI names this app's own package, so the store opens on this
                    // app's page.
                    Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    // FLAG_ACTIVITY_NEW_TASK starts the market app in its own task rather than on
                    // top of this one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    // This catch covers the case where no installed app handles the market URI,
                    // which is only logged.
                    Log.e("courtapp", "has no market");
                }
                break;
            case R.id.fragment_setting_about_button2:
                intent = new Intent(mActivity, SettingDetailActivity.class);
                // The intent already names its target class, so this type does not affect which
                // activity opens; it only travels with the intent to SettingDetailActivity.
                intent.setType("feedback");
                startActivity(intent);
                break;

            case R.id.fragment_setting_about_button_contact_us:
                // ACTION_DIAL opens the dialer with the number filled in and places no call
                // itself, so no call permission is needed; unlike the market case, a failure here
                // is not caught.
                Intent contactIntent = new Intent(Intent.ACTION_DIAL
                        , Uri.parse("tel:01000000000"));
                startActivity(contactIntent);

                break;
        }
    }
}
