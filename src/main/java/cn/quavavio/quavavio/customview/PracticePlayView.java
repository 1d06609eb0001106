/*
 * Switches between a play icon and a text label inside an inflated layout, with one visible at a
 * time, and starts in the not-playing state.
 */
package cn.quavavio.quavavio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.quavavio.quavavio.R;

public class PracticePlayView extends FrameLayout {
    private View mPlayIcon;
    private View mPlayText;

    public PracticePlayView(Context context) {
        super(context);
        init(context);
    }

    public PracticePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PracticePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout to this view and returns this view, so the
     * lookups search the attached children. The final call shows the icon and hides the text.
     */
    private void init(Context context){
        View view = LayoutInflater.from(context)
                .inflate(R.layout.custom_practice_play_view, this);
        mPlayIcon = view.findViewById(R.id.custom_practice_play_view_icon);
        mPlayText = view.findViewById(R.id.custom_practice_play_view_text);
        setIsPlaying(false);
    }

    /**
     * Playing shows the text and removes the icon from layout; not playing does the reverse.
     */
    public void setIsPlaying(boolean isPlaying){
        if(isPlaying){
            mPlayIcon.setVisibility(GONE);
            mPlayText.setVisibility(VISIBLE);
        }else{
            mPlayIcon.setVisibility(VISIBLE);
            mPlayText.setVisibility(GONE);
        }
    }
}
