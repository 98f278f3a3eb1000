/*
 * Holds the login state in static fields and drives it from a FirebaseAuth state listener that
 * init registers. When Firebase reports a user who has no uid and name yet, the listener fetches
 * an ID token and stores it. It then logs in to the app server with that token and fills
 * primaryUser from the returned "userInfo" map. When Firebase reports no user while a uid and name
 * are still known, it logs out on the server. Outcomes go out as local broadcasts, EventProvider
 * events and analytics. signIn picks a provider handler, and handleAuthData forwards activity
 * results to that same handler.
 */
package kjv.bible.study.record;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.internal.LinkedTreeMap;
import com.minovex.common.analyze.Analyze;
import com.minovex.library.base.Preferences;
import com.minovex.library.common.network.bean.CommonResponse;
import com.minovex.library.common.network.rx.RxHelper;
import com.socks.library.KLog;

import java.util.List;

import kjv.bible.study.base.App;
import kjv.bible.study.eventbus.EventProvider;
import kjv.bible.study.eventbus.LoginStateChangeEvent;
import kjv.bible.study.invite.manager.InviteFriendManager;
import kjv.bible.study.network.Api;
import kjv.bible.study.network.bean.BibleStudySubscriber;
import kjv.bible.study.push.PushTokenRegister;
import kjv.bible.study.record.handler.AnonymouslyAuthHandler;
import kjv.bible.study.record.handler.BaseAuthHandler;
import kjv.bible.study.record.handler.FacebookAuthHandler;
import kjv.bible.study.record.handler.GoogleAuthHandler;
import kjv.bible.study.record.model.UserInfo;
import kjv.bible.study.utils.LbUtil;

/**
 * 登录信息管理器
 */

public class LoginManager {

	/**
	 * Changed only through setStatus; every shown callback sets it to 0.
	 */
	private static int loginStatus;

	/**
	 * Latest current user reported by the auth listener; null after a Firebase sign-out.
	 */
	private static FirebaseUser firebaseUser;

	/**
	 * Created by init; until then getUserInfo hands out throwaway empty instances.
	 */
	private static UserInfo primaryUser;

	/**
	 * Provider string of the most recent signIn call.
	 */
	private static String signAuthType = "";

	/**
	 * Handler chosen by the last signIn; handleAuthData forwards activity results to it, and it
	 * stays null until signIn matches a provider.
	 */
	private static BaseAuthHandler authHandler = null;

	private static boolean isHasInit = false;

