/*
 * An overlay that shows a loading indicator, an empty-result holder with a message, or neither, as
 * chosen through TempEmptyStatus. It inflates its layout once, finds both holders, and starts in
 * the loading state until a caller switches it.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.support.TempEmptyStatus;

/**
 * 显示加载中或空白提示的视图
 */
public class TempEmptyView extends FrameLayout {
    private View mEmptyView;
    private View mHolderEmpty;
    private View mHolderLoad;
    private TextView mTextEmpty;

    public TempEmptyView(Context context) {
        super(context);
        init(context);
    }

    public TempEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TempEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // This inflate overload attaches to this view and returns this view, so mEmptyView is this
        // view itself and the lookups search its children.
        mEmptyView = inflate(context, R.layout.temp_empty_view, this);
        mHolderEmpty = mEmptyView.findViewById(R.id.include_reload_holder);
        mHolderLoad = mEmptyView.findViewById(R.id.base_loading_layout_progress);
        mTextEmpty = (TextView) mHolderEmpty.findViewById(R.id.base_loading_layout_empty_text);
        setShowStatus(TempEmptyStatus.LOADING);
    }


    /**
     * The two holders are never both visible. HIDE hides both, EMPTY shows only the message holder
     * and LOADING shows only the progress holder. Any other constant leaves visibility as it was,
     * and a null status throws at the switch.
     */
    public void setShowStatus(TempEmptyStatus status) {
        switch (status) {
            case HIDE:
                mHolderLoad.setVisibility(GONE);
                mHolderEmpty.setVisibility(GONE);
                break;
            case EMPTY:
                mHolderLoad.setVisibility(GONE);
                mHolderEmpty.setVisibility(VISIBLE);
                break;
            case LOADING:
                mHolderLoad.setVisibility(VISIBLE);
                mHolderEmpty.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The null check covers a layout whose empty holder has no such text view. The text is set
     * even while that holder is hidden.
     */
    public void setTextEmpty(@StringRes int strRes) {
        if (mTextEmpty != null)
            mTextEmpty.setText(strRes);
    }

    public void setTextEmpty(String str) {
        if (mTextEmpty != null)
            mTextEmpty.setText(str);
    }
}
