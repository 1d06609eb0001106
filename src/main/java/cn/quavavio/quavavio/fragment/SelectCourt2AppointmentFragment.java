/*
 * Lets the user pick a stadium for an appointment being published, and writes the stadium's
 * location into the appointment bean received through EventBus. The bean arrives as a sticky
 * event, delivered when the fragment registers in onCreate. onLoad fetches the first page of
 * stadiums with an empty keyword. Each edit of the search box starts a background fetch with the
 * new keyword, and its result replaces the list only if no later search has started. Tapping a row
 * copies the stadium's fields into the activity entity; onBackPressed then posts the bean back and
 * switches to the publish fragment.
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
import cn.quavavio.quavavio.bean.PublishActivityBean;
import cn.quavavio.quavavio.customview.LoadingPage;
import cn.quavavio.quavavio.event.SelectCourt2PublishAppointmentEvent;
import cn.quavavio.quavavio.event.SelectCourtPublishAppointmentEvent;
import cn.quavavio.quavavio.http.ThreadManger;
import cn.quavavio.quavavio.http.protocol.SelectCourtFragmentProtocol;
import cn.quavavio.quavavio.util.FragmentUtils;
import cn.quavavio.quavavio.util.MyToast;
import cn.quavavio.quavavio.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectCourt2AppointmentFragment extends BaseFragment implements AdapterView.OnItemClickListener, TextWatcher {
    /**
     * Activity entity taken from publishActivityBean in onEvent; it stays null if no event arrived
     * or the bean was null, and onItemClick writes into it.
     */
    private PublishActivityBean.ActivityEntity activity;
    private MyAdapter adapter;
    private EditText keyWords;
    private ListView listview;
    private SelectCourtFragmentProtocol protocol;
    private PublishActivityBean publishActivityBean;
    private ArrayList<GetStadiumBean.ItemsEntity> stadiumList;
    /**
     * Selection bounds read in afterTextChanged, used together with the text captured in
     * beforeTextChanged to enforce the 16-character limit.
     */
    private int titleEnd;
    private int titleStart;
    private CharSequence titleTemp;
    /**
     * Counts the searches started from the search box; a result is shown only if its number still
     * matches this counter when it reaches the UI thread.
     */
    private int searchSeq;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as sticky delivers a SelectCourtPublishAppointmentEvent posted before this
        // fragment existed to onEvent right away.
        EventBus.getDefault().registerSticky(this);
    }


    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerSticky in onCreate, so the bus stops delivering to this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (false == hidden) {
            getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.GONE);
        }
    }


    public void onEvent(SelectCourtPublishAppointmentEvent event) {
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(event);
        publishActivityBean = event.getPublishActivityBean();
        if (null != publishActivityBean) {
            // 获取到填充过程数据的Bean之后, 拿到其中的活动实体
            activity = publishActivityBean.getActivity();
        }
    }


    public LoadingPage.ResultState onLoad() {
        // The first list uses an empty keyword and page 1, and check turns that list into the load
        // state.
        stadiumList = SelectCourtFragmentProtocol.newInstance("").getData(1, false);
        return check(stadiumList);
    }


    public View onCreateSuccessView() {
        View view = View.inflate(mActivity, R.layout.fragment_select_court, null);
        initView(view);
        return view;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes stadiumList directly, the same list the adapter displays.
        GetStadiumBean.ItemsEntity stadium = stadiumList.get(position);
        activity.setAmap_id(stadium.getAmap_id());
        activity.setLocation_name(stadium.getLocation_name());
        activity.setLocation_address(stadium.getLocation_address());
        activity.setProvince_code(stadium.getProvince_code());
        activity.setCity_code(stadium.getCity_code());
        activity.setCity(stadium.getCity());
        activity.setArea_code(stadium.getArea_code());
        activity.setProvince(stadium.getProvince());
        activity.setArea(stadium.getArea());

        GetStadiumBean.ItemsEntity.LocationEntity stadiumLocation = stadium.getLocation();
        // Only the first two coordinates are copied into a new list, in the stadium's order, so
        // each stadium needs at least two values.
        ArrayList<Double> stadiumCoordinates = stadiumLocation.getCoordinates();
        PublishActivityBean.ActivityEntity.LocationEntity locationEntity = new PublishActivityBean.ActivityEntity.LocationEntity();
        ArrayList<Double> coorninates = new ArrayList<Double>();
        coorninates.add(stadiumCoordinates.get(0));
        coorninates.add(stadiumCoordinates.get(1));
        locationEntity.setCoordinates(coorninates);
        activity.setLocation(locationEntity);
        // Leaving right away hands the updated bean back to the publish fragment.
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        titleTemp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        titleStart = keyWords.getSelectionStart();
        titleEnd = keyWords.getSelectionEnd();
        // 超过16个字时删掉光标前最后输入的字符
        if (titleTemp.length() > 16) {
            MyToast.showShortToast("您输入的字数已超过限制");
            s.delete(titleStart - 1, titleEnd);
            int tempSelection = titleStart - 1;
            keyWords.setText(s);
            keyWords.setSelection(tempSelection);
        }
        // Every edit, the trimmed one included, starts a new search built from the current text.
        protocol = SelectCourtFragmentProtocol.newInstance(titleTemp.toString());
        final SelectCourtFragmentProtocol request = protocol;
        // Example: typing "a" then "ab" starts searches 1 and 2; if the result of search 1 arrives
        // last, its seq no longer equals searchSeq and it is dropped.
        final int seq = ++searchSeq;
        ThreadManger.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The list is fetched on a worker thread. It is replaced and the adapter notified
                // on the UI thread, only for the latest search, because list views may only be
                // updated there.
                final ArrayList<GetStadiumBean.ItemsEntity> result = request.getData(1, false);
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
        // The host activity's appointment bar is hidden here and again in onHiddenChanged, so it
        // stays hidden while this fragment is shown.
        getActivity().findViewById(R.id.activity_appointment_bar_container).setVisibility(View.GONE);
        keyWords = (EditText) view.findViewById(R.id.activity_select_court_search_bar);
        keyWords.addTextChangedListener(this);
        listview = (ListView) view.findViewById(R.id.activity_select_court_listview);
        listview.setOnItemClickListener(this);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        // Posts the bean that arrived in onEvent, now holding any chosen stadium, and then
        // switches to the fragment tagged publishAppointmentFragment.
        EventBus.getDefault().post(new SelectCourt2PublishAppointmentEvent(publishActivityBean));
        FragmentUtils.addFragment(fm, R.id.activity_appointment_fragment_container, this, "publishAppointmentFragment", null);
        return true;
    }

    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // Reports zero rows while the list has not been loaded yet.
            return null == stadiumList ? 0 : stadiumList.size();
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
            // Rows are reused: a row is inflated and its views cached in a ViewHolder tag only
            // when no convertView is supplied.
            if (null == convertView) {
                convertView = View.inflate(getActivity(), R.layout.item_list_court, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.item_list_court_court_name);
                holder.address = (TextView) convertView.findViewById(R.id.item_list_court_court_address);
                holder.distance = (TextView) convertView.findViewById(R.id.item_list_court_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetStadiumBean.ItemsEntity bean = getItem(position);
            holder.address.setText(bean.getLocation_address());
            // The distance is shown as a leading character, the raw value and "km"; for example,
            // 2.5 becomes 距2.5km.
            holder.distance.setText("距" + bean.getDistance() + "km");
            holder.name.setText(bean.getLocation_name());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView address;
        TextView distance;
        TextView name;
    }
}
