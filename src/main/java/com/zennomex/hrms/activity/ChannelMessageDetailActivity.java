/*
 * Shows one channel's messages, fetched from the server, in a plain list, and lets the user post
 * to the channel. The channel id and name arrive as extras set by startActivity. onRefresh loads
 * each row's content into messages, and the inline adapter shows each one as a padded TextView;
 * send posts the trimmed input and reloads on success. Both requests go through post, which adds
 * the channel id and the token. ButterKnife binds the views and the toggle handler, while back and
 * send go through onClick.
 */
package com.zennomex.hrms.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennomex.hrms.R;
import com.zennomex.hrms.base.BaseSwipeActivity;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel's messages from the server. The bottom field shows the channel's menu or, after the
 * toggle, an input whose text is sent to the channel.
 */
public class ChannelMessageDetailActivity extends BaseSwipeActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Extra keys shared by startActivity and onCreate.
     */
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final String EXTRA_CHANNEL_NAME = "channel_name";

    @BindView(R.id.img_back_channel_message)
    ImageView imgBackChannelMessage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.img_setup)
    ImageView imgSetup;
    @BindView(R.id.sl_channel_message_detail)
    SwipeRefreshLayout slChannelMessageDetail;
    @BindView(R.id.lv_channel_message_detail)
    RecyclerView recyclerView;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.ll_input_container)
    LinearLayout llInput;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.iv_toggle)
    ImageView ivToggle;
    @BindView(R.id.ll_bottom_field)
    LinearLayout llBottomField;
    @BindView(R.id.ll_bottom_field_line)
    View llBottomFieldLine;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    /**
     * Read once in onCreate and sent with every request.
     */
    private String channelId;
    /**
     * Backs the adapter; emptied and refilled on each refresh.
     */
    private final List<String> messages = new ArrayList<>();

    /**
     * Starts the screen for one channel; the name becomes the title.
     */
    public static void startActivity(Context context, String channelId, String channelName) {
        Intent intent = new Intent(context, ChannelMessageDetailActivity.class);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_CHANNEL_NAME, channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_message_detail);
        setStatusBar(true);
        // Binding has to come before any field use below, and it also wires the @OnClick toggle.
        ButterKnife.bind(this);
        channelId = getIntent().getStringExtra(EXTRA_CHANNEL_ID);
        txtTitle.setText(getIntent().getStringExtra(EXTRA_CHANNEL_NAME));
        imgBackChannelMessage.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        slChannelMessageDetail.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                // These padding values are in pixels, not dp.
                view.setPadding(32, 24, 32, 24);
                // An anonymous holder is enough, since the item view is all it holds.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(messages.get(position));
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        });
        // The first load runs at once; later ones come from a pull or a successful send.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // Back and send are wired to this method in onCreate; the toggle goes through its own
        // @OnClick method.
        switch (v.getId()) {
            case R.id.img_back_channel_message:
                finish();
                break;
            case R.id.btn_send:
                send();
                break;
            default:
                break;
        }
    }

    /**
     * Switches the bottom field between the channel's menu and the input.
     */
    @OnClick(R.id.iv_toggle)
    public void ivToggleClicked(View view) {
        // The input shows whenever it was hidden, and after a toggle exactly one of menu and input
        // is visible.
        boolean input = llInput.getVisibility() != View.VISIBLE;
        llInput.setVisibility(input ? View.VISIBLE : View.GONE);
        llMenu.setVisibility(input ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        // A null content leaves only the channel id in the request.
        post("i/api/channel/messages", null, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // The spinner is stopped on both paths, so a failed pull does not leave it
                // turning.
                slChannelMessageDetail.setRefreshing(false);
                toast(getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                slChannelMessageDetail.setRefreshing(false);
                // Old messages are cleared before parsing, so a reply that fails to parse leaves
                // only the rows read before the failure, or none along with the empty view.
                messages.clear();
                try {
                    JSONArray rows = new JSONObject(response).getJSONArray("rows");
                    for (int i = 0; i < rows.length(); i++) {
                        // A row without content shows as an empty line.
                        messages.add(rows.getJSONObject(i).optString("content"));
                    }
                } catch (JSONException e) {
                    toast(getString(R.string.unknown_error));
                }
                // Runs even after a parse failure, so the list always matches messages.
                recyclerView.getAdapter().notifyDataSetChanged();
                rlNoData.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void send() {
        String content = etInput.getText().toString().trim();
        // Whitespace-only input is not sent.
        if (content.isEmpty()) {
            return;
        }
        post("i/api/channel/sendMessage", content, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                toast(getString(R.string.check_nerwork_status));
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Only a reply with success true clears the input and reloads; a false flag, a
                    // missing flag or unparsable JSON all fall through to the failure toast.
                    if (new JSONObject(response).getBoolean("success")) {
                        etInput.setText("");
                        onRefresh();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toast("发送失败，请稍后再试");
            }
        });
    }

    /**
     * Posts the channel id, and the content when there is one, with the stored token.
     */
    private void post(String url, String content, OkHttpClientManager.ResultCallback<String> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("channelId", channelId);
            // putOpt skips a null value, so the refresh request carries no content key.
            params.putOpt("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn(new HttpInfoBean(url, "POST", SharedPreferenceUtils.getToken(), params.toString()),
                callback);
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
