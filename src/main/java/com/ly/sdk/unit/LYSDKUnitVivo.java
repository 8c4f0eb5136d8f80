/*
 * Connects the game's SDK calls to BelvaNix for init, login, logout, role reports, payment and
 * exit. Login and payment run on the UI thread through LYSDKManager and send their results back
 * with nativeCallback. The uid saved by the last successful login is reused in role reports and
 * payments, so both carry null until a login succeeds. doReport also handles two other cases: an
 * empty message asks for the channel name, and the action "doPermission" triggers permission
 * handling.
 */
package com.ly.sdk.unit;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ly.sdk.mgr.LYSDKManager;
import com.ly.sdk.util.LYSDKUtil;
import com.belvanix.migamesdk.bean.cp.LoginInfo;
import com.belvanix.migamesdk.bean.cp.PaymentInfo;
import com.belvanix.migamesdk.bean.cp.RoleInfo;
import com.belvanix.migamesdk.common.BelvaNix;
import com.belvanix.migamesdk.result.IResult;
import com.belvanix.migamesdk.result.OnExitListener;
import com.belvanix.migamesdk.result.SwitchAccountListener;
import com.valberio.fish.AppActivity;
import com.valberio.fish.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unit wired to BelvaNix. Results go back through LYSDKManager.nativeCallback under the name of the
 * calling operation.
 */
public class LYSDKUnitVivo extends LYSDKUnit {
	private final String TAG = "LYSDKUnitVivo";
	/**
	 * Static, so it outlives this instance. It is overwritten on each successful login.
	 */
	private static String unionid;
	private String uid;
	private String token;

	private String myOpenId;
	
	public LYSDKUnitVivo(Context pSContext) {
		super(pSContext);
	}

	@Override
	public void doInit(Context pSContext, String pMsg){
		Log.d(TAG, "doInit");
		super.doInit(pSContext, pMsg);
		// A unit already marked initialised returns here, so a repeated "init" does not register
		// listeners or call BelvaNix.init again.
		if (isInited()) {
	        Log.d(TAG, "doInit returned");
	        return;
		}
		// Only the exact message "init" initialises. The manager's own init passes an empty
		// message, which leaves the unit uninitialised. The flag is set before BelvaNix.init reports
		// back, and cleared again if init fails, so a later "init" call tries again.
		if (pMsg.equals("init")) {
			setInited(true);
			// The context passed in, not the one stored at construction, is cast to Activity for
			// BelvaNix.
			final Activity activity = (Activity)pSContext;

			// The switch-account logout callback is empty, so an account switch sends nothing back
			// to native code.
			BelvaNix.setSwitchAccountListener(new SwitchAccountListener() {

				@Override
				public void onLogout() {
				}

			});

			BelvaNix.init(LYSDKUtil.parseSDKAppId(activity), LYSDKUtil.parseSDKAppKey(activity), activity, new IResult<String>() {
				@Override
				public void onSuccess(String data) {
					Log.d(TAG, "初始化成功");

				}

				@Override
				public void onFail(String msg) {
					Log.d(TAG, "初始化失败");
					setInited(false);

				}
			});
		}
	}

