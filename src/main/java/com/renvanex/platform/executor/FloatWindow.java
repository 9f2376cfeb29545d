/*
 * Builds a draggable floating button over the host window that opens a hidden row of three account
 * actions: switch account, log out and change password. getInstance creates one shared object
 * whose constructor first prepares the window layout parameters and then builds the views and adds
 * them to the WindowManager. Dragging the button moves the overlay while the row is hidden, and a
 * click toggles the row. Each action asks for confirmation, then reports numeric codes to
 * UserExecutor.userListener and changes the logged-in flag on UserExecutor. hide and release
 * detach the overlay and clear the static references, so the next getInstance call builds a fresh
 * overlay.
 */
package com.renvanex.platform.executor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.UserInterface;

import org.json.JSONObject;

public class FloatWindow {

	/**
	 * Static and set in initWindow; hide and release null it together with instance.
	 */
	private static WindowManager mWindowManager;
	/**
	 * Raw screen coordinates of the latest touch, which updateViewPosition reads.
	 */
	private float x;
	private float y;
	/**
	 * Offset of the finger inside the button at ACTION_DOWN, subtracted so the overlay keeps the
	 * same grip point under the finger instead of jumping its corner to it.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private static Button float_button;
	private WindowManager.LayoutParams wmParams;
	public static LinearLayout mFloatLayout;
	public static LinearLayout detailFloatLayout;
	private static FloatWindow instance;
	Activity activity = UserExecutor.useractivity;
	public static String deviceid;

	/**
	 * initWindow must run first, because initView passes mWindowManager and wmParams to addView.
	 */
	private FloatWindow(Context context) {
		initWindow(context);
		initView(context);
	}
	
