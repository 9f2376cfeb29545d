/*
 * Implements account login through the Facebook SDK for the easysdk account protocol.
 * onMainActivityCreate must run first: it initialises the SDK, creates the static CallbackManager
 * and reads the Facebook app id and name from string resources. login either reuses a cached
 * access token or starts the Facebook login UI. The result of that UI comes back through
 * onMainActivityResult into the CallbackManager and on to the FacebookCallback registered in
 * login. Each outcome is reported to the Account3rdListener given to setAccount3rdListener, which
 * must be set before login or logout.
 */
package com.xs.easysdk_impl_fb.v1.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.xs.easysdk.core.v1.modules.Easy3rdImplBase;
import com.xs.easysdk.core.v1.modules.account.Account3rdListener;
import com.xs.easysdk.core.v1.modules.account.Account3rdProtocol;
import com.xs.easysdk.core.v1.modules.account.model.AccountInfo;

import java.util.Arrays;

import org.json.JSONObject;

public class Account3rdImpl extends Easy3rdImplBase implements Account3rdProtocol {
    /**
     * Set true on each successful login; logout does not clear it.
     */
    private boolean _loginFlag;
    Activity activity;
    /**
     * Token string from the most recent successful login, sent to the listener as "session".
     */
    private String _accessToken = null;
    private Account3rdListener _account_3rd_listener = null;
    private final String TAG = "Facebookic3rdImpl";
    /**
     * Becomes true only when every init step in onMainActivityCreate completes without throwing.
     */
    private boolean _initFlag = false;
    /**
     * Static, so it is shared by all instances and readable through get_fb_callbackManger; it
     * stays null until onMainActivityCreate runs.
     */
    private static CallbackManager _fb_callbackManger = null;
    private String _appid = null;
    private String _appName = null;

    public static CallbackManager get_fb_callbackManger() {
        return _fb_callbackManger;
    }

    @Override
    public void onMainActivityCreate(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        Log.e(TAG, "FACEBOOK INITING");
        // Any failure here, such as a missing facebook_app_id or facebook_app_name string, is only
        // printed; the remaining steps are skipped and _initFlag is not set.
        try {
            Log.d(TAG, "init begin!");
            FacebookSdk.sdkInitialize(activity);
            _fb_callbackManger = CallbackManager.Factory.create();
            // Both strings are looked up by name in the host app's package, so the host app must
            // supply them.
            String facbookAppId = activity.getString(activity.getApplicationContext().getResources().getIdentifier("facebook_app_id", "string", activity.getApplicationContext().getPackageName()));
            String _facebookAPPName = activity.getString(activity.getApplicationContext().getResources().getIdentifier("facebook_app_name", "string", activity.getApplicationContext().getPackageName()));
            Log.d(TAG, "init _facebookAPPName " + _facebookAPPName);
            this._appid = facbookAppId;
            this._appName = _facebookAPPName;
            AppEventsLogger.activateApp(activity, facbookAppId);
            this._initFlag = true;
            Log.d(TAG, "init end!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "FACEBOOK INITING OVER");
    }

    @Override
    public void onMainActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "facebook onMainActivityResult " + requestCode);
        // Only results with this request code go to the CallbackManager, which then runs the
        // FacebookCallback registered in login; this needs onMainActivityCreate to have created
        // the manager.
        if (requestCode == 64206) {
            _fb_callbackManger.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMainActivityResume(Activity activity) {
    }

    @Override
    public void onMainActivityPause(Activity activity) {
    }

    @Override
    public void onMainActivityDestroy(Activity activity) {
    }

    @Override
    public String getInfo() {
        // Before a successful init both fields are null, and org.json's put drops a null value, so
        // the result is then "{}".
        JSONObject jb = new JSONObject();
        try {
            jb.put("LOGIN_ID", this._appid);
            jb.put("LOGIN_APPNAME", this._appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jb.toString();
    }

    @Override
    public boolean isSupportFunction(String fName) {
        return false;
    }

    @Override
    public String callFunction(String fName, String jStr) {
        return "";
    }

    @Override
    public void initInGame() {
    }

    @Override
    public void setAccount3rdListener(Account3rdListener account3rdListener) {
        this._account_3rd_listener = account3rdListener;
    }

    @Override
    public void login(AccountInfo accInfo) {
        try {
            Log.d(TAG, "login begin");
            // Registered on every login call and before the token check, so the callback is in
            // place when the login UI result is routed back through onMainActivityResult.
            LoginManager.getInstance().registerCallback(_fb_callbackManger, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d(TAG, "login success!");
                    try {
                        _accessToken = loginResult.getAccessToken().getToken();
                        JSONObject caInfo = new JSONObject();
                        caInfo.put("session", _accessToken);
                        _loginFlag = true;
                        // The listener receives {"session": token}; a null listener throws here,
                        // and the exception is caught and printed below.
                        _account_3rd_listener.onLoginSuccess(caInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(FacebookException e) {
                    Log.d(TAG, "login error!");
                    // Errors and cancels are both reported with code -1.
                    _account_3rd_listener.onLoginFailed(-1, e.getMessage());
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "login cancel!");
                    _account_3rd_listener.onLoginCancel(-1, "cancel");
                }
            });
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // A token already cached by the SDK counts as logged in: success is reported at once,
            // before login returns, and no login UI is shown.
            if (accessToken != null) {
                try {
                    Log.d(TAG, "already login!");
                    this._accessToken = accessToken.getToken();
                    JSONObject caInfo = new JSONObject();
                    caInfo.put("session", this._accessToken);
                    this._loginFlag = true;
                    _account_3rd_listener.onLoginSuccess(caInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "use facebook login to go!");
                // Requests only the public_profile read permission; the outcome arrives later
                // through the callback registered above.
                LoginManager.getInstance().logInWithReadPermissions(this.activity, Arrays.asList("public_profile"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "login end");
    }

    @Override
    public void logout() {
        // The SDK session is cleared first and the listener is told afterwards; a null listener
        // makes this throw after logOut has already run.
        LoginManager.getInstance().logOut();
        _account_3rd_listener.onLogoutSuccess();
    }
}
