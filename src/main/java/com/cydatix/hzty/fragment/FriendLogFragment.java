/*
 * Shows the friend application list in a pull-to-refresh list and lets the user agree to or refuse
 * an entry. Task 1 loads the list, while tasks 3 and 4 send agree or refuse for the entry held in
 * personFriend, and on success each of them starts task 1 again so the list reflects the change.
 * onClick must store personFriend before it starts task 3 or 4, because runTask reads that field
 * when it builds the request.
 */
package com.cydatix.hzty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydatix.hzty.R;
import com.cydatix.hzty.adapter.PersonFriendAdapter;
import com.cydatix.hzty.entity.request.FriendApplyOperatRequestEntity;
import com.cydatix.hzty.entity.request.FriendRequestEntity;
import com.cydatix.hzty.entity.response.PersonFriendEntity;
import com.cydatix.hzty.entity.response.ResponseEntity;
import com.cydatix.hzty.webapi.FriendWebApi;

import java.util.ArrayList;
import java.util.List;

public class FriendLogFragment extends BaseFragments implements View.OnClickListener {
    private PullToRefreshListView pullToRefreshListView;
    private PersonFriendAdapter adapter;

    /**
     * Entry picked by the last agree or refuse tap. onClick sets it from the tapped view's tag,
     * and runTask reads it later for tasks 3 and 4.
     */
    private PersonFriendEntity personFriend;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friendlognew, null);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_friendlognew);
        listView = pullToRefreshListView.getRefreshableView();
        // The adapter is given this fragment as its OnClickListener, and onClick expects the
        // tapped view's tag to be a PersonFriendEntity.
        adapter = new PersonFriendAdapter(getActivity(), this, listView);
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startTask(1);
            }
        });
        // The first load runs as soon as the view is built; later loads come from pull-to-refresh
        // or follow a successful agree or refuse.
        startTask(1);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.person_friend_operatinginfo: {
            personFriend = (PersonFriendEntity) v.getTag();
            startTask(3, R.string.addfriending);
        }
            break;
        case R.id.person_friend_operatinginfo1: {
            personFriend = (PersonFriendEntity) v.getTag();
            startTask(4, R.string.addfriending);
        }
            break;
        }

    }

    @Override
    protected ResponseEntity runTask(int taskId, ResponseEntity resp) {
        FriendWebApi wabapi = new FriendWebApi();

        switch (taskId) {
        case 1:
            FriendRequestEntity entity2 = new FriendRequestEntity(getActivity());
            // Every request in this fragment is marked with version "NEW" before it is sent.
            entity2.setVersion("NEW");
            resp = wabapi.getApplyFriendDetailList(entity2);
            break;
        case 3: {
            // Agree and refuse both send the friend's id from getFriendInfo together with the
            // entry's current apply status.
            FriendApplyOperatRequestEntity requestEntity = new FriendApplyOperatRequestEntity(getActivity(),
                    personFriend.getFriendInfo().getId(), personFriend.getApplyStatus());
            requestEntity.setVersion("NEW");
            resp = wabapi.agree(requestEntity);
        }
            break;
        case 4: {
            FriendApplyOperatRequestEntity requestEntity = new FriendApplyOperatRequestEntity(getActivity(),
                    personFriend.getFriendInfo().getId(), personFriend.getApplyStatus());
            requestEntity.setVersion("NEW");
            resp = wabapi.refused(requestEntity);
        }
            break;
        }
        return super.runTask(taskId, resp);
    }

    @Override
    protected void notifyTaskCompleted(int taskId, ResponseEntity resp) {
        super.notifyTaskCompleted(taskId, resp);
        switch (taskId) {
        case 1:
            // The refresh indicator is stopped before the success check, so it also stops when the
            // load fails, and a failed load leaves the shown list unchanged.
            pullToRefreshListView.onRefreshComplete();
            if (resp.getSuccess()) {
                List<PersonFriendEntity> listFriend = resp.getArrayData(PersonFriendEntity.class);
                // A null result is shown as an empty list.
                if (listFriend == null) {
                    listFriend = new ArrayList<PersonFriendEntity>();
                }
                adapter.updateALLData(listFriend);
            }
            break;
        case 3:
            if (resp.getSuccess()) {
                // A successful agree reloads the whole list rather than editing one row; a failure
                // changes nothing.
                startTask(1);
            }
            break;
        case 4:
            if (resp.getSuccess()) {
                startTask(1);
            }
            break;
        }
    }
}
