package cn.quavavio.quavavio.dynamics;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.quavavio.quavavio.R;
import cn.quavavio.quavavio.TestServer;
import cn.quavavio.quavavio.bean.DynamicsHotBean;
import cn.quavavio.quavavio.fragment.TimelineFragment;
import cn.quavavio.quavavio.ui.MainActivity;

import org.robolectric.Robolectric;

/** The timeline as the main screen shows it, for the dynamics tests. */
final class Feeds {

    static {
        TestServer.root();
    }

    private Feeds() {
    }

    /** The main screen, signed in as the seeded user with this phone (null: signed out). */
    static MainActivity main(String phone) {
        if (phone != null) {
            TestServer.signIn(phone);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static TimelineFragment timeline(MainActivity main) {
        return (TimelineFragment) main.getSupportFragmentManager().findFragmentByTag(TimelineFragment.class.getName());
    }

    /** One of the timeline's three pages. */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : timeline(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The page's list, once it shows rows. */
    static ListView list(Fragment page) {
        ListView list = (ListView) page.getView().findViewById(page.getView().findViewById(R.id.fragment_timeline_hot_list_view) != null
                ? R.id.fragment_timeline_hot_list_view : R.id.fragment_timeline_new_list_view);
        TestServer.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    /** The list's rows, headers left out. */
    static List<DynamicsHotBean.ItemsEntity> items(ListView list) {
        List<DynamicsHotBean.ItemsEntity> items = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
            items.add((DynamicsHotBean.ItemsEntity) adapter.getItem(i));
        }
        return items;
    }

    /** The row view of the dynamic with this id, bound as the list binds it. */
    static View row(ListView list, String did) {
        List<DynamicsHotBean.ItemsEntity> items = items(list);
        for (int i = 0; i < items.size(); i++) {
            if (did.equals(items.get(i).getDocument_id())) {
                return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
            }
        }
        throw new AssertionError("no row " + did);
    }

    /** Ids of the dynamics shown, in order. */
    static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (DynamicsHotBean.ItemsEntity item : items(list)) {
            if ("dynamic".equals(item.getObjectType())) {
                ids.add(item.getDocument_id());
            }
        }
        return ids;
    }

    /** A dynamic of this user put straight into the store, newest of all; its id. */
    static String insert(String uid, String content) {
        JSONObject row = JSONObject.parseObject("{images:[],tags:[],format_content:[],is_format_content:0,video_url:'',"
                + "if_beg_reveal:'0',add_hot:0,label:'0'}");
        String id = TestServer.store().nextId("dynamics", "document_id");
        row.put("document_id", id);
        row.put("id", id);
        row.put("uid", uid);
        row.put("content", content);
        row.put("created_at", System.currentTimeMillis() / 1000);
        TestServer.store().insert("dynamics", row);
        return id;
    }
}
