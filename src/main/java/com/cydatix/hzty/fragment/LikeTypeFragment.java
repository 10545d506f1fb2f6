/*
 * Loads the full sports type list into a ListView and works in one of two modes, chosen by the
 * boolean passed to newInstance. With cheack false, a tap returns the tapped type's id and name to
 * the calling activity and finishes it. With cheack true, taps are not handled here, and the
 * adapter's list is read through getListValue. Ids given to initView as a comma-separated string
 * mark matching types as selected when the list arrives, so initView must be called before the
 * load completes to have any effect.
 */
package com.cydatix.hzty.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydatix.hzty.R;
import com.cydatix.hzty.activity.BaseActivity;
import com.cydatix.hzty.adapter.LikeTypeAdapter;
import com.cydatix.hzty.entity.request.BaseRequestEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.entity.response.SportsTypeEntity;
import com.cydatix.hzty.webapi.SportTypeWebApi;

import java.util.ArrayList;
import java.util.List;

public class LikeTypeFragment extends BaseFragments {
    private ListView listView;
    List<SportsTypeEntity> list = new ArrayList<SportsTypeEntity>();
    private LikeTypeAdapter adapter;
    ResponseEntity responseEntity;
    boolean cheack;
    private String texts = "";

    public static LikeTypeFragment newInstance(boolean type) {
        LikeTypeFragment fragment = new LikeTypeFragment();
        Bundle args = new Bundle();
        args.putSerializable("sport_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cheack = getArguments().getBoolean("sport_type");
    }

    public void initView(String texts) {
        this.texts = texts;
    }

    /**
     * Splits texts on commas, parses each piece with Integer.valueOf and compares it with the id.
     * For texts "3,7", an id of 7 returns true and an id of 5 returns false. An empty texts
     * returns false at once, and a piece that is not a number throws NumberFormatException.
     */
    private boolean isSelect(long value) {
        if (!"".equals(texts)) {
            String s[] = texts.split(",");
            for (int i = 0; i < s.length; i++) {
                if (value == Integer.valueOf(s[i])) {
                    return true;
                }
            }
            return false;

        } else {
            return false;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_listview, null);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new LikeTypeAdapter(getActivity(), list, cheack);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (!cheack) {
                    SportsTypeEntity sportTypeView = adapter.getItem(arg2);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putLong("sportid", sportTypeView.getId());
                    bundle.putString("sportname", sportTypeView.getName());

                    intent.putExtras(bundle);
                    // The id is returned under "sportid" and the name under "sportname" with
                    // RESULT_OK before the activity is closed.
                    getActivity().setResult(getActivity().RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
        return view;
    }

    public List<SportsTypeEntity> getListValue() {
        return adapter.getListValue();
    }

    /**
     * 初始化数据
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startTask(1);
    }

    @Override
    protected int runTask(int taskId) {
        SportTypeWebApi sportTypeWebApi = new SportTypeWebApi();
        // Task 1 returns 1 without calling the base class; any other id goes to super.runTask.
        if (taskId == 1) {
            responseEntity = sportTypeWebApi.getSportsTypeList(new BaseRequestEntity(getActivity()));
        } else {
            return super.runTask(taskId);
        }
        return 1;
    }

    @Override
    protected void notifyTaskCompleted(int taskId) {
        super.notifyTaskCompleted(taskId);
        if (taskId == 1) {
            if (responseEntity.getSuccess()) {
                List<SportsTypeEntity> sportsTypelist = responseEntity.getArrayData(SportsTypeEntity.class);
                // Every type is added to list. Those whose id appears in texts also get status 1
                // and are added to the adapter's getListValue list, so that list starts out
                // holding the preselected types.
                for (int i = 0; i < sportsTypelist.size(); i++) {
                    if (isSelect(sportsTypelist.get(i).getId())) {
                        sportsTypelist.get(i).setStatus(1);
                        list.add(sportsTypelist.get(i));
                        adapter.getListValue().add(sportsTypelist.get(i));
                    } else {
                        list.add(sportsTypelist.get(i));
                    }

                }
                // The collected list is handed to the adapter once, after the loop.
                adapter.addHeadData(list);
            } else {
                // Return code 2 passes the response data to showDialogsForCompel, and 998 calls
                // reLogin, both on the hosting BaseActivity.
                if (responseEntity.getReturnCode() == 2) {
                    ((BaseActivity) getActivity()).showDialogsForCompel(responseEntity.getData());
                } else if (responseEntity.getReturnCode() == 998) {
                    ((BaseActivity) getActivity()).reLogin();
                }
            }
        }
    }
}
