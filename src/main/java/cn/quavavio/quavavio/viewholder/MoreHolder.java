/*
 * Supplies the footer row of a paged list, which shows a loading layout or a no-more-data layout,
 * or hides itself, according to an Integer state. Holders are kept in a static map keyed by a type
 * string, so every request for the same type gets the same footer as long as the context matches;
 * newInstance is the only way to obtain one. refreshView turns the state into the visibility of
 * the whole footer and of its two inner layouts. It relies on the views that initView looked up.
 */
package cn.quavavio.quavavio.viewholder;

import android.content.Context;
import android.view.View;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.util.UIUtils;

import java.util.HashMap;

public class MoreHolder extends BaseHolder<Integer> {
    public static final int STATE_MORE_MORE = 1;
    public static final int STATE_MORE_NONE = 2;
    public static final int STATE_MORE_ERROR = 3;
    public static final int STATE_MORE_DONE = 4;
    public static final int Type_FilterCourseFragment=11;
    public static final int Type_MyCourseFragment=12;
    public static final int Type_FilterAppointmentFragment=13;
    public static final int Type_MyAppointmentFragment=14;
    /**
     * Scratch reference shared by all newInstance calls; it holds the holder most recently looked
     * up or created.
     */
    private  static MoreHolder moreHolder;
    //每个type有一个单独的MoreHolder
    private  static HashMap<String, MoreHolder> mMoreHolderMap = new HashMap<String, MoreHolder>();
    private String type;
    private View loading;
    private View noneData;
    private View view;
    private Context createContext;

    public String getType() {
        return type;
    }

    /**
     * One holder per type string, kept for reuse. context and isCanLoadMore only matter when a
     * holder is created: the first time a type is seen, or when the context differs from the one
     * the kept holder was created with. resetModel puts the holder, new or reused, back into the load-more
     * state.
     */
    public static MoreHolder newInstance(Context context,boolean isCanLoadMore,String type,boolean resetModel){
        //先在Map中查找，如果没有就新建
        moreHolder=mMoreHolderMap.get(type);
        // Contexts are compared by reference, so a new Activity instance asking for the same type
        // gets a fresh holder, which replaces the old one in the map.
        if(null==moreHolder||moreHolder.createContext!=context){
            moreHolder=new MoreHolder(context,isCanLoadMore,type);
            mMoreHolderMap.put(type, moreHolder);

        }
        //需要reset时恢复为加载更多状态
        if(resetModel){
          moreHolder.setData(STATE_MORE_MORE);
        }
        return moreHolder;
    }

    private MoreHolder(Context context,boolean isCanLoadMore,String type) {
        super(context);
        this.createContext=context;
        // type is assigned only after this setData call, so type is still null while that call
        // runs.
        setData(isCanLoadMore?STATE_MORE_MORE:STATE_MORE_NONE);
        this.type=type;
    }

    @Override
    public View initView(Context context) {
        view = UIUtils.inflate(context, R.layout.item_listview_more);
        loading = view.findViewById(R.id.ll_load_loading);
        noneData = view.findViewById(R.id.ll_load_none_data);
        return view;
    }


    @Override
    public void refreshView(Integer data) {
        // data is unboxed here, so a null state throws. ERROR and DONE both hide the whole footer,
        // and an unknown value leaves the views as they were.
        switch (data){
            case STATE_MORE_MORE:
                //显示loading布局
                view.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                noneData.setVisibility(View.GONE);
                break;
            case STATE_MORE_NONE:
                //显示无数据布局
                view.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                noneData.setVisibility(View.VISIBLE);
                break;
            case STATE_MORE_ERROR:
                //加载失败，隐藏所有布局
                view.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                noneData.setVisibility(View.GONE);
                break;
            case STATE_MORE_DONE:
                //加载结束
                view.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                noneData.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
