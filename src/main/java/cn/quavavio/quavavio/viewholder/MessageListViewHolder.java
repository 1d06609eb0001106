/*
 * Holds the views of one message-list row and fills them on request. The constructor looks up the
 * title, time, message, icon and badge views once from the row view, and the setters then write
 * into them. setType picks the icon and title from a small type code. Time, message and badge come
 * from caller values, and those three setters do nothing when their view was not found in the
 * layout.
 */
package cn.quavavio.quavavio.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;

/**
 * 其他消息
 */
public class MessageListViewHolder {
    private TextView mTextTitle;
    private TextView mTextTime;
    private TextView mTextMessage;
    private ImageView mIcon;
    private TextView mIconNoti;
    public static MessageListViewHolder newInstance(View convertView) {
        return new MessageListViewHolder(convertView);
    }

    /**
     * Every lookup happens here, so the holder must be built from an inflated row whose layout
     * defines these ids; later setters never search the view again.
     */
    private MessageListViewHolder(View convertView) {
        mTextTitle =(TextView) convertView.findViewById(R.id.activity_message_list_text_title);
        mTextTime =(TextView) convertView.findViewById(R.id.activity_message_list_text_time);
        mTextMessage =(TextView) convertView.findViewById(R.id.activity_message_list_text_message);
        mIcon =(ImageView) convertView.findViewById(R.id.activity_message_list_ic);
        mIconNoti =(TextView) convertView.findViewById(R.id.activity_message_list_ic_noti);

    }

    /**
     * Codes 0 to 4 each set a matching icon and title pair; any other code changes neither, so a
     * reused row keeps what it showed before.
     */
    public void setType(int type) {
            if(mIcon!=null){
                switch (type) {
                    case 0:
                        mIcon.setImageResource(R.drawable.ic_message_list_comment);
                        mTextTitle.setText(R.string.activity_message_comment);
                        break;
                    case 1:
                        mIcon.setImageResource(R.drawable.ic_message_list_like);
                        mTextTitle.setText(R.string.activity_message_like);
                        break;
                    case 2:
                        mIcon.setImageResource(R.drawable.ic_message_list_coach);
                        mTextTitle.setText(R.string.activity_message_coach);
                        break;
                    case 3:
                        mIcon.setImageResource(R.drawable.ic_message_list_follow_me);
                        mTextTitle.setText(R.string.activity_message_follow);
                        break;
                    case 4:
                        mIcon.setImageResource(R.drawable.ic_message_list_official);
                        mTextTitle.setText(R.string.activity_message_official);
                        break;
                }
            }

    }

    public void setTime(String time) {
            if(mTextTime!=null){
                mTextTime.setText(time);
            }
    }
    public void setMessage(String message) {
            if(mTextMessage!=null){
                mTextMessage.setText(message);
            }
    }
    public void setIconNoti(int count) {
            if(mIconNoti!=null){
                // A count of 0 hides the badge and any other value shows it. The text is set
                // either way, so a count of 5 gives a visible "5".
                mIconNoti.setVisibility(0 ==count?View.GONE:View.VISIBLE);
                mIconNoti.setText(count+"");
            }
    }
}
