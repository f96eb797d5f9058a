/*
 * Connects the share layer to QQ for login, account storage and sharing. Login opens an in-app web
 * page for QQ's token authorization and registers a callback with ShareManager under the same
 * transaction id. The auth and user-info listeners then pass results to saveSocialAccount and
 * updateAccountProfile, which write through UserManager and report result codes 1 and 6 to the
 * ShareCallback. Sharing runs on a new thread through the QQ SDK client when a share app key is
 * configured, and otherwise falls back to the base class.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Intent;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.platforms.PlatformBase;
import com.sina.sinagame.share.platforms.PlatformInfo;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AgentCallback;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinaraider.activity.QQLoginActivity;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QQPlatform extends PlatformBase {

	/**
	 * Created only when a share app key exists, together with shareClient.
	 */
	protected QQAuth auth;
	
	protected QQShare shareClient;
	
	public QQPlatform(Activity curActivity, ShareCallback callback) {
		super(curActivity, callback);
		if(getPlatformInfo().getAppKeyForShare()!=null){
			// share and sendParams check the same app-key condition, so they only reach
			// shareClient after it was built here.
			auth = QQAuth.createInstance(getPlatformInfo().getAppKeyForShare(), RunningEnvironment.getInstance().getApplicationContext());
			shareClient = new QQShare(curActivity, auth.getQQToken());
		}
	}

	@Override
	public boolean isLoggedIn() {
		return UserManager.getInstance().isLogin();
	}

	@Override
	public void startLogin() {
		// Does nothing, with no callback, when the activity is null or finishing or the platform
		// info is null.
		if (getActivity() != null && !getActivity().isFinishing()) {
			PlatformInfo info = getPlatformInfo(); 
			if (info != null) {
				
				// This id is passed to the login activity and also used as the agent key below,
				// which links the page's result back to this platform.
				String transaction = buildTransactionId("webpage");
				StringBuilder authLoginUrBuilder = new StringBuilder();
				authLoginUrBuilder.append("https://graph.qq.com/oauth2.0/authorize?");
				// Requests the implicit flow, so the access token comes back in the redirect
				// rather than as a code.
				authLoginUrBuilder.append("response_type=token");				
				authLoginUrBuilder.append("&client_id=").append(info.getAppId());
				authLoginUrBuilder.append("&redirect_uri=").append("http://www.game-portal.example/");
				authLoginUrBuilder.append("&state=").append("3d6be0a4035d839573b04816624a415e");
				authLoginUrBuilder.append("&scope=get_user_info,list_album,upload_pic,do_like");
				authLoginUrBuilder.append("&g_ut=1&display=pc");
				
				Intent intent = new Intent(getActivity(), QQLoginActivity.class);
				String title = "登陆";
				intent.putExtra("web_title", title);
				intent.putExtra("web_url", authLoginUrBuilder.toString());
				intent.putExtra("transaction", transaction);
				getActivity().startActivity(intent);
				
				// Registers the callback after the activity starts, under the same transaction id,
				// with result code 1.
				ShareManager.getInstance().addWxAgent(transaction, new AgentCallback(this, 1, getCallback()));
				return;				
			} 
		} 
	}
	
	public void startAccountSync(String openId, String openKey, String accessToken, String payToken) {
    	// Runs on its own thread and returns at once, so callers must not expect the sync to be
    	// done.
    	new Thread(new SocialLoginTask(this, openId, openKey, accessToken, payToken)).start();
    }
    
	protected class AuthListener extends AuthCallbackBase {

		public AuthListener(Activity activity, PlatformResultCallback callback, ShareCallback platform) {
			super(activity, callback, platform);
		}

		@Override
		public void onAuthorized(Activity activity, PlatformResultCallback callback, ShareCallback platform, String openid, String token, String expires_in) {
			// Only forwards to saveSocialAccount.
			saveSocialAccount(activity, callback, platform, openid, token, expires_in);
		}
	}
	
	protected class UserInfoListener extends LoginCallbackBase {

		public UserInfoListener(Activity activity, PlatformResultCallback callback, ShareCallback platform, String openid) {
			super(activity, callback, platform, openid);
		}

		@Override
		protected void onUserInfoLoaded(Activity activity, PlatformResultCallback callback, ShareCallback platform, String id, String thumb, String name, String gender) {
			
			LogUtils.d("UI", "id=[" + id + "], protocol=[" + PlatformType.QQ.name() + "],  name=[" + name + "], gender=[" + gender + "]" );
			// Forwards to updateAccountProfile after logging the id, name and gender.
			updateAccountProfile(activity, callback, platform, id, thumb, name, gender);
		}
	}
	
	protected void saveSocialAccount(Activity activity, PlatformResultCallback callback, ShareCallback platform, String id, String token, String expiresInSeconds) {
		
		Date now = new Date();
		// the account stays valid for at least ten days
		Date nextMonth = new Date(now.getTime() + 864000000L);
		Date expireTime = null;
		Long nowMillisecond = new Date().getTime();
		try {
			// A null or non-numeric expiresInSeconds throws here, and the catch leaves expireTime
			// null. For example, "3600" gives now + 3600000 ms, which is below the floor and is
			// replaced below.
			expireTime = new Date(Long.valueOf(expiresInSeconds) * 1000 + nowMillisecond);
		} catch (Exception e) {
		}
		if (expireTime == null || expireTime.getTime() < nextMonth.getTime()) {
			expireTime = nextMonth;
		}
		
		// The account is stored only for a non-empty id, but the notify and the save thread below
		// run in every case.
		if (id != null && id.length() > 0) {

			UserManager.getInstance().addSocialAccount(
					id,
					null,
					null,
					null,
					PlatformType.QQ.name(),
					null,
					token,
					null,
					1,
					now,
					expireTime);
		}
		
		if (platform != null) {
			platform.notifyResult(callback, 1);
		}
		
		new Thread(new SocialSaveTask(this, token, id, activity, callback, platform)).start();
	}
	
	protected void updateAccountProfile(Activity activity, PlatformResultCallback callback, ShareCallback platform, String id, String thumb, String name, String gender) {
		// Only "女" maps to "2". Any other value, including null, becomes "1".
		if("女".equalsIgnoreCase(gender))
			gender = String.valueOf(2);
		else
			gender=String.valueOf(1);
		AccountItem item = UserManager.getInstance().getSocialAccount(id);
		// An unknown id skips the update, but result code 6 is still sent.
		if (item != null) {
			item = item.cloneAttributes();
			item.updateNickName(name).updateAvatar(thumb).updateGender(gender);
			UserManager.getInstance().updateSocialAccount(item);
		}
		
		if (platform != null) {
			platform.notifyResult(callback, 6);
		}
	}
	
	@Override
	public void share(ShareParams params) {
		if(getPlatformInfo().getAppKeyForShare()!=null){
			// Runs the share on a background thread, so this returns before it finishes.
			new Thread(new QQShareTask(shareClient, params)).start();	
		}else{
			super.share(params);
		}

	}
	@Override
	public void sendParams(ShareParams params) {
		if(getPlatformInfo().getAppKeyForShare()!=null){
			new Thread(new QQShareWebTask(shareClient, params)).start();	
		}else{
			super.sendParams(params);
		}
	}
	
	protected String buildTransactionId(String type) {
        // For example, "webpage" gives "webpage" followed by the current milliseconds. Two calls
        // in the same millisecond give the same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
	// splits "k1=v1&k2&..." into a flat key, value list; keys without '=' get a null value
	protected List<String> parseQueryPairs(String queryString) {
		List<String> params = new ArrayList<String>();
		// Trace of "a=1&b": it yields "a","1" and then "b",null. An empty string or a trailing '&'
		// adds "",null, because start may equal the length.
		for (int start = 0, end = 0; start <= queryString.length(); start = end + 1) {
			end = queryString.indexOf('&', start);
			if (end == -1) {
				end = queryString.length();
			}
			int delimiter = queryString.indexOf('=', start);
			// A '=' after end belongs to a later segment, so this segment has no value.
			if (delimiter == -1 || delimiter > end) {
				params.add(queryString.substring(start, end));
				params.add(null);
			} else {
				params.add(queryString.substring(start, delimiter));
				params.add(queryString.substring(delimiter + 1, end));
			}
		}
		return params;
	}
	
	protected Map<String, String> pairsToMap(List<String> pairs) {
		Map<String, String> map = new HashMap<String, String>();
		int count = pairs.size();
		// Reads the list as key, value pairs, which parseQueryPairs always gives in even counts. A
		// repeated key keeps its last value.
		for (int i = 0; i < count; i += 2) {
			map.put(pairs.get(i), pairs.get(i+1));
		}
		return map;
	}
	
	protected Map<String, String> parseQuery(String queryString) {
		return pairsToMap(parseQueryPairs(queryString));
	}
	
}
