/*
 * Handles push broadcasts and turns an opened notification into an in-app page. Every broadcast
 * received while the app is in the foreground first sends a package-scoped "updateMessage"
 * broadcast to refresh system messages. Only a notification-opened action is then parsed into a
 * PushBean. If the app is in the background, the bean is handed to the app's launch intent.
 * Otherwise openPage routes it to a local sandbox page or an online page. Both routes mark the
 * message read through an async POST, whose success sends the refresh broadcast again.
 */
package com.zennomex.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zennomex.hrms.activity.DialogThemeActivity;
import com.zennomex.hrms.base.BaseOpenNativeActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.ApplicationBean;
import com.zennomex.hrms.bean.PushBean;
import com.zennomex.hrms.bean.PushBeanBiz;
import com.zennomex.hrms.database.HotpatchDataBaseUtils;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Utils;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    /**
     * Local menu records keyed by menu id. The database callback in initLocalMenuInfor replaces
     * the whole map, and until it does the map is empty, so lookups return null.
     */
    private HashMap<String,ApplicationBean> mLocalMenuInfor = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // This check runs for every incoming action, not only notification opens.
        if(!Utils.isApplicationBroughtToBackground(context)){
            //刷新系统消息
            Log.e("RECEIVE", "JPUSH");
            Intent intentbroadcast = new Intent();
            intentbroadcast.putExtra("TYPE", Conversation.ConversationType.SYSTEM.getName());
            intentbroadcast.setAction("updateMessage");
            // Setting the package keeps the refresh broadcast inside this app.
            intentbroadcast.setPackage(Utils.getContext().getPackageName());
            context.sendBroadcast(intentbroadcast);
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            // The raw extras string is the whole payload; if the parser returns null, only a log
            // line is written and nothing opens.
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("UNREAD RESPINSE",extras);
            PushBeanBiz pushBeanBiz = new PushBeanBiz();
            PushBean pushBean = pushBeanBiz.getPushByString(extras);
            if(pushBean == null){
                Log.e("JPUSH","wrong push content");
            }else if(Utils.isApplicationBroughtToBackground(context)){
                String pkgName = context.getPackageName();
                Intent intentLauncher = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                Bundle bundle1 = new Bundle();
                bundle1.putParcelable("PUSH_BEAN", pushBean);
                intentLauncher.putExtra("BUNDLE_EXTRA", bundle1);
                context.startActivity(intentLauncher);
            }else {
                openPage(pushBean, context);
            }
        }
    }

    public void openPage(PushBean pushBean,Context context){
        // The match is exact and case-sensitive: a menu type of null or any value other than
        // "LOCAL" takes the online route.
        if(pushBean.getMenuType() != null && pushBean.getMenuType().equals("LOCAL")){
            //本地APP要要检查沙盒是否存在
            doOpenNativePage(pushBean, context);
        }else{
            doOpenOnlinePage(pushBean, context);
        }
    }

    private void initLocalMenuInfor(){
        HotpatchDataBaseUtils.queryAll(new HotpatchDataBaseUtils.IqueryallCallBack() {
            @Override
            public void success(HashMap<String, ApplicationBean> data) {
              mLocalMenuInfor = data;
            }
        });
    }

    private void doOpenNativePage(PushBean pushBean, Context mContext){
        initLocalMenuInfor();
        // For example, menu id "12" and local path "index.html" give filesDir/www/12/index.html.
        String postPath = pushBean.getMenuId() + "/" + pushBean.getMenuLocalPath();
        String path = mContext.getFilesDir().getPath()+"/www/" + postPath;
        boolean isExist = Utils.isFileExist(path);
        String content;
        if(isExist){
            //目录存在
        }else {
            //目录不存在
            if(mLocalMenuInfor.get(pushBean.getMenuId()) == null){
                postPath = "aaaadsa";
            }else {
                postPath = pushBean.getMenuId() + "/" + mLocalMenuInfor.get(pushBean.getMenuId()).getMenuLocalPath();
            }

            // When neither path exists, the user sees an install prompt, and the method returns
            // before the message is marked read.
            if(!Utils.isFileExist(mContext.getFilesDir().getPath()+"/www/"+ postPath)){
                content = String.format("您需要安装 %s 这个应用后才能打开该消息",pushBean.getMenuName());
                showDialog(content, mContext);
                return;
            }
        }
        // The message is marked read only once a page file is known to exist.
        setMessageRead(pushBean.getMessageLineId());
        String targetUrl = "www/" + postPath;
        // This does not reopen the page that BaseOpenNativeActivity already shows.
        if(!targetUrl.equals(BaseOpenNativeActivity.CURRENT_URL)) {
            Intent intent = new Intent();
            intent.setClass(Utils.getContext(), BaseOpenNativeActivity.class);
            intent.putExtra("target_url",  targetUrl);

            intent.putExtra("hide_toolbar", pushBean.getIsCoverNavBar());
            intent.putExtra("title", pushBean.getMenuName());
            // target_path is the menu's root directory, not the file itself.
            intent.putExtra("target_path", mContext.getFilesDir().getAbsolutePath().concat("/www/").concat(pushBean.getMenuId()));
            intent.putExtra("PUSHEXTRA", pushBean.getExtras());
            // NEW_TASK is required because a receiver context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private void doOpenOnlinePage(PushBean pushBean, Context mContext){
        // An empty menu resource does nothing: no page opens and the message is not marked read.
        if(!StringUtils.isEmpty(pushBean.getMenuResource())){
            setMessageRead(pushBean.getMessageLineId());
            // A null current URL counts as different, so the page opens.
            if(BaseOpenNetViewActivity.CURRENT_URL == null || !BaseOpenNetViewActivity.CURRENT_URL.equals(pushBean.getMenuResource())) {
                Intent intent = new Intent();
                intent.setClass(mContext, BaseOpenNetViewActivity.class);
                intent.putExtra("target_url",  pushBean.getMenuResource());
                intent.putExtra("hide_toolbar", pushBean.getIsCoverNavBar());
                intent.putExtra("title", pushBean.getMenuName());
                intent.putExtra("PUSHEXTRA", pushBean.getExtras());
                intent.putExtra("menu_type",pushBean.getMenuType());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }
    /**
     * The install prompt is shown as a separate dialog-themed activity, because a receiver cannot
     * show a dialog itself.
     */
    private void showDialog(String content,Context mContext){
        Intent intent = new Intent(mContext, DialogThemeActivity.class);
        intent.putExtra("content", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * A null id sends no request. The body is {"messageLineId": id}, posted with the saved token.
     */
    private void setMessageRead(String messageId){
        Log.e("UNREAD RESPINSE",messageId+"--");
        if (messageId != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("messageLineId", messageId);
                HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/userMessage/setMessageRead", "POST",
                        SharedPreferenceUtils.getToken(), object.toString());
                OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Call request, Exception e) {
                        Log.e("UNREAD RESPINSE","" +e.getMessage());
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only a response triggers the refresh broadcast, so the unread state is
                        // reloaded after the server call.
                        Log.e("UNREAD RESPINSE",response);
                        //刷新系统消息
                        Intent intent = new Intent();
                        intent.putExtra("TYPE", Conversation.ConversationType.SYSTEM.getName());
                        intent.setAction("updateMessage");
                        intent.setPackage(Utils.getContext().getPackageName());
                        Utils.getContext().sendBroadcast(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
