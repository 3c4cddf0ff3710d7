/*
 * Runs sign-in as a chain of asynchronous HTTP calls and reports each outcome to an ILoginListener
 * with one of the integer codes below. Login posts the credentials, and a returned token leads to
 * a maintenance check. Next comes a device settings lookup that may stop for phone binding, device
 * change or second verification, and then a device upload whose flag decides the result. loginSrm
 * is a second entry point that swaps other credentials for a token and passes it into Login as the
 * user name. The callbacks share the token, a completion counter and the root, maintenance and
 * device flags, and logIn reports success only when all of these agree.
 */
package com.zennomex.hrms.presenter;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zennomex.hrms.R;
import com.zennomex.hrms.bean.DeviceInfoBean;
import com.zennomex.hrms.bean.GlobalInfoBiz;
import com.zennomex.hrms.bean.MaintainBeanBiz;
import com.zennomex.hrms.constants.Constants;
import com.zennomex.hrms.http.HttpInfoBean;
import com.zennomex.hrms.http.OkHttpClientManager;
import com.zennomex.hrms.utils.DeviceUtil;
import com.zennomex.hrms.utils.LogUtils;
import com.zennomex.hrms.utils.SharedPreferenceUtils;
import com.zennomex.hrms.utils.StringUtils;
import com.zennomex.hrms.utils.Utils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.io.UnsupportedEncodingException;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the state of one attempt at a time; Login resets the counter and the root
 * and maintenance flags, while loginFlag, token and srmUsername keep their values from earlier
 * attempts.
 */
public class LoginPresenter {


	// 请求出错，请稍后重试
	public static final int CODE_SERVER_ERROR = 0;

	// 请求出错,账号或者密码错误
	public static final int CODE_INVALID_GRANT = 1;

	// 登录出错,二次验证
	public static final int CODE_DOUBLE_CHECK = 2;

	// 登录出错,系统维护
	public static final int CODE_MAINTAIN = 3;

	// 登录出错,设备正常
	public static final int CODE_DEVICE_Y = 4;

	// 登录出错，设备停用
	public static final int CODE_DEVICE_O = 5;

	// 登录出错，设备禁用
	public static final int CODE_DEVICE_N = 6;

	// 登录出错，设备已擦除
	public static final int CODE_DEVICE_E = 7;

	// 登录出错，需要绑定手机号
	public static final int CODE_BIND_PHONE = 8;

	// 登录出错，设备更换
	public static final int CODE_DEVICE_CHANGE = 9;

	// 登录出错，该账号后台没有，不在系统范围内
	public static final int CODE_NO_ACCOUNT = 10;

	// 员工未签到
	public static final int CODE_UNSIGNUP = 11;

	// 登录出错，未知错误
	public static final int CODE_UNKNOW = -1;

	private static final String TAG = LoginPresenter.class.getName();

	/**
	 * Receives the outcomes: errors through the loginError overloads, which take a CODE_ constant
	 * and optional text, and success only through loginSuccess, called from logIn.
	 */
	private ILoginListener listener;
	/**
	 * Filled by getSetInfo from the device settings reply, then read for user info and for the
	 * policy flags that choose the next step.
	 */
	private GlobalInfoBiz globalInfoBiz;

	private String username;
	/**
	 * Kept from Login so that doLoginResponse can store it once a token arrives.
	 */
	private String password;
	/**
	 * Access token from the login reply, sent with the later requests; getOtherLoginInfo
	 * overwrites it with the token it is given.
	 */
	private String token;

	/**
	 * Set by loginSrm to the name it was called with, because Login then receives the SRM token
	 * instead of a user name.
	 */
	public String srmUsername;

	/**
	 * Number of counted steps that logIn needs before it may report success.
	 */
	private final int targetNum = 2;
	/**
	 * Reset only in Login. On the usual path getOtherLoginInfo raises it to 1 and the device
	 * upload reply raises it to 2, before switchDeviceFlag calls logIn.
	 */
	private int finishNum = 0;

	/**
	 * Set when the server forbids rooted devices and Utils.isRoot reports this one as rooted; it
	 * blocks loginSuccess.
	 */
	private boolean rootForbiden = false;

	// 系统维护标记，若系统维护则在用户信息获取后不需要再获取设备信息等信息
	private boolean isMaintain = false;

