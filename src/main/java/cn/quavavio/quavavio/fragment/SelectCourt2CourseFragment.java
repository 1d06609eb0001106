/*
 * Lets the user pick a stadium as the location of a course being published, then hands the course
 * back to the publishing screen. A sticky SelectCourtPublishCourseEvent supplies the
 * PublishCourseBean, and it must arrive before any row is tapped, since only onEvent sets
 * courseEntity. onLoad fetches the first stadium list with an empty keyword, and each edit of the
 * search box fetches again off the UI thread. Tapping a row copies that stadium's fields into the
 * course, and onBackPressed posts the bean back in a PublishCourseEvent and switches fragments.
 */
package cn.quavavio.quavavio.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.bean.GetStadiumBean;
import cn.quavavio.quavavio.bean.PublishCourseBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.PublishCourseEvent;
import cn.quavavio.quavavio.event.SelectCourtPublishCourseEvent;
import cn.quavavio.quavavio.http.ThreadManger;
import cn.quavavio.quavavio.http.protocol.SelectCourtFragmentProtocol;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectCourt2CourseFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher {
    private SelectCourtFragmentProtocol protocol;
    private MyAdapter adapter;
    private PublishCourseBean.CourseEntity courseEntity;
    private PublishCourseBean publishCourseBean;
    private EditText keyWords;
    private ListView listview;
    private CharSequence titleTemp;
    private int titleStart;
    private int titleEnd;
    private ArrayList<GetStadiumBean.ItemsEntity> stadiumList;
    /**
     * Counts the searches started by afterTextChanged, so that a reply can tell whether a newer
     * search has begun since it was sent.
     */
    private int searchSeq;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The activity's bar container is hidden each time this fragment is shown again, not
            // just when its view is first built in initView.
            getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers a SelectCourtPublishCourseEvent that was posted before this
        // fragment existed straight to onEvent.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(SelectCourtPublishCourseEvent event) {
        // Removing the sticky event means a later registration does not receive the same bean
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        publishCourseBean = event.getPublishCourseBean();
        if (publishCourseBean != null) {
            courseEntity = publishCourseBean.getCourse();
        }
    }
    @Override
    public LoadingPage.ResultState onLoad() {
        protocol = SelectCourtFragmentProtocol.newInstance("");
        // The initial list uses an empty keyword and the same getData arguments as the keyword
        // searches below; check turns the result into the state LoadingPage acts on.
        stadiumList = protocol.getData(1, false);
        return check(stadiumList);
    }

    @Override
    public View onCreateSuccessView() {
        View view = View.inflate(mActivity, R.layout.fragment_select_court, null);
        initView(view);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes stadiumList, the same field the adapter reads, so the tapped row
        // and the copied stadium match.
        GetStadiumBean.ItemsEntity stadium = stadiumList.get(position);


        //初始化球场的信息给Course
        courseEntity.setAmap_id(stadium.getAmap_id());
        courseEntity.setLocation_name(stadium.getLocation_name());
        courseEntity.setLocation_address(stadium.getLocation_address());
        courseEntity.setProvince_code(stadium.getProvince_code());
        courseEntity.setCity_code(stadium.getCity_code());
        courseEntity.setCity(stadium.getCity());
        courseEntity.setArea_code(stadium.getArea_code());
        courseEntity.setProvince(stadium.getProvince());
        courseEntity.setArea(stadium.getArea());
        //location字段处理
        GetStadiumBean.ItemsEntity.LocationEntity stadiumLocation = stadium.getLocation();
        List<Double> stadiumCoordinates = stadiumLocation.getCoordinates();
        PublishCourseBean.CourseEntity.LocationEntity locationEntity = new PublishCourseBean.CourseEntity.LocationEntity();
        List<Double> coorninates = new ArrayList<>();
        // Only the first two coordinates are copied into a new list owned by the course; the
        // stadium must have at least two, or get throws.
        coorninates.add(stadiumCoordinates.get(0));
        coorninates.add(stadiumCoordinates.get(1));
        locationEntity.setCoordinates(coorninates);
        courseEntity.setLocation(locationEntity);

        // Leaving through onBackPressed posts the bean, now carrying the chosen location, back to
        // the publishing screen.
        onBackPressed();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Kept so afterTextChanged can check the text's length.
        titleTemp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

        titleStart = keyWords.getSelectionStart();
        titleEnd = keyWords.getSelectionEnd();
        // Past 16 characters the text just before the cursor is cut: typing a 17th character with
        // the cursor at 17 runs delete(16, 17) and puts the cursor back at 16.
        if (titleTemp.length() > 16) {
            MyToast.showShortToast("您输入的字数已超过限制");
            s.delete(titleStart - 1, titleEnd);
            int tempSelection = titleStart - 1;
            // setText fires this watcher again, so the length check and a search run once more for
            // the shortened text.
            keyWords.setText(s);
            keyWords.setSelection(tempSelection);
        }

        // Every edit, including the trimming one above, starts a new search with the current
        // keyword. The list is fetched on a pool thread, and it is replaced and the adapter refreshed
        // on the UI thread, where list views must be updated, only for the latest search.
        protocol = SelectCourtFragmentProtocol.newInstance(titleTemp.toString());
        final int seq = ++searchSeq;
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GetStadiumBean.ItemsEntity> result = protocol.getData(1, false);
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != searchSeq) {
                            return;
                        }
                        stadiumList = result;
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });


    }

    private void initView(View view) {
        getActivity().findViewById(R.id.activity_course_bar_container).setVisibility(View.GONE);

        keyWords = (EditText) view.findViewById(R.id.activity_select_court_search_bar);
        keyWords.addTextChangedListener(this);

        listview = (ListView) view.findViewById(R.id.activity_select_court_listview);
        listview.setOnItemClickListener(this);

        adapter = new MyAdapter();
        listview.setAdapter(adapter);


    }

    @Override
    public boolean onBackPressed() {
        EventBus.getDefault().post(new PublishCourseEvent(publishCourseBean));
        // The true result marks the back press as handled, so it goes no further.
        FragmentUtils.addFragment(fm,R.id.activity_course_fragment_container,this,"publishCourseFragment",null);
        return true;
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list, for example before any search has returned, shows as zero rows instead
            // of throwing.
            return stadiumList == null ? 0 : stadiumList.size();
        }

        @Override
        public GetStadiumBean.ItemsEntity getItem(int position) {
            return stadiumList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag, so findViewById only runs
            // for newly inflated rows.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_list_court, null);
                // 抽取ViewHoler
                holder = new ViewHolder();

                // 回填控件
                holder.name = (TextView) convertView.findViewById(R.id.item_list_court_court_name);
                holder.address = (TextView) convertView.findViewById(R.id.item_list_court_court_address);
                holder.distance = (TextView) convertView.findViewById(R.id.item_list_court_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GetStadiumBean.ItemsEntity bean = getItem(position);
            holder.address.setText(bean.getLocation_address());
            // The distance is shown as given with a "km" suffix, e.g. 1.5 becomes "距1.5km".
            holder.distance.setText("距" + bean.getDistance() + "km");
            holder.name.setText(bean.getLocation_name());
            return convertView;
        }

    }

    static class ViewHolder {
        TextView distance;
        TextView address;
        TextView name;

    }
}
