/*
 * Simulates a platform account system for testing. thirdLogin shows a login dialog built in code,
 * and its three buttons report success (code 102 with a JSON of uid, uname and session), failure
 * (105) or cancel (106) to the stored listener. callFunction counts each known function name in a
 * static map and then handles exit, the toolbar, logout, account switch and a few names that only
 * show a toast. Five of these handlers post dialogs or float-window changes to the UI thread.
 * State is shared through static fields, so thirdLogin must run before any button, logout or
 * switch handler reads userListener, loginDialog or deviceid.
 */
package com.renvanex.platform.executor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.PlatformSdkListener;
import com.renvanex.platform.UserInterface;

import java.util.HashMap;

import org.json.JSONObject;

public class UserExecutor extends UserInterface {
	/**
	 * Used as the log tag for every Log.e call in callFunction.
	 */
	public static String TAG = "TEMPLATE";
	/**
	 * Static so that the button handlers built in loginView can dismiss the dialog that thirdLogin
	 * created.
	 */
	public static Dialog loginDialog;
	public static Activity useractivity;
    public static PlatformSdkListener userListener;
    public static String username;
    public static String userId;
    /**
     * Starts empty, so a login before any device id is read yields the user name "test" and an
     * empty uid.
     */
    public static String deviceid ="";
    /**
     * Maps a function name to the number of times it has been called; built lazily by
     * getFunctionMap.
     */
    public static HashMap<String, Integer> functionMap;
 	public static HashMap<String, Integer> getFunctionMap()
 	{
 		// Lazy initialisation with no locking, so the first call must come from one thread at a
 		// time. The two submitUserInfo puts leave a single entry, giving fifteen keys, each
 		// starting at 0.
 		if (functionMap==null)
 		{
 			functionMap = new HashMap<String, Integer>();
 			functionMap.put("logout", 0);
 			functionMap.put("enterPlatform", 0);
 			functionMap.put("showToolBar", 0);
 			functionMap.put("hideToolBar", 0);
 			functionMap.put("accountSwitch", 0);
 			functionMap.put("exit", 0);
 			functionMap.put("destroy", 0);
 			functionMap.put("submitUserInfo", 0);
 			functionMap.put("submitData", 0);
 			functionMap.put("submitUserInfo", 0);
 			functionMap.put("onPause", 0);
 			functionMap.put("onResume", 0);
 			functionMap.put("onStart", 0);
 			functionMap.put("onStop", 0);
 			functionMap.put("onNewIntent", 0);
 			functionMap.put("onActivityResult", 0);
 		}
 		return functionMap;
 	}
 	/**
 	 * Increments the counter only for names already in the map. For example "exit" goes from 0 to
 	 * 1, while "moreGame" is supported but not a key, so it is never counted.
 	 */
 	public static void calledFunction(String func)
 	{
 		HashMap<String, Integer> maps = getFunctionMap();
 		if (maps.containsKey(func))
 		{
 			maps.put(func, maps.get(func) + 1);
 		}
 	}
	@Override
	public void init(Activity activity) {
		super.init(activity);
	}