	/**
	 * Device flag from the upload reply; logIn succeeds only for "Y". Starts empty.
	 */
	private String loginFlag = "";

	public LoginPresenter(ILoginListener listener) {
		this.listener = listener;
		globalInfoBiz = new GlobalInfoBiz();
	}

	/**
	 * Get Account Info
	 * 
	 * @throws UnsupportedEncodingException
	 */
	public void Login(String username, String password) throws UnsupportedEncodingException {
		// Reset on each attempt so that counts and flags from an earlier try cannot satisfy logIn.
		finishNum = 0;
		isMaintain = false;
		rootForbiden = false;
		this.username = username;
		this.password = password;
		// the credentials go in the body, so the URL that proxies and logs record holds no password
		JSONObject params = new JSONObject();
		try {
			params.put("username", username);
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Built without a token, since none exists yet; the later requests use the form that takes
		// a token.
		HttpInfoBean httpInfoBean = new HttpInfoBean(Constants.URL_LOGIN, "POST", params.toString());
		Log.d(TAG, "Login: " + username);
		OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Call call, Exception e) {
				e.printStackTrace();
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
			}

			@Override
			public void onResponse(String response) {
				// The raw reply is stored before parsing, so it is kept even when doLoginResponse
				// reports an error.
				SharedPreferenceUtils.setLoginExtra(response);
				doLoginResponse(response);
			}
		});

	}

	/**
	 * Exchanges a user name and password for a token at the SRM endpoint, then calls Login(token,
	 * password), so the main login request carries that token as its user name.
	 */
	public void loginSrm(final String username, final String password) {
		JSONObject params = new JSONObject();
		try {
			params.put("userName", username);
			params.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "loginSrm: userName=" + username);
		HttpInfoBean infoBean = new HttpInfoBean("api/public/SRM/login", "POST", params.toString());
		OkHttpClientManager.postAsyn(infoBean, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Call call, Exception e) {
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
			}

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "loginSrm.onResponse");
				try {
					JSONObject res = new JSONObject(response);
					if (res.getBoolean("success")) {
						JSONArray rows = res.getJSONArray("rows");
						// Only the first row is read; an empty rows array throws JSONException,
						// which is reported as a parse error.
						JSONObject r = rows.getJSONObject(0);
						String status = r.getString("status");
						String token = r.getString("token");
						// Status "1" sends CODE_BIND_PHONE with the token. Any other status with a
						// non-empty token goes on to Login. With an empty token, no listener call
						// is made.
						if ("1".equals(status)) {
							listener.loginError(CODE_BIND_PHONE, token);
						} else if (!StringUtils.isEmpty(token)) {
							srmUsername = username;
							try {
								Login(token, password);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
					} else {
						// Uses a fixed message when the reply has no message field.
						String msg = res.optString("message", "登录异常");
						listener.loginError(CODE_SERVER_ERROR, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					listener.loginError(CODE_SERVER_ERROR, "数据解析错误,请稍后再试");
				}
			}
		});
	}

	/**
	 * Sorts the reply by substring tests on the raw text, so the error markers must appear exactly
	 * as "error":"unauthorized" or "error":"server_error", with no spaces. Any other non-empty
	 * text is treated as success and must contain access_token.
	 */
	private void doLoginResponse(String response) {
		Log.d(TAG, "doLoginResponse");
		String error_description;
		if (StringUtils.isEmpty(response)) {
			listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
		} else if (response.contains("\"error\":\"unauthorized\"")) {
			JSONObject object;
			try {
				object = new JSONObject(response);
				error_description = object.getString("error_description");
				// The codes are searched for anywhere in the description, in the order 10001,
				// 10002, 10003; a description that contains both 10001 and 10002 yields
				// CODE_NO_ACCOUNT.
				if (error_description.contains("10001")) {
					listener.loginError(CODE_NO_ACCOUNT, error_description);
				} else if (error_description.contains("10002")) {
					listener.loginError(CODE_INVALID_GRANT, Utils.getString(R.string.invalid_account_or_password));
				} else if (error_description.contains("10003")) {
					listener.loginError(CODE_UNSIGNUP);
				} else {
					listener.loginError(CODE_UNKNOW, Utils.getString(R.string.unknown_error));
				}
			} catch (JSONException e) {
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
			}
		} else if (response.contains("\"error\":\"server_error\"")) {
			JSONObject object;
			try {
				object = new JSONObject(response);
				error_description = object.getString("error_description");
				// For server_error, the server's description is passed on as given, under
				// CODE_INVALID_GRANT.
				listener.loginError(CODE_INVALID_GRANT, error_description);
			} catch (JSONException e) {
				e.printStackTrace();
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
			}

		} else {
			JSONObject object;
			try {
				object = new JSONObject(response);
				token = object.getString("access_token");
				// optString returns "" when userId is absent, so the stored account can be empty.
				String userId = object.optString("userId");
				String watermarkText = object.optString("watermarkText", "");
				if (!StringUtils.isEmpty(token)) {
					SharedPreferenceUtils.setCompanyName(watermarkText);
					// Saves userId as the account; getRYToken later sends that saved value as
					// empNo.
					saveUserInfor(userId, password, token);
					SharedPreferenceUtils.setUserLoginAcount(username);
					// Only a non-empty access token moves on, and the next step is the maintenance
					// check.
					getMaintainInfo();// 获取系统维护信息
				} else {
					listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.try_latter));
			}
		}
	}

	/**
	 * Get system maintain info
	 */
	private void getMaintainInfo() {
		// Sends the new token in a GET to read the maintenance notice.
		HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/queryNewWholeContent", "GET", token, "");
		OkHttpClientManager.getAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Call call, Exception e) {
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
				// Login has reset finishNum and nothing has been counted by this point, so logIn
				// finds the count below targetNum.
				logIn();
			}

			@Override
			public void onResponse(String response) {
				MaintainBeanBiz maintainBeanBiz = new MaintainBeanBiz();
				// Kept in the field so that logIn still refuses success if a later step runs.
				isMaintain = maintainBeanBiz.pareJson(response).isMaintaining();
				if (isMaintain) {
					// The full maintenance reply is passed as the third argument, along with the
					// message.
					listener.loginError(CODE_MAINTAIN, Utils.getString(R.string.maintaining), response);
				} else {
					getSetInfo();
				}
			}
		});
	}

	// Storage this user info
	private static void saveUserInfor(String acount, String password, String token) {
		// Clears the stored token and user name; getOtherLoginInfo stores the token, and
		// cacheUserInfo stores the name, only after the settings reply is handled.
		SharedPreferenceUtils.putToken("");
		SharedPreferenceUtils.saveUserAcount("" + acount);
		SharedPreferenceUtils.saveUserPass("" + password);
		SharedPreferenceUtils.saveUserName("");
	}

	/**
	 * Posts the device IMEI with the token to get the account and device settings, and the reply
	 * decides where the chain goes next.
	 */
	private void getSetInfo() {
		JSONObject object = new JSONObject();
		try {
			object.put("ime", DeviceUtil.getDeviceImei());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/device/getInfo", "POST", token, object.toString());
		Log.d(TAG, "getSetInfo: " + httpInfoBean.toString());
		OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Call call, Exception e) {
				listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.get_setInfo_error));
			}

			@Override
			public void onResponse(String response) {
				LogUtils.e("LoginPresenter-getInfo", response);

				try {
					// A parse failure here or in the getters below lands in the catch, which
					// reports get_setInfo_error.
					globalInfoBiz.getGlobalSetInfos(response);

					if (globalInfoBiz.getUserInfo() != null) {
						// Cached when user info is present and blanked otherwise, so a previous
						// account's name, avatar and number do not stay in preferences.
						cacheUserInfo(globalInfoBiz);
					} else {
						clearUserInfo();
					}

					// Saved before the root and binding checks, so these settings apply even when
					// login stops there.
					SharedPreferenceUtils.setForbidScreenShoot(globalInfoBiz.isForbiddenShootScreen());
					SharedPreferenceUtils.setWaterMark(globalInfoBiz.isWaterMark());

					/**
					 * Root forbidden and device rooted: toast tip and clear the token
					 **/
					if (globalInfoBiz.isRootForbiden() && Utils.isRoot()) {
						Toast.makeText(Utils.getContext(), Utils.getString(R.string.root_tip), Toast.LENGTH_SHORT)
								.show();
						// In the root case only a toast is shown: the token is cleared,
						// rootForbiden is set, and no listener callback is made.
						SharedPreferenceUtils.putToken("");
						rootForbiden = true;
					} else {
						rootForbiden = false;
						// Checked in order, and the first match wins. With binding on, a mobile
						// number set, no double check and a device change, the result is
						// CODE_DEVICE_CHANGE. The same case with double check on skips the second
						// branch and gives CODE_DOUBLE_CHECK.
						if (globalInfoBiz.isBindMobile() && StringUtils.isEmpty(globalInfoBiz.getUserMobile())) {
							// 第一优先级：当绑定手机且没有手机号码，跳转绑定手机号码，最高优先级
							listener.loginError(CODE_BIND_PHONE, token);
						} else if (!globalInfoBiz.isDoubleCheck() && globalInfoBiz.isBindMobile()
								&& globalInfoBiz.isDeviceChange()) {
							// 第二优先级：当非二次验证，绑定手机且更换设备时，跳转更换设备页面
							listener.loginError(CODE_DEVICE_CHANGE, globalInfoBiz.getUserMobile(), token);
						} else if (globalInfoBiz.isBindMobile() && globalInfoBiz.isDoubleCheck()) {
							// 第三优先级：绑定手机且二次验证时，跳转二次验证
							listener.loginError(CODE_DOUBLE_CHECK, globalInfoBiz.getUserMobile(), token);
						} else {
							getOtherLoginInfo(token);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.get_setInfo_error));
				}
			}
		});
	}

	private void cacheUserInfo(GlobalInfoBiz globalInfoBiz) {
		// Requires getUserInfo() to be non-null, which the caller checks.
		SharedPreferenceUtils.saveUserName(globalInfoBiz.getUserInfo().getEmpName());
		SharedPreferenceUtils.saveUserAvatar(globalInfoBiz.getUserInfo().getAvatar());
		SharedPreferenceUtils.setAccountNumber(globalInfoBiz.getAccountNumber());
	}

	private void clearUserInfo() {
		SharedPreferenceUtils.saveUserName("");
		SharedPreferenceUtils.saveUserAvatar("");
		SharedPreferenceUtils.setAccountNumber("");
	}

	public void getOtherLoginInfo(String token) {
		// Public, and takes the same token that is given to the listener with CODE_BIND_PHONE,
		// CODE_DEVICE_CHANGE and CODE_DOUBLE_CHECK. It stores the token in the field and in
		// preferences, counts one step and starts the device upload.
		this.token = token;
		SharedPreferenceUtils.putToken(token);
		// 登陆成功，提交设备信息
		finishNum++;
		uploadDeviceInfo();
	}

	private void getRYToken() {
		// Asks for a messaging token for the saved account, using the stored token. A network
		// error counts a step and calls logIn, and a reply goes to doRYResponse.
		try {
			JSONObject object = new JSONObject();
			object.put("empNo", SharedPreferenceUtils.getSavedUserAcount());
			object.put("appCode", "RONGCLOUD");
			HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/thirdparty/getToken", "POST",
					SharedPreferenceUtils.getToken(), object.toString());
			OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Call call, Exception e) {
					finishNum++;
					listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
					logIn();
				}

				@Override
				public void onResponse(String response) {
					doRYResponse(response);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			listener.loginError(CODE_UNKNOW, Utils.getString(R.string.unknown_error));
		}
	}

	private void doRYResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// A missing rows field or an empty array throws JSONException, and the catch counts a
			// step. A non-empty token is stored and connected; an empty one ends here without
			// counting.
			JSONArray jsonArray = object.getJSONArray("rows");
			if (jsonArray != null) {
				String token = jsonArray.getJSONObject(0).getString("token");
				if (!StringUtils.isEmpty(token)) {
					SharedPreferenceUtils.putRongYunToken(token);
					imConnect(token);
				}
			}
		} catch (JSONException e) {
			finishNum++;
			logIn();
			e.printStackTrace();
		}
	}

	private void imConnect(final String rctoken) {
		// Each connect outcome, including a rejected token or an error, counts as finished, so the
		// counter moves on whether or not the connection worked.
		RongIM.connect(rctoken, new RongIMClient.ConnectCallback() {

			@Override
			public void onTokenIncorrect() {
				onIMConnectFinished();
			}

			@Override
			public void onSuccess(String s) {
				onIMConnectFinished();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				onIMConnectFinished();
			}
		});
	}

	private void onIMConnectFinished() {
		// Posts the count and logIn to the UI thread, so loginSuccess is called from there.
		Utils.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				finishNum++;
				logIn();
			}
		});
	}

	private void uploadDeviceInfo() {
		// Collects device details and posts them with the token; the reply carries the device flag
		// that decides success.
		String deviceBrand = DeviceUtil.getDeviceBrand();
		String deviceType = DeviceUtil.getDeviceType();
		String deviceOs = "android";
		String deviceOsVersion = DeviceUtil.getDeviceOsVersion();
		String clientVersion = DeviceUtil.getAppVersion();
		String deviceImei = DeviceUtil.getDeviceImei();
		int height = DeviceUtil.getWindowHeight();
		int width = DeviceUtil.getDeviceWidth();
		String dpi = DeviceUtil.getDeviceDpi();
		JSONObject params = new JSONObject();
		try {
			params.put("deviceBrand", deviceBrand);
			params.put("deviceType", deviceType);
			params.put("operationSystem", deviceOs);
			params.put("operationSystemVersion", deviceOsVersion);
			params.put("clientVersion", "" + clientVersion);
			params.put("ime", deviceImei);
			// Numbers are sent as strings by prefixing ""; a width of 1080 becomes "1080".
			params.put("width", "" + width);
			params.put("height", "" + height);
			params.put("pixelRatio", "" + dpi);
			HttpInfoBean httpInfoBean = new HttpInfoBean("i/api/device/collect", "POST", token,
					params.toString());
			OkHttpClientManager.postAsyn(httpInfoBean, new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Call call, Exception e) {
					// A network failure is reported without counting, so logIn is not reached from
					// this branch.
					listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.check_nerwork_status));
				}

				@Override
				public void onResponse(String response) {
					// Counted before parsing, so a malformed reply still moves finishNum on, even
					// though it ends with update_data_error.
					finishNum++;
					try {
						// Gson reads the first element of rows; a missing or empty array throws
						// and is caught below.
						JsonElement element = new JsonParser().parse(response).getAsJsonObject().getAsJsonArray("rows")
								.get(0);
						DeviceInfoBean deviceInfoBean = new Gson().fromJson(element, new TypeToken<DeviceInfoBean>() {
						}.getType());
						switchDeviceFlag(deviceInfoBean.getDeviceFlag());
					} catch (Exception e) {
						listener.loginError(CODE_SERVER_ERROR, Utils.getString(R.string.update_data_error));
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			listener.loginError(CODE_UNKNOW, Utils.getString(R.string.unknown_error) + "2");
		}
	}


	private void switchDeviceFlag(String flag) {
		// "Y" records the flag and tries logIn, while "O", "N" and "E" each report a device error
		// code. Any other value, including null or empty, makes no call and leaves loginFlag
		// unchanged.
		if (!StringUtils.isEmpty(flag) && flag.equals("Y")) {
			loginFlag = "Y";
			logIn();
		} else if (!StringUtils.isEmpty(flag) && flag.equals("O")) {
			loginFlag = "O";
			listener.loginError(CODE_DEVICE_O, Utils.getString(R.string.device_off));
		} else if (!StringUtils.isEmpty(flag) && flag.equals("N")) {
			loginFlag = "N";
			listener.loginError(CODE_DEVICE_N, Utils.getString(R.string.device_forbid));
		} else if (!StringUtils.isEmpty(flag) && flag.equals("E")) {
			loginFlag = "E";
			listener.loginError(CODE_DEVICE_E, Utils.getString(R.string.device_earse));
		}
	}

	private void logIn() {
		// Success needs exactly targetNum steps, flag "Y", no root block and no maintenance. After
		// getOtherLoginInfo (1) and the upload reply (2) with flag "Y", the check 2 == 2 passes; a
		// third increment would fail the equality.
		LogUtils.e(TAG,finishNum+"-"+targetNum);
		if (finishNum == targetNum) {
			if ("Y".equals(loginFlag)) {
				if (!rootForbiden && !isMaintain) {
					listener.loginSuccess();
				}
			}
		}
	}
}
