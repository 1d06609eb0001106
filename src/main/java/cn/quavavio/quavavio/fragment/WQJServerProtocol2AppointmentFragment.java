/*
 * Shows a terms page in a WebView on the appointment screen and takes over the activity's shared
 * toolbar while it is on screen. onCreateView runs initView to set up the toolbar and the WebView,
 * then initData to load AppContent.WQJ_SERVER_PROTOCOL. onHiddenChanged applies the same toolbar
 * state again each time the fragment is shown. The toolbar back button uses this fragment as its
 * click listener.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.AppContent;

public class WQJServerProtocol2AppointmentFragment extends Fragment implements View.OnClickListener{
    /**
     * Assigned only in initView, so any use must come after onCreateView has called initView.
     */
    private WebView mWebView;



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible. The toolbar views belong to the activity
        // and are found by id, so the container, back button, title and right button are set again
        // here. Nothing is restored when the fragment is hidden.
        if (!hidden){
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
            View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
            TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
            title.setVisibility(View.VISIBLE);
            title.setText("网球家服务条款");
            View right = getActivity().findViewById(R.id.toolbar_publish_all_right);
            right.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_wqjserver_protocol, null);
        // initView must run before initData: initData uses mWebView, which initView assigns, so
        // swapping the two calls would throw a NullPointerException.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        mWebView.loadUrl(AppContent.WQJ_SERVER_PROTOCOL);
    }

    private void initView(View view) {
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.VISIBLE);
        View back = getActivity().findViewById(R.id.toolbar_publish_all_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_publish_all_title);
        title.setVisibility(View.VISIBLE);
        title.setText("网球家服务条款");
        View right = getActivity().findViewById(R.id.toolbar_publish_all_right);
        right.setVisibility(View.GONE);

        mWebView = (WebView) view.findViewById(R.id.fragment_wqjserver_protocol_webview);
        mWebView.getSettings().setJavaScriptEnabled(false);//不支持JavaScript
        mWebView.getSettings().setSupportZoom(false);//不支持缩放
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应
        mWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);//较大字体

    }

    /**
     * 控件点击
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toolbar_publish_all_back://返回
                // Pops the top entry of the activity's fragment back stack. Any other view id
                // matches no case and is ignored.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
