package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

/**
 * A text that shows its first lines only, with a button below to expand it to the full text and
 * collapse it again. The button shows only when the text is longer than that.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 3;

    private TextView mText;
    private ImageView mButton;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mText = new TextView(context);
        mText.setTextSize(14);
        mText.setTextColor(getResources().getColor(R.color.text_black_secondary));
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mButton = new ImageView(context);
        mButton.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        addView(mButton, params);
    }

    /**
     * Shows the text collapsed.
     */
    public void setText(String text) {
        mCollapsed = true;
        mText.setText(text);
        requestLayout();
    }

    @Override
    public void onClick(View v) {
        mCollapsed = !mCollapsed;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured in full first, to learn whether the text needs the button at all.
        mButton.setVisibility(GONE);
        mText.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mText.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (mCollapsed) {
            mText.setMaxLines(COLLAPSED_LINES);
        }
        mButton.setImageResource(mCollapsed ? R.drawable.ic_expandable_textview_expand
                : R.drawable.ic_expandable_textview_collapse);
        mButton.setContentDescription(getResources().getString(mCollapsed ? R.string.expandable_text_view_expand
                : R.string.expandable_text_view_collapse));
        mButton.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
