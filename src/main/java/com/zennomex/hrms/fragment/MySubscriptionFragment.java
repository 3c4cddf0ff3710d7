/*
 * Lists channel names from the server in a plain ListView that onCreateView builds in code. Each
 * time the view is made, load posts the subscribed() flag ("Y" here, "N" in the subclass that
 * overrides it). On reply, the adapter is emptied and refilled with each row's "channelName". A
 * failed call or an unreadable reply only shows a toast.
 */
package com.zennomex.hrms.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zennomex.hrms.R;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channels the user subscribes to, listed from the server each time the tab's view is made.
 */
public class MySubscriptionFragment extends Fragment {
    /**
     * Created in onCreateView and filled by load's callback, so load must run after it is set.
     */
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        load();
        return listView;
    }

    /**
     * "Y" asks for the subscribed channels, "N" for the ones that can be subscribed.
     */
    protected String subscribed() {
        return "Y";
    }

    private void load() {
        JSONObject params = new JSONObject();
        try {
            params.put("subscribed", subscribed());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpInfoBean infoBean = new HttpInfoBean("i/api/channel/subscriptions", "POST", SharedPreferenceUtils.getToken(),
                params.toString());
        OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(Utils.getContext(), R.string.check_nerwork_status, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Emptied first, so a reply replaces the rows of any earlier load rather than
                // adding to them.
                adapter.clear();
                try {
                    JSONArray rows = new JSONObject(response).getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        // optString gives an empty string for a row without "channelName", so such
                        // a row still takes a line.
                        adapter.add(rows.getJSONObject(i).optString("channelName"));
                    }
                } catch (JSONException e) {
                    // Rows added before the bad element stay in the list.
                    Toast.makeText(Utils.getContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