	/**
	 * The context is used only when no instance exists, and later calls ignore their argument
	 * until hide or release clears instance.
	 */
	public static FloatWindow getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindow(context);
		}
		return instance;
	}

	private void initWindow(Context context) {
		// getDeviceId needs the READ_PHONE_STATE permission. The value is kept in a static field
		// and later reused as the uid when switching accounts. Where the id may not be read,
		// getDeviceId throws and deviceid keeps its last value.
		try {
			deviceid = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams.type = LayoutParams.TYPE_APPLICATION_PANEL; // 悬浮窗类型
		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		/*
		 * 以屏幕左上角为原点，设置x、y初始值。相对于gravity
		 */
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = 0;
		// The integer height is multiplied before dividing, so on a 1920-pixel-tall display y is
		// 1280 and the button starts at the left edge two thirds of the way down.
		wmParams.y = mWindowManager.getDefaultDisplay().getHeight() * 2 / 3;

		// 设置悬浮窗口长宽数据
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;
	}

	private void initView(Context context) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		mFloatLayout = new LinearLayout(context);
		mFloatLayout.setLayoutParams(params);
		mFloatLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Alpha zero, so only the buttons are drawn and the row's background stays invisible.
		mFloatLayout.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout.LayoutParams buttonparms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonparms.weight = 1;

		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE); // 设置矩形
		drawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		drawable.setColor(Color.parseColor("#6eb23f"));
		drawable.setCornerRadius(dip2px(context, 4));

		float_button = new Button(context);
		float_button.setLayoutParams(buttonparms);
		float_button.setWidth(dip2px(context, 60));
		float_button.setHeight(dip2px(context, 60));
		float_button.setTextSize(15);
		float_button.setText("悬浮框");
		float_button.setBackgroundColor(Color.parseColor("#6EB2A3"));
		mFloatLayout.addView(float_button, buttonparms);

		// Added after the button in a horizontal row, so the panel opens to its right;
		// initPopuptWindow returns it as GONE, so at first only the button shows.
		detailFloatLayout = initPopuptWindow(context);
		mFloatLayout.addView(detailFloatLayout);

		mWindowManager.addView(mFloatLayout, wmParams);
		/* 设置btn_floatView的触屏监听 主要功能有随意移動扭和点击扭 */
		float_button.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dragging works only while the panel is hidden; with it open, touches fall
				// through to the click handling alone.
				if (detailFloatLayout.getVisibility() != View.VISIBLE) {
					// 获取相对屏幕的坐标，即以屏幕左上角为原点
					x = event.getRawX();
					y = event.getRawY();
					Log.i("currP", "currX" + x + "====currY" + y); // 调试信息

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 获取相对View的坐标，即以此View左上角为原点
						mTouchStartX = event.getX();
						mTouchStartY = event.getY();
						Log.i("startP", "startX" + mTouchStartX
								+ "====startY" + mTouchStartY); // 调试信息

						break;
					case MotionEvent.ACTION_MOVE:
						updateViewPosition();
						break;

					case MotionEvent.ACTION_UP:
						updateViewPosition();
						// Clears the grip offset so no stale value carries into the next gesture.
						mTouchStartX = mTouchStartY = 0;
						break;
					}
				}
				// Returning false lets the Button's own touch handling run, and that handling
				// fires the click listener below.
				return false;
			}
		});

		float_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click toggles the panel.
				int showno = detailFloatLayout.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE;
				detailFloatLayout.setVisibility(showno);
			}
		});

	}

	private void updateViewPosition() {
		// Raw finger position minus grip offset gives the window origin; a finger at raw (300,
		// 900) that grabbed the button at (20, 25) puts the overlay at (280, 875).
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		mWindowManager.updateViewLayout(mFloatLayout, wmParams); // 刷新
	}

	/**
	 * 
	 * 初始化popupwindow
	 * 
	 */
	@SuppressWarnings("deprecation")
	protected LinearLayout initPopuptWindow(final Context context) {

		// Builds the action row, which starts hidden. Each button first hides the row, then posts
		// a confirmation dialog through PlatformSdk.runOnUiThread. The dialogs are closed through
		// the shared DialogHelper.normalDialog field.
		LinearLayout.LayoutParams layou_param = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final LinearLayout layoutButton = new LinearLayout(context);
		layoutButton.setLayoutParams(layou_param);
		layoutButton.setOrientation(LinearLayout.HORIZONTAL);
		layoutButton.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout.LayoutParams buttonparms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Button changeUserBut = new Button(context);
		changeUserBut.setLayoutParams(buttonparms);
		changeUserBut.setWidth(dip2px(context, 60));
		changeUserBut.setHeight(dip2px(context, 60));
		changeUserBut.setTextSize(14);
		changeUserBut.setText("切换\n账号");
		changeUserBut.setTextColor(Color.WHITE);
		changeUserBut.setBackgroundColor(Color.parseColor("#6EB2A3"));

		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Button acountoff = new Button(context);
		acountoff.setLayoutParams(param2);
		acountoff.setWidth(dip2px(context, 60));
		acountoff.setHeight(dip2px(context, 60));
		acountoff.setTextSize(14);
		acountoff.setText("退出\n登录");
		acountoff.setTextColor(Color.WHITE);
		acountoff.setBackgroundColor(Color.parseColor("#6EB2A3"));

		LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		Button changePWDBut = new Button(context);
		changePWDBut.setLayoutParams(param3);
		changePWDBut.setWidth(dip2px(context, 60));
		changePWDBut.setHeight(dip2px(context, 60));
		changePWDBut.setTextSize(14);
		changePWDBut.setText("修改\n密码");
		changePWDBut.setTextColor(Color.WHITE);
		changePWDBut.setBackgroundColor(Color.parseColor("#6EB2A3"));

		layoutButton.addView(changeUserBut);
		layoutButton.addView(acountoff);
		layoutButton.addView(changePWDBut);

		// Any touch that reaches the row itself collapses it, and returning false leaves the touch
		// free for other handling.
		layoutButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (layoutButton.getVisibility() == View.VISIBLE) {
					layoutButton.setVisibility(View.GONE);
				}
				return false;
			}
		});

		changeUserBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutButton.setVisibility(View.GONE);
				PlatformSdk.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogHelper.show(context, "切换账号", "你要切换账号吗？"
								+ "(成功标识: toast提示 切换账号成功，返回登录页)",
								new OnClickListener() {
									@Override
									public void onClick(View view) {
										// 退出登录
										UserExecutor.userListener.onCallBack(
												115, null);
										((UserExecutor) UserInterface
												.getInstance())
												.setLogined(false);

										JSONObject jsonother = new JSONObject();

										try {
											// If deviceid was never read, uid is null and org.json
											// drops the "uid" key, while uname becomes "testnull".
											String uid = deviceid;
											jsonother.put("uid", uid);
											jsonother.put("uname", "test" + uid);
											// The current time in milliseconds gives each switch
											// its own session string.
											jsonother.put("session", "time"
													+ System.currentTimeMillis());
										} catch (Exception e) {
											e.printStackTrace();
										}

										((UserExecutor) UserInterface
												.getInstance())
												.setLogined(true);
										UserExecutor.userListener.onCallBack(
												102, jsonother.toString()); // 登录成功

										Toast.makeText(context, "切换账号成功",
												Toast.LENGTH_SHORT).show();

										DialogHelper.normalDialog.dismiss();

									}
								}, new OnClickListener() {
									@Override
									public void onClick(View view) {
										DialogHelper.normalDialog.dismiss();
									}
								}, "切换", "不切");
					}
				});
			}
		});
		acountoff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutButton.setVisibility(View.GONE);
				PlatformSdk.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogHelper.show(context, "注销账号", "你要注销账号吗？"
								+ "(成功标识: toast提示 注销账号成功，返回登录页)",
								new OnClickListener() {
									@Override
									public void onClick(View view) {
										// 注销账号
										hide();
										((UserExecutor) UserInterface
												.getInstance())
												.setLogined(false);
										UserExecutor.userListener.onCallBack(
												107, null);
										Toast.makeText(context, "注销账号成功",
												Toast.LENGTH_SHORT).show();
										DialogHelper.normalDialog.dismiss();

									}
								}, new OnClickListener() {
									@Override
									public void onClick(View view) {
										// 不注销
										DialogHelper.normalDialog.dismiss();
										// Unlike the other two dialogs, cancelling here also
										// reports a code, 116, besides dismissing.
										UserExecutor.userListener.onCallBack(
												116, null);
									}
								}, "注销", "不注销");
					}
				});
			}
		});
		changePWDBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutButton.setVisibility(View.GONE);
				PlatformSdk.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogHelper.show(context, "修改密码", "你要修改密码吗？"
								+ "(成功标识: toast提示修改密码成功，返回登录页)",
								new OnClickListener() {
									@Override
									public void onClick(View view) {
										// 退出登录
										((UserExecutor) UserInterface
												.getInstance())
												.setLogined(false);
										// 修改密码
										UserExecutor.userListener.onCallBack(
												103, null);
										Toast.makeText(context, "密码修改成功",
												Toast.LENGTH_SHORT).show();

										DialogHelper.normalDialog.dismiss();
									}
								}, new OnClickListener() {

									@Override
									public void onClick(View view) {
										DialogHelper.normalDialog.dismiss();
									}
								}, "修改", "不改");
					}
				});
			}
		});
		// Hidden until the float button's click listener shows it.
		layoutButton.setVisibility(View.GONE);
		return layoutButton;

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel; at density
		// 3.0, 60 dp gives 180.5 and then 180 px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 根据手机的分辨率从 px 的单位 转成为 dip
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// The same rounding in reverse: 180 px at density 3.0 gives 60.5 and then 60 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/* 显示FloatWindow */
	public synchronized void show() {
		// After hide or release has nulled mFloatLayout this does nothing, because only an overlay
		// that is still attached can be shown again.
		if (mFloatLayout != null) {
			mFloatLayout.setVisibility(View.VISIBLE);
			mWindowManager.updateViewLayout(mFloatLayout, wmParams);
		}
	}

	/* 隐藏FloatWindow */
	public void hide() {
		if (mFloatLayout != null) {
			// The null guard makes repeated calls harmless, since the second call finds
			// mFloatLayout already cleared.
			mWindowManager.removeView(mFloatLayout);
			mFloatLayout = null;
			wmParams =  null;
			mWindowManager = null;
			instance = null;
		}
	}
	
	/**
	 * Performs the same teardown as hide, so after either one the next getInstance call builds and
	 * adds a new overlay.
	 */
	public void release() {
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
			mFloatLayout = null;
			wmParams =  null;
			mWindowManager = null;
			instance = null;
		}
	}

}
