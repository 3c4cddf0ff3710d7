/*
 * Serves actions that a web page inside a hybrid activity sends to native code. execute first
 * passes each call to the parent bridge, then matches the action name and either answers through
 * the IBridge callback, starts or finishes an activity, writes local data, or opens a share panel.
 * The page data it returns comes from saved login preferences, the current organization and the
 * extras read through getExtras and getContactExtras. Share actions either hand a JSON extra to
 * Utils.shareRichMessage or build share media for ShareAction. The file share downloads with OkGo
 * first and opens its panel from the download callback; every share panel reports to the one
 * shareListener.
 */
package com.zennomex.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.zennomex.hrms.activity.LoginActivity;
import com.zennomex.hrms.activity.UserInfoActivity;
import com.zennomex.hrms.base.BaseCordovaActivity;
import com.zennomex.hrms.base.BaseOpenNetViewActivity;
import com.zennomex.hrms.bean.TopContactBean;
import com.zennomex.hrms.bridge.HandJSBridge;
import com.zennomex.hrms.bridge.IBridge;
import com.zennomex.hrms.database.ContactDataBaseUtils;
import com.zennomex.hrms.fragment.MulApplicationFragment;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBridge extends HandJSBridge {
    private static final String TAG = "BaseBridge";
    /**
     * Action names the page sends to execute; ACTION_SHARE and ACTION_SHARE_CHILD_APP are public
     * and are also written as the "action" value of the extra JSON built by the two rich-message
     * share methods.
     */
    private static final String ACTION_BASE_INFO = "getBaseInfo";
    private static final String ACTION_EMP_DETAIL = "empDetail";
    private static final String ACTION_USER_DETAIL = "userDetail";
    private static final String ACTION_CLOSE = "close";
    private static final String ACTION_SAVE_OFTEN_CONTACT = "saveContact";
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_UPDATE_TITLE = "updateTitle";
    private static final String ACTION_ENABLE_PHYSICAL_BACK = "enablePhysicalBack";
    private static final String ACTION_APP_INFO = "getAppInfo";
    public static final String ACTION_SHARE = "shareRichMessage";
    public static final String ACTION_SHARE_CHILD_APP = "richMsgOpenByChildApp";
    private static final String ACTION_OPEN_ONLINE_PAGE = "openOnlinePage";
    private static final String ACTION_JUMP_TO_WEB_VIEW = "jumpToWebView";
    private static final String ACTION_SHARE_UM_MESSAGE = "shareUMMessage";

    /**
     * Assigned from the "config" preferences file each time a download succeeds.
     */
    private SharedPreferences sp;
    private ArrayList<String> loadHistoryUrls = new ArrayList<>();

    public BaseBridge() {
    }

    @Override
    public void execute(String action, JSONObject args, IBridge callback) {
        Log.e("ACTION_ENABLE_BACK", action+"----");
        // The parent runs first for every action, and the chain below then runs regardless, so any
        // name not listed here still ends in callback.error.
        super.execute(action, args, callback);
        if (ACTION_BASE_INFO.equals(action)) {
            try {
                JSONObject object = new JSONObject();
                object.put("appVersion", DeviceUtil.getAppVersion());
                // baseUrl is a fixed string, not read from settings.
                object.put("baseUrl", "https://crmapp.example/hmap/");
                object.put("token", SharedPreferenceUtils.getToken());
                object.put("account", SharedPreferenceUtils.getAccountNumber());
                object.put("userId", SharedPreferenceUtils.getSavedUserAcount());
                object.put("userName", SharedPreferenceUtils.getSaveUserName());
                // companyName and organizationName both carry CURRENT_ORG_NAME; organizationId
                // carries the matching id.
                object.put("companyName", MulApplicationFragment.CURRENT_ORG_NAME);//公司
                object.put("organizationId", MulApplicationFragment.CURRENT_ORG_ID);
                object.put("organizationName",MulApplicationFragment.CURRENT_ORG_NAME);
                // replace removes every "+86" in the saved login account, so an account saved as
                // "+86" followed by digits is sent as the digits alone.
                object.put("phoneNumber", SharedPreferenceUtils.getSavedLoginUserAcount().replace("+86", ""));
                if (getExtras() != null) {
                    object.put("pushextras", getExtras());
                }
                // Throws JSONException when contact extras exist but lack skipUrl or menuId; the
                // catch below only logs it, so the page then receives no callback at all.
                makeContactExtra(object);
                JSONObject loginobject = SharedPreferenceUtils.getLoginExtra();
                if(loginobject!=null)
                    object.put("LOGINEXTRA",loginobject);
                else
                    LogUtils.e("LOGINEXTRA","extra is null");

                LogUtils.e(TAG, object.toString() + "--");
                callback.success(object.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        } else if (ACTION_EMP_DETAIL.equals(action)) {
            empDetail(args);
        } else if (ACTION_CLOSE.equals(action)) {
            close();
        } else if (ACTION_SAVE_OFTEN_CONTACT.equals(action)) {
            saveOftenContact(args);
        } else if (ACTION_LOGOUT.equals(action)) {
            logout();
        } else if (ACTION_USER_DETAIL.equals(action)) {
            userDetail(args);
        } else if (ACTION_ENABLE_PHYSICAL_BACK.equals(action)) {
            enablePhysicalBack(args);
        } else if (ACTION_APP_INFO.equals(action)) {
            // Returns only the version, the same value getBaseInfo sends as appVersion.
            JSONObject object = new JSONObject();
            try {
                object.put("appVersion", DeviceUtil.getAppVersion());
                callback.success(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (ACTION_UPDATE_TITLE.equals(action)) {
            updateTitle(args);
        } else if (ACTION_SHARE.equals(action)) {
            shareRichMessage(args, callback);
        } else if (ACTION_SHARE_CHILD_APP.equals(action)) {
            shareRichMsgToChildApp(args, callback);
        } else if (ACTION_OPEN_ONLINE_PAGE.equals(action)) {
            openOnlinePage(args, callback);
        } else if (ACTION_JUMP_TO_WEB_VIEW.equals(action)) {
            jumpToWebView(args, callback);
        } else if(ACTION_SHARE_UM_MESSAGE.equals(action)){
            shareUMMessage(args, callback);
        } else {
            // Actions matched above report through their own handlers, and several of them never
            // call the callback on success.
            callback.error("wrong action");
        }
    }


    /**
     * Adds skipUrl and menuId, then files contact_extra under a key chosen by contact_action_type,
     * which defaults to 3: 3 gives contactList, 1 gives contactAdd, 2 gives contactDetail, and any
     * other value adds neither of them. With no contact extras the object is left unchanged.
     */
    private void makeContactExtra(JSONObject object) throws JSONException {
        JSONObject temp = getContactExtras();
        if (getContactExtras() != null) {
            object.put("skipUrl", temp.get("skipUrl"));
            object.put("menuId", temp.get("menuId"));
            int action = temp.optInt("contact_action_type", 3);
            if (action == 3) {
                object.put("contactList", temp.opt("contact_extra"));
            } else if (action == 1) {
                object.put("contactAdd", temp.opt("contact_extra"));
            } else if (action == 2) {
                object.put("contactDetail", temp.opt("contact_extra"));
            }
        }
    }

    /**
     * Opens the user info screen for empCode; unlike userDetail it also sets a "key" extra. A
     * missing empCode is only logged, no screen opens and no callback is sent.
     */
    private void empDetail(JSONObject object) {
        try {
            String empCode = object.getString("empCode");
            LogUtils.e("EMPCODE", empCode);
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            intent.putExtra("key", "key");
            intent.putExtra("user_id", empCode);
            getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the same screen as empDetail but passes only user_id; a missing userId is only logged.
     */
    private void userDetail(JSONObject object) {
        try {
            String userId = object.getString("userId");
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            //根据userid传递到相关用户信息
            intent.putExtra("user_id", userId);
            getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Catches every Exception, so a missing or non-boolean "enable", or an activity that is not a
     * BaseCordovaActivity, is only logged.
     */
    private void enablePhysicalBack(JSONObject object) {
        try {
            boolean enable = object.getBoolean("enable");
            if (getActivity() != null)
                ((BaseCordovaActivity) getActivity()).setEnablePhysicalBack(enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the hosting activity; neither close nor logout calls the callback.
     */
    private void close() {
        getActivity().finish();
    }

    private void logout() {
        LoginActivity.logout(getActivity());
    }

    /**
     * contactId, menuId and name are required, while sex falls back to an empty string; the bean
     * is written with ContactDataBaseUtils.replace, and a missing required field stops before
     * anything is written.
     */
    private void saveOftenContact(JSONObject object) {
        try {
            String contactId = object.getString("contactId");
            String menuId = object.getString("menuId");
            String name = object.getString("name");
            String sex = object.optString("sex");
            TopContactBean bean = new TopContactBean();
            bean.setAccountNumber(contactId);
            bean.setTargetName(name);
            bean.setGender(sex);
            bean.setMenuId(menuId);
            ContactDataBaseUtils.replace(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void updateTitle(JSONObject args) {
        try {
            final String title = args.getString("title");
            // setTitle changes a view, so it is posted to the main thread; the Runnable reads
            // getActivity() again when it runs.
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseCordovaActivity) getActivity()).setTitle(title);
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only url is required; title, content and imgUrl default to empty strings and isCoverNavBar
     * to "N". The page gets "ok" once the message is handed to Utils, and "error" if url is
     * missing.
     */
    private void shareRichMessage(JSONObject args, IBridge callback) {
        try {
            String isCoverNavBar = args.optString("isCoverNavBar", "N");
            JSONObject extra = new JSONObject();
            extra.put("action", ACTION_SHARE);
            extra.put("isCoverNavBar", isCoverNavBar);
            Utils.shareRichMessage(getActivity(), args.optString("title", ""), args.optString("content", ""), args.getString("url"), args.optString("imgUrl", ""), extra.toString());
            callback.success("ok");
        } catch (JSONException e) {
            callback.error("error");
            e.printStackTrace();
        }


    }

    //为子应用分享
    private void shareRichMsgToChildApp(JSONObject args, IBridge callback) {
        try {
            String menuId = args.getString("menuId");
            String title = args.optString("title");
            String menuName = args.optString("menuName");
            // menuLocalPath is required and is also passed to Utils in the position where
            // shareRichMessage passes the url.
            String menuLocalPath = args.getString("menuLocalPath");
            // With no default given, a missing isCoverNavBar is stored as an empty string here,
            // not "N" or "Y".
            String isCoverNavBar = args.optString("isCoverNavBar");
            String content = args.optString("content");
            String imgUrl = args.optString("imgUrl");
            JSONObject extra = new JSONObject();
            extra.put("action", ACTION_SHARE_CHILD_APP);
            extra.put("menuId", menuId);
            extra.put("title", title);
            extra.put("menuLocalPath", menuLocalPath);
            extra.put("isCoverNavBar", isCoverNavBar);
            extra.put("menuName", menuName);
            Utils.shareRichMessage(getActivity(), title, content, menuLocalPath, imgUrl, extra.toString());
            callback.success("ok");
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("wrong parameters");
        }

    }

    /**
     * 开启子应用窗口
     */
    private void openOnlinePage(JSONObject args, IBridge callback) {
        try {
            String url = args.getString("url");
            String isCoverNavBar = args.optString("isCoverNavBar", "Y");
            String title = args.optString("title", "");
            // The success path sends nothing back; only a missing url reaches the callback, as
            // "args error".
            BaseOpenNetViewActivity.startActivity(getActivity(), url, title, isCoverNavBar);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("args error");
        }
    }

    private void jumpToWebView(JSONObject args, IBridge callback) {
        try {

            String url = args.getString("url");
            String isCoverNavBar = args.optString("isCoverNavBar", "Y");
            // Finishes the current screen and opens the url with a fixed title and "N" as the
            // nav-bar flag.
            getActivity().finish();
            BaseOpenNetViewActivity.startActivity(getActivity(), url, "保险销售", "N");
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("args error");
        }
    }

    /*<shareUMMessage
    type            0:文本类型,1:图片链接,2.音乐链接,3:视频链接,4:网页链接,5:无操作,6:分享文件
    desc            分享的文字  必选参数,为空时以空格代替
    title           标题    必选参数,为空时以空格代替
    text            文本内容  type=0时使用到
    imageUrl        图片链接  type=1时使用到
            thumbUrl        缩略图
    musicUrl        音乐播放链接，仅分享媒体资源时使用，可选
            videoUrl        视频播放链接，仅分享媒体资源时使用，可选
    isCoverNavBar   参数本方法不读取
    webUrl          分享的链接地址
            fileUrl         文件链接
    />*/
    private void shareUMMessage(JSONObject args, IBridge callback) {
        try {
            // type, desc and title must all be present, otherwise the catch below answers "args
            // error"; type is a numeric string parsed to an int for the switch.
            String type = args.getString("type"); // 分享类型
            String desc = args.getString("desc");  // 描述
            String title = args.getString("title"); //标题
            // An empty desc or title becomes a single space, so "" is sent as " " and any other
            // value is sent unchanged.
            if (desc==null || desc.equals(""))  //必须有值
            {
                desc = " ";
            }
            if (title==null ||title.equals("")) //必须有值
            {
                title = " ";
            }
            String thumbUrl = args.optString("thumbUrl","");
            // Built once from thumbUrl, which defaults to an empty string; the music and video
            // cases attach it, while the web case builds its own image from the same URL.
            UMImage thumb = new UMImage(getActivity(),thumbUrl);
            // Cases 0 to 6 are handled; any other number leaves the switch without doing anything,
            // and no case calls callback.success.
            switch (Integer.parseInt(type))
            {
                case 0:
                    Log.d("mytest","0:文本类型");
                    // optString turns a missing text into an empty string, which is then shared;
                    // cases 1 to 3 treat their URLs the same way.
                    String text = args.optString("text"); //文字类型的分享内容
                    new ShareAction(getActivity())
                        .withText(text)
                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                        .setCallback(shareListener).open();
                    break;
                case 1:
                    Log.d("mytest","1:图片链接");
                    String imageUrl = args.optString("imageUrl");
                    UMImage type1Image = new UMImage(getActivity(),imageUrl);
                    new ShareAction(getActivity())
                            .withMedia(type1Image)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                            .setCallback(shareListener).open();
                    break;
                case 2:
                    Log.d("mytest","2:音乐链接");
                    String musicUrl = args.optString("musicUrl"); // 音乐类型的分享链接
                    UMusic music = new UMusic(musicUrl);
                    music.setTitle(title);
                    music.setThumb(thumb);
                    music.setDescription(desc);
                    new ShareAction(getActivity())
                            .withMedia(music)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                            .setCallback(shareListener).open();
                    break;
                case 3:
                    Log.d("mytest","3:视频链接");
                    String videoUrl = args.optString("videoUrl");
                    UMVideo video = new UMVideo(videoUrl);
                    video.setTitle(title);
                    video.setThumb(thumb);
                    video.setDescription(desc);
                    new ShareAction(getActivity())
                            .withMedia(video)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                            .setCallback(shareListener).open();
                    break;
                case 4:
                    Log.d("mytest","4:网页链接");
                    // Unlike the other media URLs, webUrl is required and its absence goes to the
                    // "args error" path.
                    String webUrl = args.getString("webUrl");
                    UMWeb web = new UMWeb(webUrl);
                    web.setTitle(title);
                    UMImage thumb1 = new UMImage(getActivity(), thumbUrl);
                    web.setThumb(thumb1);
                    web.setDescription(desc);
                    new ShareAction(getActivity())
                            .withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                            .setCallback(shareListener).open();
                    break;
                case 5:
                    // Type 5 only logs.
                    Log.d("mytest","5");
                    break;
                case 6:
                    Log.d("mytest","6:分享文件");
                    String fileUrl = args.getString("fileUrl"); //文件链接
                    // Exceptions raised while starting the request are caught here, so they
                    // neither reach the page nor stop the method.
                    try {
                        doDownLoad(fileUrl);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("args error");
        }
    }

    /**
     * Holds the absolute path of the latest successful download and is overwritten by each one.
     */
    String downloadedFilePath = "";
    /**
     * Sends a GET with a browser-style Accept header and tags the request with this bridge. The
     * return value is the field as it stands when the method ends.
     */
    private String doDownLoad(String path)
    {
        OkGo.get(path).tag(this)
                .headers("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                .execute(new FileCallback(){
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        String filePath = file.getAbsolutePath();
                        // Records the source URL as key and the local path as value in the private
                        // "config" file; commit writes synchronously before the share panel opens.
                        sp = getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
                        sp.edit().putString(path,filePath).commit();
                        Log.e("399","path: " + filePath);
                        downloadedFilePath = filePath;
                        // the download ends after doDownLoad returns, so the file is shared here
                        new ShareAction(getActivity())
                                .withFile(file)
                                .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.DINGTALK,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN_FAVORITE)
                                .setCallback(shareListener).open();
                    }
                });
        Log.d("hello",downloadedFilePath);
        return downloadedFilePath;
    }
    /**
     * Shared by every ShareAction in this bridge; it shows a long toast for success, failure and
     * cancel, and does nothing when sharing starts.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),"成功了",Toast.LENGTH_LONG).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Appends the throwable's message to the failure toast.
            Toast.makeText(getActivity(),"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),"取消了",Toast.LENGTH_LONG).show();
        }
    };
}