	public static void init() {
		if (isHasInit) {
			KLog.d("LoginManager", "Already init ,return !");
			return;
		}
		// The flag is set before the Firebase lookup, so a failed lookup is not retried on later
		// calls.
		isHasInit = true;

		FirebaseAuth auth = null;
		try {
			auth = FirebaseAuth.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The user is created and loaded from local storage before the null-auth return, so the
		// getters work even when Firebase is unavailable.
		primaryUser = new UserInfo();

		primaryUser.initLocal();

		if (auth == null) {
			return;
		}
		// FirebaseAuth 登录或登出回调
		auth.addAuthStateListener(firebaseAuth -> {
		    // Fires on both sign-in and sign-out, and the two branches below handle those cases.
		    firebaseUser = firebaseAuth.getCurrentUser();
		    if (firebaseUser != null) {
                // Must run before isUserLogin and the server login so the provider is recorded on
                // primaryUser.
                setAuthType(firebaseUser);// 设置登录类型 google账号、facebook、匿名
                // True when a uid and name are already present, for example restored by initLocal.
                // In that case success is posted without a server round trip.
                if (isUserLogin()) {// 已登录
                    // 发送登录成功事件
                    EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGIN_SUCCESS));
                } else {  // 未登录
                    // The server login runs once the token task has finished; a failed token task
                    // reports a sign-in failure.
                    firebaseUser.getToken(false).addOnCompleteListener(task -> {
						if (!task.isSuccessful() || task.getResult() == null) {
							onUserSignInFailed();
							return;
						}
						// 请求自己服务器登录
						String token = task.getResult().getToken();
						Preferences.setString("key_firebase_id_token", token);

						// Logs in to the app server with the Firebase ID token.
						Api.getInstance().user().userLogin(token).compose(RxHelper.applyIoSchedulers())
								.subscribe(new BibleStudySubscriber<CommonResponse<LinkedTreeMap>>() {
									@Override
									public void onSuccess(CommonResponse<LinkedTreeMap> commonResponse) {
										LinkedTreeMap info = commonResponse.getData();
										if (commonResponse.isResponseCodeOk() && info != null) {
											try {
												// Expects the data map to hold a "userInfo" map with
												// name, avatar, gender, birthday and userId. A
												// missing key makes toString throw, and the catch
												// leaves the user partly filled.
												LinkedTreeMap userInfo = (LinkedTreeMap) info.get("userInfo");
												// The Firebase user is applied first, then the
												// server fields overwrite what they cover.
												primaryUser.updateUser(firebaseUser);
												primaryUser.setName(userInfo.get("name").toString());
												primaryUser.setAvatar(userInfo.get("avatar").toString());
												primaryUser.setGender(userInfo.get("gender").toString());
												primaryUser.setBirthday(userInfo.get("birthday").toString());
												primaryUser.setUid(userInfo.get("userId").toString());
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Success is reported only when UserInfo.isEmpty says
											// the filled user is not empty. Otherwise the failure
											// reason is tracked as "empty_user".
											if (!isEmptyUser()) {
												onUserSignInSuccess();
											} else {
												onUserSignInFailed();
												Analyze.trackService("our_server_login_failed_reason", "empty_user");
											}
										} else {
											onUserSignInFailed();
											Analyze.trackService("our_server_login_failed_reason", "response_code_is_not_ok_or_info_is_null");
										}
									}

									@Override
									public void onFailure(Throwable e) {
										onUserSignInFailed();
										if (e != null) {
											Analyze.trackService("our_server_login_failed_reason", e.getMessage());
										}
									}
								});
					});
				}
		    } else {
                // Server logout happens only while a uid and name are still known. A Firebase
                // sign-out with no known account does nothing.
                if (isUserLogin()) {
                    Api.getInstance().user().userLogout().compose(RxHelper.applyIoSchedulers())
                            .subscribe(new BibleStudySubscriber<CommonResponse>() {
                                @Override
                                public void onSuccess(CommonResponse commonResponse) {
                                    if(commonResponse.isResponseCodeOk()) {
                                        // Sign-out events fire only for a non-anonymous provider.
                                        // The local user is reset after any OK response.
                                        if (isUserSignedIn()) {
                                            onUserSignOutSuccess();
                                        }
                                        primaryUser.resetUser();
                                    } else {
                                        onUserSignOutFailed();
                                    }
                                }
 
                                @Override
                                public void onFailure(Throwable e) {
                                    onUserSignOutFailed();
                                }
                            });
                }
            }
		});
	}

	// 设置登录类型 google账号、facebook、匿名
	private static void setAuthType(FirebaseUser user) {
		// An empty provider list is taken as anonymous. Otherwise the first provider, such as
		// "google.com" or "facebook.com", becomes the auth type that signIn and signOut switch on.
		List<String> providers = user.getProviders();
		KLog.d("LoginManager", "providers = " + providers);
		if (providers == null) {
			getUserInfo().setAuthType("");
		} else if (providers.size() == 0) {
			getUserInfo().setAuthType("anonymously");
		} else {
			getUserInfo().setAuthType(providers.get(0));
		}
	}

	// google登录前初始化
	public static void prepareForAuthStart(FragmentActivity activity) {
		GoogleAuthHandler.getInstance().init(activity);
	}

	public static void prepareForAuthEnd(FragmentActivity activity) {
		GoogleAuthHandler.getInstance().reset(activity);
	}

	// 登录
	public static void signIn(FragmentActivity activity, String authType) {
		// An unmatched authType leaves authHandler unchanged. The Facebook branch only calls init
		// on its handler, while the anonymous and Google branches call signIn directly.
		switch (authType) {
			case "anonymously":
				signAuthType = "anonymously";
				authHandler = AnonymouslyAuthHandler.getInstance();
				authHandler.signIn(activity);
				break;
			case "facebook.com":
				signAuthType = "facebook.com";
				authHandler = FacebookAuthHandler.getInstance();
				((FacebookAuthHandler) authHandler).init(activity);
				break;
			case "google.com":
				signAuthType = "google.com";
				authHandler = GoogleAuthHandler.getInstance();
				authHandler.signIn(activity);
				break;
		}
	}

	// 退出登录
	public static void signOut(Activity activity) {
		// This local shadows the static field, so handleAuthData keeps using the handler from the
		// last signIn.
		BaseAuthHandler authHandler = null;
		String authType = getUserInfo().getAuthType();
		// Uses the auth type recorded by setAuthType. An empty or unknown value selects no
		// handler, and only the invite manager is signed out.
		switch (authType) {
			case "anonymously":
				authHandler = AnonymouslyAuthHandler.getInstance();
				break;
			case "facebook.com":
				authHandler = FacebookAuthHandler.getInstance();
				FacebookAuthHandler.getInstance().init(activity);
				break;
			case "google.com":
				authHandler = GoogleAuthHandler.getInstance();
				break;
		}

		if (authHandler != null) {
			authHandler.signOut();
		}

		InviteFriendManager.getInstance().signOut();
	}

