/*
 * Shows the users who liked a dynamic, each row with an avatar, nickname and title. Tapping an
 * avatar opens that user's dynamics screen when someone is signed in, and otherwise opens sign-in.
 * The context is taken from the list on the first bind and reused for inflating rows and starting
 * activities.
 */
package cn.quavavio.quavavio.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.DynamicLikeListBean;
import cn.quavavio.quavavio.customview.AvatarView;
import cn.quavavio.quavavio.ui.MyDynamicsActivityTemp;
import cn.quavavio.quavavio.ui.SignInActivity;
import cn.quavavio.quavavio.util.BaseApplication;

import java.util.ArrayList;

public class DynamicLikeListAdapter extends BaseAdapter {

    private ArrayList<DynamicLikeListBean.DataEntity> mItems;
    /**
     * Taken from the parent on the first getView; the click handler and goToSignIn use it, and
     * they are only reachable from a row that has been bound.
     */
    private Context mContext;


    public DynamicLikeListAdapter(ArrayList<DynamicLikeListBean.DataEntity> items) {
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if(mContext == null){
            mContext = viewGroup.getContext();
        }
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_dynamics_like_list,viewGroup,false);
            holder = new ViewHolder();
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The three views are looked up again on every bind, recycled or not, so the holder always
        // points at this row's views.
        holder.mImageAvatar = (AvatarView)view.findViewById(R.id.activity_dynamics_like_list_image_avatar);
        holder.mTextUsername = (TextView)view.findViewById(R.id.activity_dynamics_like_list_text_username);
        holder.mTextVip = (TextView)view.findViewById(R.id.activity_dynamics_like_list_text_vip);

        holder.mImageAvatar.setAvatar(mItems.get(i).getGravatar(),
                                      mItems.get(i).getIs_special_user(),
                                      mItems.get(i).getIs_vip(),
                                      mItems.get(i).getUid());

        holder.mTextUsername.setText(mItems.get(i).getNickname());
        if(mItems.get(i).getVip_title() != null){
            holder.mTextVip.setText(mItems.get(i).getVip_title());
        }else{
            // recycled rows must not keep the previous item's title
            holder.mTextVip.setText("");
        }

        // A fresh listener on each bind captures this position, so a recycled row opens the user
        // it currently shows.
        holder.mImageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BaseApplication.getApplication().isLogged()){
                    // Passes the liked user's uid and VIP flag to build the start intent.
                    mContext.startActivity(MyDynamicsActivityTemp.getStartIntent(mItems.get(i).getUid(),mItems.get(i).getIs_vip()));
                }else{
                    goToSignIn();
                }
            }
        });
        return view;
    }

    static class ViewHolder{
        private AvatarView mImageAvatar;
        private TextView mTextUsername;
        private TextView mTextVip;
    }

    /**
     * Starts sign-in from the stored context with the "NeedStay" extra set to true.
     */
    private void goToSignIn(){
        Intent intent = new Intent(mContext,SignInActivity.class);
        intent.putExtra("NeedStay",true);
        mContext.startActivity(intent);
    }
}