	@Override
	public void thirdLogin(final PlatformSdkListener listener) {
		// Stored statically because the login, logout and switch click handlers report through
		// userListener rather than through a parameter.
		userListener = listener;
		useractivity = activity;
		final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    	// Needs the READ_PHONE_STATE permission, and the result can be null. A null id turns later
    	// concatenations into "testnull" and puts a null uid into the JSON. Where the id may not be
    	// read, getDeviceId throws and deviceid keeps its last value.
    	try {
    		deviceid = tm.getDeviceId();
    	} catch (SecurityException e) {
    		e.printStackTrace();
    	}
    	System.out.println("deviceid = "+deviceid);
		// The view must be built before the dialog, because the button handlers in loginView
		// capture the loginDialog field and read it only when they are clicked.
		final View view = loginView(activity);
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		loginDialog = new Dialog(activity);
		Window window = loginDialog.getWindow();
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.TRANSPARENT);
		// A transparent window background lets the rounded corners of the layout's own background
		// show through.
		window.setBackgroundDrawable(drawable);
		loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loginDialog.setContentView(view);
		// With cancel disabled, both back and outside touches are ignored, so only the three
		// buttons can close the dialog and each of them sends a callback.
		loginDialog.setCancelable(false);
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.show();
	}


	@Override
	public boolean isSupportFunction(String functionName) {
		// Eight names are answered here; all others, including the counted submitUserInfo, fall
		// through to the base class.
		if("exit".equals(functionName)||"showToolBar".equals(functionName)||"hideToolBar".equals(functionName)||"logout".equals(functionName)
				||"accountSwitch".equals(functionName)||"submitData".equals(functionName)||"moreGame".equals(functionName)
				||"destroy".equals(functionName))
		{
			return true;
		}else {
			return super.isSupportFunction(functionName);
		}
	}

	@Override
	public void callFunction(String func) {
		// The base class runs first, then the call is counted, then it is dispatched by name;
		// names matching no branch do nothing further.
		super.callFunction(func);
		calledFunction(func);
		if ("exit".equals(func))
		{
			Log.e(TAG, "已调用"+func+"方法");
			// Shows an exit dialog fed with the call-count map. Confirming releases the float
			// window, sends code 112 with no data and closes the dialog; the other button only
			// closes it.
			PlatformSdk.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					DialogHelper.showExit(activity, getFunctionMap(), new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							//发送退出回调消息
							FloatWindow.getInstance(activity).release();
							listener.onCallBack(112, null);
							DialogHelper.dismissExit();
						}
					}, new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							DialogHelper.dismissExit();
						}
					});
				}
			});
		}else if ("showToolBar".equals(func))
		{
			Log.e(TAG, "已调用"+func+"方法");
			// Float-window changes are posted to the UI thread because callFunction may be invoked
			// from another thread.
			PlatformSdk.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//悬浮悬浮窗接口调用演示
					FloatWindow.getInstance(activity).show();
				}
			});
		}else if ("hideToolBar".equals(func))
		{
			Log.e(TAG, "已调用"+func+"方法");
			PlatformSdk.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					//悬浮悬浮窗接口调用演示
					FloatWindow.getInstance(activity).hide();
				}
			});
		}else if ("logout".equals(func)) {
			Log.e(TAG, "已调用"+func+"方法");
			PlatformSdk.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		   			 // On confirm, the handler clears the logged-in flag, sends code 107, hides
		   			 // the float window and closes DialogHelper.normalDialog.
		   			 DialogHelper.show(activity, "注销账号", "你要注销账号吗？(成功标识: toast提示 注销账号成功，返回登录页)", new View.OnClickListener() {
		   				 @Override
		   				 public void onClick(View arg0) {
		   					 //发送注销回调消息
		   					 logined = false;
		   					 userListener.onCallBack(107, "注销账号");
		   					Toast.makeText(activity, "注销账号成功", Toast.LENGTH_SHORT).show();
		   					FloatWindow.getInstance(activity).hide();
		   					DialogHelper.normalDialog.dismiss();
		   				 }
		   			 }, new View.OnClickListener() {
		   				 @Override
		   				 public void onClick(View arg0) {
		   					 //取消就什么也没做，只是把对换框取消
		   					 DialogHelper.normalDialog.dismiss();
		   				 }
		   			 }, "注销", "不注销");
					
					}
			});
		} else if ("accountSwitch".equals(func)) {
			Log.e(TAG, "已调用"+func+"方法");
			PlatformSdk.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		   			 // On confirm, the handler hides the float window and sends 115. It then sends
		   			 // a new login (102) whose uid is the device id, so the game sees a logout
		   			 // followed by a login.
		   			 DialogHelper.show(activity, "切换账号", "你要切换账号吗？(成功标识: toast提示切换账号成功，返回登录页)", new View.OnClickListener() {
		   				 @Override
		   				 public void onClick(View arg0) {
		   					//关闭小圆点
		   					FloatWindow.getInstance(activity).hide();
		   					//发送切换账号回调消息
		   					userListener.onCallBack(115, "切换账号");
		   					// The flag is cleared and then set again, so it ends as true once the
		   					// new account's JSON has been built.
		   					logined = false;
		   					 JSONObject json = new JSONObject();
		   					 try {
		   						 userId = deviceid;
		   						json.put("uid", userId);
		   						// The user name is "test" followed by the device id, the same form
		   						// a blank-name login produces in loginView.
		   						json.put("uname", "test"+deviceid);
		   						// The session is "time" plus the current epoch milliseconds, for
		   						// example "time1700000000000", so it differs on each login.
		   						json.put("session", "time"+System.currentTimeMillis());
		   					} catch (Exception e) {
		   						e.printStackTrace();
		   					}
		   					 logined = true;
		   					userListener.onCallBack(102, json.toString());
		   					Toast.makeText(activity, "切换账号成功", Toast.LENGTH_SHORT).show();
		   					DialogHelper.normalDialog.dismiss();
		   				 }
		   			 }, new View.OnClickListener() {
		   				 @Override
		   				 public void onClick(View arg0) {
		   					//取消就什么也没做，只是把对换框取消
		   					 DialogHelper.normalDialog.dismiss();
		   				 }
		   			 }, "切换", "不切");
					
					}
			});
		}else if ("submitData".equals(func)) {
			// These three names only show a toast and write a log entry. They run on the calling
			// thread without runOnUiThread.
			Toast.makeText(activity, "用户数据已提交", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "已调用"+func+"方法");
		}else if ("moreGame".equals(func)) {
			Toast.makeText(activity, "已调用\"更多游戏\"方法", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "已调用"+func+"方法");
		}else if ("destroy".equals(func)) {
			Toast.makeText(activity, "已调用\"销毁sdk\"方法", Toast.LENGTH_SHORT).show();
			Log.e(TAG, "已调用"+func+"方法");
		}
	}
	/**
	 * Lets outside code set the inherited logged-in flag that the login, failure, cancel and
	 * logout handlers also write.
	 */
	public void setLogined(boolean bl)
	{
		this.logined = bl;
	}
	@Override
	public void callFunction(String func, String[] params) {
		super.callFunction(func, params);
		// Parameters are passed only to the base class; here the call is just counted.
		calledFunction(func);
	}

	@Override
	public Object getExt() {
		return null;
	}
	
	@Override
	public String getUserId() {
		return userId;
	}
	@Override
	public void release() {
		super.release();
	}
	
	/**
	 * Builds, top to bottom: a title, a dashed divider, user and password fields, a row of three
	 * buttons and a red hint line, all sized in dp through dip2px.
	 */
	private View loginView(Context context)
	{
		// Here 15 dp is the side and top margin used for the fields and buttons; it is 30 px at
		// density 2.0.
		int padding = dip2px(context, 15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		final GradientDrawable bgDrawable = new GradientDrawable();
		bgDrawable.setColor(Color.parseColor("#f2f4f4"));
		bgDrawable.setCornerRadius(dip2px(context, 4));
		
		LinearLayout loginlayout = new LinearLayout(context);
		loginlayout.setLayoutParams(lp);
		loginlayout.setOrientation(LinearLayout.VERTICAL);
		loginlayout.setBackground(bgDrawable);
		loginlayout.setMinimumWidth(dip2px(context, 330));
		loginlayout.setMinimumHeight(dip2px(context, 230));
		
		LinearLayout.LayoutParams tplp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(context, 40));
		
		tplp.gravity = Gravity.CENTER_HORIZONTAL;
		tplp.leftMargin = padding;
		tplp.rightMargin = padding;
		TextView loginTitle = new TextView(context);
		loginTitle.setGravity(Gravity.CENTER);
		loginTitle.setText("登录测试");
		loginTitle.setTextSize(18);
		loginTitle.setTextColor(Color.parseColor("#334550"));
		loginlayout.addView(loginTitle, tplp);// add title
		
		tplp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(context, 2));
		GradientDrawable dashedlineDrawable = new GradientDrawable();
		dashedlineDrawable.setShape(GradientDrawable.LINE);
		// A 1 dp stroke drawn as 4 dp dashes with 3 dp gaps, inside a view 2 dp tall.
		dashedlineDrawable.setStroke(dip2px(context, 1), Color.parseColor("#b0b5b9"), dip2px(context, 4), dip2px(context, 3));
		View halfLine = new View(context);
		halfLine.setBackground(dashedlineDrawable);
		loginlayout.addView(halfLine, tplp);// add title dashed line
		
		tplp = new LinearLayout.LayoutParams(
                dip2px(context, 280),
                dip2px(context, 38));
		tplp.topMargin = padding;
		tplp.gravity = Gravity.CENTER_HORIZONTAL;
		final GradientDrawable edittextDrawable = new GradientDrawable();
		edittextDrawable.setShape(GradientDrawable.RECTANGLE);
		edittextDrawable.setStroke(dip2px(context, 1), Color.parseColor("#c5c9cc"));
		edittextDrawable.setColor(Color.parseColor("#e8eae9"));
		edittextDrawable.setCornerRadius(dip2px(context, 4));
		
		final EditText user = new EditText(context);
		user.setPadding(dip2px(context, 8), 0, dip2px(context, 8), 0);
		user.setHint("此处输入用户名，可不输");
		user.setSingleLine(true);
		// The cursor is hidden and the text is grey, but the field still accepts input; only the
		// user name is read later.
		user.setCursorVisible(false);
		user.setTextColor(Color.parseColor("#b0b5b9"));
		user.setTextSize(14);
		user.setBackground(edittextDrawable);
		loginlayout.addView(user, tplp);// add user name react
		
		tplp = new LinearLayout.LayoutParams(
                dip2px(context, 280),
                dip2px(context, 38));
		tplp.topMargin = padding;
		tplp.gravity = Gravity.CENTER_HORIZONTAL;
		final GradientDrawable edittextDrawablePass = new GradientDrawable();
		edittextDrawablePass.setShape(GradientDrawable.RECTANGLE);
		edittextDrawablePass.setStroke(dip2px(context, 1), Color.parseColor("#c5c9cc"));
		edittextDrawablePass.setColor(Color.parseColor("#e8eae9"));
		edittextDrawablePass.setCornerRadius(dip2px(context, 4));
		
		final EditText userPass = new EditText(context);
		userPass.setPadding(dip2px(context, 8), 0, dip2px(context, 8), 0);
		userPass.setHint("此处输入密码，可不输");
		userPass.setSingleLine(true);
		userPass.setCursorVisible(false);
		userPass.setTextColor(Color.parseColor("#b0b5b9"));
		userPass.setTextSize(14);
		// The password is masked on screen but never read by any handler.
		userPass.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		userPass.setBackground(edittextDrawablePass);
		loginlayout.addView(userPass, tplp);// add user pass react
		
		LinearLayout btnlayout = new LinearLayout(context);
		btnlayout.setOrientation(LinearLayout.HORIZONTAL);
		btnlayout.setBackgroundColor(Color.parseColor("#f2f4f4"));
		btnlayout.setPadding(dip2px(context, 25), padding, dip2px(context, 25), 0);
		btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		tplp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		// All three buttons have weight 1 and width WRAP_CONTENT, so they share the row's free
		// space equally; only the middle one adds side margins.
		tplp.weight = 1;
		final GradientDrawable loginSuccessDrawable = new GradientDrawable();
		loginSuccessDrawable.setShape(GradientDrawable.RECTANGLE);
		loginSuccessDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		loginSuccessDrawable.setColor(Color.parseColor("#6eb23f"));
		loginSuccessDrawable.setCornerRadius(dip2px(context, 4));
		final Button loginSuccess = new Button(context);
		loginSuccess.setLayoutParams(tplp);
		loginSuccess.setTextSize(15);
		loginSuccess.setText("成功");
		loginSuccess.setTextColor(Color.parseColor("#ffffff"));
		loginSuccess.setBackground(loginSuccessDrawable);
		
		tplp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		tplp.leftMargin = padding;
		tplp.rightMargin = padding;
		tplp.weight = 1;
		final GradientDrawable loginFaildDrawable = new GradientDrawable();
		loginFaildDrawable.setShape(GradientDrawable.RECTANGLE);
		loginFaildDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		loginFaildDrawable.setColor(Color.parseColor("#f2f4f4"));
		loginFaildDrawable.setCornerRadius(dip2px(context, 4));
		final Button loginFaild = new Button(context);
		loginFaild.setLayoutParams(tplp);
		loginFaild.setTextSize(15);
		loginFaild.setText("失败");
		loginFaild.setTextColor(Color.parseColor("#6eb23f"));
		loginFaild.setBackground(loginFaildDrawable);
		
		tplp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		tplp.weight = 1;
		final GradientDrawable loginCancelDrawable = new GradientDrawable();
		loginCancelDrawable.setShape(GradientDrawable.RECTANGLE);
		loginCancelDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		loginCancelDrawable.setColor(Color.parseColor("#f2f4f4"));
		loginCancelDrawable.setCornerRadius(dip2px(context, 4));
		final Button loginCancel = new Button(context);
		loginCancel.setLayoutParams(tplp);
		loginCancel.setTextSize(15);
		loginCancel.setText("取消");
		loginCancel.setTextColor(Color.parseColor("#6eb23f"));
		loginCancel.setBackground(loginCancelDrawable);
		
		btnlayout.addView(loginSuccess);// add btn
		btnlayout.addView(loginFaild);// add btn
		btnlayout.addView(loginCancel);// add btn
		loginlayout.addView(btnlayout);// add btn layout
		
		loginSuccess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JSONObject json = new JSONObject();
				username = user.getText().toString();
				// A blank name falls back to the device id; otherwise the uid gets a fixed prefix,
				// so "amy" gives uid "bf123amy" and uname "amy".
				if(TextUtils.isEmpty(username)) {
					username = "test"+deviceid;
					userId = deviceid;
				}else {
					userId = "bf123"+username;
				}
				try {
					json.put("uid", userId);
					json.put("uname", username);
					json.put("session", "time"+System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The flag is set and the dialog dismissed before the listener is told, so the
				// game receives 102 with the dialog already closed.
				logined = true;
				FloatWindow.getInstance(activity).show();
				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
				Toast.makeText(activity, "用户数据已提交", Toast.LENGTH_SHORT).show();
				loginDialog.dismiss();
				
				userListener.onCallBack(102, json.toString());
			}
		});
		
		loginFaild.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Failure also hides the float window, while cancel leaves it as it was; both
				// clear the logged-in flag.
				userListener.onCallBack(105, "用户登录失败");
				loginDialog.dismiss();
				FloatWindow.getInstance(activity).hide();
				logined = false;
			}
		});
		
		loginCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userListener.onCallBack(106, "用户取消登录");
				loginDialog.dismiss();
				logined = false;
			}
		});
		
		tplp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(context, 20));
		tplp.gravity = Gravity.CENTER;
		tplp.topMargin = dip2px(context, 5);
		tplp.bottomMargin = dip2px(context, 5);
		final TextView loginText = new TextView(context);
		loginText.setGravity(Gravity.CENTER);
		loginText.setText("注意：toast提示“登录成功”和“用户数据已提交”视作成功");
		loginText.setTextSize(10);
		loginText.setTextColor(Color.parseColor("#ff0000"));
		loginlayout.addView(loginText, tplp);// add Text prompt
		
		return loginlayout;
	}
	
	/**
	 * Multiplies by the display density and adds 0.5 so that the cast rounds to the nearest pixel:
	 * 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
	 */
	public static int dip2px(Context context, float dipValue){ 
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dipValue * scale + 0.5f);
    } 
  
    /**
     * Inverse of dip2px with the same rounding: 30 px at density 2.0 gives 15 dp.
     */
    public static int px2dip(Context context, float pxValue){ 
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }
}