	/**
	 * Activity results reach a provider handler only after signIn has chosen one.
	 */
	public static void handleAuthData(int requestCode, int resultCode, Intent intent) {
		if (authHandler != null) {
			authHandler.handleAuthData(requestCode, resultCode, intent);
		}
	}

	// 获取登录中状态
	public static int getStatus() {
		return loginStatus;
	}

	public static String getGender() {
		// getUserInfo never returns null, so these always read from some UserInfo.
		return getUserInfo() != null ? getUserInfo().getGender() : "";
	}

	public static String getBirthday() {
		return getUserInfo() != null ? getUserInfo().getBirthday() : "";
	}

	private static boolean isUserSignedIn() {
		String lastAuthType = getUserInfo().getAuthType();
		// Example: "google.com" gives true, while "anonymously" or "" gives false.
		boolean b = !TextUtils.isEmpty(lastAuthType) && !"anonymously".equals(lastAuthType);
		if (b) {
			KLog.d("LoginManager", "isUserSignedIn = true");
		} else {
			KLog.d("LoginManager", "isUserSignedIn = false");
		}
		return b;
	}

	/**
	 * Before init this returns a new unstored instance each time, so setters called on it are
	 * lost.
	 */
	public static UserInfo getUserInfo() {
		if (primaryUser == null) {
			return new UserInfo();
		}
		return primaryUser;
	}

	public static String getAvatar() {
		UserInfo user = getUserInfo();
		String avatar = "";
		if (!isEmptyUser()) {
			avatar = user.getAvatar();
		}
		return avatar;
	}

	public static String getUserName() {
		String userName = "";
		if (!isEmptyUser()) {
			userName = getUserInfo().getName();
		}
		return userName;
	}

	public static String getUid() {
		String uid = "";
		if (!isEmptyUser()) {
			uid = getUserInfo().getUid();
		}
		return uid;
	}

	// 是否已登录
	public static boolean isUserLogin() {
		// Both uid and name must be non-empty; both getters return "" while the user is empty.
		return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getUserName());
	}

	// 用户信息是否为空
	public static boolean isEmptyUser() {
		UserInfo user = getUserInfo();
		return user == null || user.isEmpty();
	}

	public static void setStatus(int status) {
		// Broadcasts only on a real change; repeated calls with the same value are silent.
		if (status != loginStatus) {
			KLog.i("LoginManager", "setStatus:" + status);
			LbUtil.sendBroadcast("action.auth.status.change");
			loginStatus = status;
		}
	}

	// 登录成功
	private static void onUserSignInSuccess() {
		KLog.d("LoginManager", "onUserSignInSuccess");
		App.getLbm().sendBroadcast(new Intent("action.user.sign.in.success"));
		setStatus(0);
		// Push token sync runs only after the server login succeeded.
		PushTokenRegister.syncToServerIfNeed(App.mContext);
		EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGIN_SUCCESS));
		Analyze.trackUI("login_result", "our_server", "success");
	}

	// 匿名登录失败
	public static void onAnonymouslySignInFailed() {
		KLog.d("LoginManager", "onAnonymouslySignInFailed");
		App.getLbm().sendBroadcast(new Intent("action.anonymously.sign.in.failed"));
		setStatus(0);
	}

	// 登录失败
	public static void onUserSignInFailed() {
		KLog.d("LoginManager", "onUserSignInFailed");
		App.getLbm().sendBroadcast(new Intent("action.user.sign.in.failed"));
		setStatus(0);
		EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGIN_FAILED));
		Analyze.trackUI("login_result", "our_server", "failed");
	}

	// 退出登录成功
	private static void onUserSignOutSuccess() {
		KLog.d("LoginManager", "onUserSignOutSuccess");
		// Runs while getUid still returns the signed-out user's id, because resetUser comes after
		// this in the logout callback.
		setPreviousUserId();
		App.getLbm().sendBroadcast(new Intent("action.user.sign.out.success"));
		EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGOUT_SUCCESS));
	}

	// 退出登录失败
	private static void onUserSignOutFailed() {
		KLog.d("LoginManager", "onUserSignOutFailed");
		App.getLbm().sendBroadcast(new Intent("action.user.sign.out.failed"));
		EventProvider.getInstance().post(new LoginStateChangeEvent(LoginStateChangeEvent.LOGOUT_FAILED));
	}

	private static void setPreviousUserId() {
		Preferences.setString("key_previous_user_uid", getUid());
	}

}