	@Override
	public void doLogin(String pMsg) {
		Log.d(TAG, "doLogin");
		super.doLogin(pMsg);

		// Read before posting, so the runnable uses the context stored at construction.
		final Activity activity = (Activity)getSContext();
		LYSDKManager.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaNix.login(activity, new IResult<LoginInfo>() {
					@Override
					public void onSuccess(LoginInfo data) {
						Log.d(TAG, "loginInfo : " + data);
						uid = data.getUid();
						token = data.getToken();
						unionid=data.getUnionid();
						// Success sends code 0 with JSON built by concatenation. For example,
						// unionid u1, uid 42 and token t give
						// {"ext2":"u1","platId":"42","session":"t"}.
						LYSDKManager.getInstance().nativeCallback("doLogin", true, 0, "{\"ext2\":\""+unionid+"\",\"platId\":\""+uid+"\",\"session\":\""+token+"\"}");
					}

					@Override
					public void onFail(String msg) {
						// Failure sends code -1 with the BelvaNix message unchanged.
						LYSDKManager.getInstance().nativeCallback("doLogin", false, -1, msg);
					}
				});
			}
		});
	}

	/**
	 * Logs out through BelvaNix and sends no result back.
	 */
	@Override
	public void doLogout(String pMsg) {
		Log.d(TAG, "doLogout");
		super.doLogout(pMsg);

		//注销
		BelvaNix.logout();
	}

	@Override
	public boolean isLogined(String pMsg) {
		Log.d(TAG, "isLogined");
		super.isLogined(pMsg);

		// Returns false whatever the login state; the super call only logs.
		return false;
	}

	@Override
	public void doReport(String pMsg) {
		Log.d(TAG, "doReport");
		Log.d(TAG, pMsg);
		super.doReport(pMsg);
		// An empty message is answered under the name doGetChannelName rather than doReport.
		if (pMsg.equals("")) {
			LYSDKManager.getInstance().nativeCallback("doGetChannelName", true, 0, AppActivity.channelName);
			return;
		}

		try {
			JSONObject jsob = new JSONObject(pMsg);
			String act = jsob.getString("action");
			// Sets jsInitDone first, so doPermission runs with the flag already true.
			if (act.equals("doPermission")) {
				PermissionUtil.jsInitDone = true;
				PermissionUtil.doPermission();
			}
			else {

				// For other actions, scene and roleId are required, and a missing one throws
				// JSONException and sends -999. userName and lv are optional and become empty
				// strings when absent.
				String scene = jsob.getString("scene");
				// 上报角色创建
				String roleId = jsob.getString("roleId");
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setUid(uid);
				// The server id is fixed, the same one payments send.
				roleInfo.setGameServerId("by001");
				roleInfo.setRoleId(roleId);
				roleInfo.setRoleName(jsob.optString("userName"));
				roleInfo.setRoleLev(jsob.optString("lv"));
				// Both scenes commit the same role info. Any other scene builds it and commits
				// nothing.
				if (scene.equals("createRole")){
					BelvaNix.commitRoleInfo(roleInfo);
				}
				//上报角色进入服务器
				if (scene.equals("enterServer")){
					BelvaNix.commitRoleInfo(roleInfo);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			// Successful role reports send no callback; only a parse error answers under doReport.
			LYSDKManager.getInstance().nativeCallback("doReport", false, -999, "参数格式错误");
		}
	}

	@Override
	public void doPay(String pMsg) {
		Log.d(TAG, "doPay");
		super.doPay(pMsg);

		try {
			// Every field is required and amount must be an int. A missing or mistyped field jumps
			// to the catch before anything reaches BelvaNix.
			JSONObject jsob = new JSONObject(pMsg);
			String orderNo = jsob.getString("order");
			String ext = jsob.getString("ext");
			int amount = jsob.getInt("amount");
			String productName = jsob.getString("productName");
			String productDesc = jsob.getString("productDesc");
			String callbackUrl = jsob.getString("callbackUrl");
			String rechargeId = jsob.getString("rechargeId");
			String roleId = jsob.getString("roleId");
			String userName = jsob.getString("userName");
			String lv = jsob.getString("lv");

			Log.d(TAG, "callbackUrl");
			Log.d(TAG, callbackUrl);

			final Activity activity = (Activity) getSContext();

			PaymentInfo paymentInfo = new PaymentInfo();
			paymentInfo.setServerId("by001");               //区服id
			paymentInfo.setSubject(productName);                //商品名称
			paymentInfo.setSubjectId(rechargeId);               //商品id
			paymentInfo.setRoleId(roleId);              //角色id
			paymentInfo.setRoleLevel(lv);                   //角色等级
			paymentInfo.setRoleName(userName);           //角色名称
			paymentInfo.setCpBillNo(orderNo);           //订单号
			// The amount is passed on as its decimal string, so 600 becomes "600".
			paymentInfo.setOrderAmount(String.valueOf(amount));            //订单金额
			paymentInfo.setUid(uid);                       //登录成功后返回的用户id
			paymentInfo.setNotifyUrl(callbackUrl);         //支付回调地址
			paymentInfo.setExtraInfo(ext);          //自定义数据
			// BelvaNix.pay runs on the UI thread. Both outcomes echo rechargeId back with the
			// result.
			LYSDKManager.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BelvaNix.pay(activity, paymentInfo, new IResult<String>() {
						@Override
						public void onSuccess(String data) {
							LYSDKManager.getInstance().nativeCallback("doPay", true, 0, LYSDKUtil.makePayCallbackResultMsg(rechargeId, "充值成功"));
						}

						@Override
						public void onFail(String msg) {
							LYSDKManager.getInstance().nativeCallback("doPay", false, -999, LYSDKUtil.makePayCallbackResultMsg(rechargeId, msg));
						}
					});
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure reports the recharge id "-1", since the real one may not have been
			// read.
			LYSDKManager.getInstance().nativeCallback("doPay", false, -999, LYSDKUtil.makePayCallbackResultMsg("-1", "充值失败!"));
		}
	}

	/**
	 * The lifecycle hooks here only log and call the parent, which logs as well.
	 */
	@Override
	public void doResume() {
		Log.d(TAG, "doResume");
		super.doResume();

	}

	@Override
	public void doPause() {
		Log.d(TAG, "doPause");
		super.doPause();

	}

	@Override
	public void doStop() {
		Log.d(TAG, "doStop");
		super.doStop();

	}

	@Override
	public void doDestory() {
		Log.d(TAG, "doDestory");
		super.doDestory();

	}

	/**
	 * Runs BelvaNix's exit flow with the activity stored at construction.
	 */
	@Override
	public void doExit() {
		Log.d(TAG, "doExit");
		super.doExit();

		final Activity activity = (Activity)getSContext();
		// Confirming the exit dialog finishes the game activity; no result is sent back.
		BelvaNix.exit(activity, new OnExitListener(){
			@Override
			public void onExit() {
				activity.finish();
			}
		});
	}
}
