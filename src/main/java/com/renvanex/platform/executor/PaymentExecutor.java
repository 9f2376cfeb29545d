/*
 * Shows a modal test payment dialog where the tester picks success, failure or cancel, and reports
 * the choice through a callback with code 200, 201 or 202. init fills the list of expected order
 * keys. thirdPay then stores the order map, listener, price and name in static fields, resolves
 * the order id, and builds the dialog through payView. payView's text blocks compare the order map
 * against that key list. The success button also posts a JSON notice with the order id and the app
 * and platform identifiers before the dialog closes.
 */
package com.renvanex.platform.executor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanex.platform.PaymentInterface;
import com.renvanex.platform.PlatformSdk;
import com.renvanex.platform.PlatformSdkListener;
import com.renvanex.platform.UserInterface;
import com.xs.easysdk.core.CfgMgr;
import com.xs.easysdk.core.v1.action.HttpHelper;
import com.xs.easysdk.core.v1.action.HttpListener;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class PaymentExecutor extends PaymentInterface {

	/**
	 * Copied from the latest order map in thirdPay; the field is static, so a later call
	 * overwrites it for every instance.
	 */
	private static String product_price;
	private static String product_name;
	/**
	 * Listener passed to thirdPay; the success button reports to it.
	 */
	private static PlatformSdkListener paylistener;
	/**
	 * Order map from the latest thirdPay call; payView's text helpers read it, so it must be set
	 * before the view is built.
	 */
	private static Map<String, String> payOrders;
	/**
	 * Dialog from the latest thirdPay call; each button dismisses this shared reference.
	 */
	public static Dialog payDialog;
	/**
	 * Resolved in thirdPay and sent as order_id in the success notice; null before the first call.
	 */
	private String orderId;
	/**
	 * Keys every order is expected to carry; this stays null until init runs, so thirdPay needs
	 * init first.
	 */
	private static ArrayList<String> payInfos;
	private static final String PAY_TEMPLATE_NOTIFY_URL = "http://mobile.sdkvendor.example/index.php/v1/notify/templatePayNotify";

	/**
	 * Runs the parent init first, then rebuilds the expected key list; the list's order sets the
	 * order of the absent-key listing.
	 */
	protected void init(Activity activity) {
		super.init(activity);
		payInfos = new ArrayList<String>();
		payInfos.add("order_id");
		payInfos.add("product_id");
		payInfos.add("product_name");
		payInfos.add("product_price");
		payInfos.add("product_count");
		payInfos.add("role_id");
		payInfos.add("role_name");
		payInfos.add("role_grade");
		payInfos.add("role_balance");
		payInfos.add("server_id");
		payInfos.add("notify_url");
		payInfos.add("ext");
	}

	public String getOrderId() {
		return orderId;
	}

	public Object getExt(){
		return null;
	}

	/**
	 * Uses the inherited activity field both for building the view and as the dialog's owner.
	 */
	public void thirdPay(Map<String, String> payOrders,
			PlatformSdkListener paylistener) {
		PaymentExecutor.payOrders = payOrders;
		// trade_code takes precedence; TextUtils.isEmpty treats null and empty alike, so
		// {order_id=A1} with no trade_code resolves to A1.
		orderId = payOrders.get("trade_code");
		if(TextUtils.isEmpty(orderId)){
			orderId = payOrders.get("order_id");
		}
		PaymentExecutor.paylistener = paylistener;
		product_price = payOrders.get("product_price");
		product_name = payOrders.get("product_name");
		// Built after the static fields are set, because the text blocks in payView read
		// payOrders.
		View view = payView(activity);
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		payDialog = new Dialog(activity);
		Window window = payDialog.getWindow();
		// A transparent window background lets the rounded corners of the layout's own background
		// show through.
		GradientDrawable gradientDrawbale = new GradientDrawable();
		gradientDrawbale.setColor(Color.TRANSPARENT);
		window.setBackgroundDrawable(gradientDrawbale);
		// Android requires window features to be requested before setContentView.
		payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		payDialog.setContentView(view);
		payDialog.setCancelable(false);// 禁用back按钮
		// With the non-cancelable flag, neither back nor an outside tap closes the dialog; it
		// stays until a button dismisses it.
		payDialog.setCanceledOnTouchOutside(false);
		payDialog.show();
	}

	/**
	 * 发送支付成功通知
	 */
	private void notifyPayResult() {
		// Any exception, including a failed request set-up, is printed and swallowed, so the
		// success callback that follows this call still runs.
		try {
			JSONObject obj = new JSONObject();
			obj.put("pid", UserInterface.getInstance().getPid());
			obj.put("appid", CfgMgr.getAppId());
			obj.put("channel", CfgMgr.getChannelId());
			obj.put("platform_id", PlatformSdk.getInstance().getPlatformId());
			obj.put("platform_name", PlatformSdk.getInstance().getPlatformName());
			obj.put("order_id", orderId);
			HttpHelper helper = new HttpHelper(activity);
			helper.setMethod(2);
			// The cast expects the helper to return a POST after setMethod(2); any other type
			// throws ClassCastException, which the catch below absorbs.
			HttpPost request = (HttpPost) helper
					.createHttpRequest(PAY_TEMPLATE_NOTIFY_URL);
			// getBytes() with no charset argument uses the platform default encoding.
			request.setEntity(new ByteArrayEntity(obj.toString().getBytes()));
			// The outcome is only printed; neither the response nor the error reaches the payment
			// listener.
			helper.request(PAY_TEMPLATE_NOTIFY_URL, request, new HttpListener() {

				@Override
				public void onError(int code, String message) {
					System.out.println(message + "||" + code);
				}

				@Override
				public void onComplete(String response) {
					System.out.println(response);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the content from top to bottom: a title, a dashed divider, and a scrolling block with
	 * the absent-key warning, the passed keys and a tip. A prompt line and a row of three buttons
	 * follow, and each button's listener closes the dialog.
	 */
	private View payView(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Raw pixel height of the default display; half of it sizes the scroll area, e.g. 1920 px
		// gives 960 px.
		int height = display.getHeight();
		int payBarHeight = 230;
		int leftMargin = dip2px(context, 8);
		int rightMargin = leftMargin;
		// Outer height is fixed at 230 dp in pixels, e.g. 460 px at density 2.0.
		LayoutParams parentParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(context, payBarHeight));
		parentParams.gravity = Gravity.CENTER;
		
		// 获得GradientDrawable对象
		GradientDrawable gradientDrawbale = new GradientDrawable();
		int bgColor = Color.parseColor("#f2f4f4");
		// 设置背景色
		gradientDrawbale.setColor(bgColor);
		gradientDrawbale.setCornerRadius(dip2px(context, 4));

		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setLayoutParams(parentParams);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setBackground(gradientDrawbale);
		parentLayout.setMinimumWidth(dip2px(context, 330));

		LayoutParams titleParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(context, 40));
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleParams.leftMargin = leftMargin;
		titleParams.rightMargin = rightMargin;
		TextView titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setText("支付测试");
		titleView.setTextSize(18);
		titleView.setTextColor(Color.parseColor("#334550"));

		parentLayout.addView(titleView, titleParams);

		LayoutParams disLineParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				dip2px(context, 2));
		GradientDrawable gradient = new GradientDrawable();
		// Dashed stroke: 1 dp thick, with 4 dp dashes and 3 dp gaps.
		int width = dip2px(context, 1);
		int dashWidth = dip2px(context, 4);
		int dashGap = dip2px(context, 3);
		gradient.setShape(GradientDrawable.LINE);
		gradient.setStroke(width, Color.parseColor("#b0b5b9"), dashWidth,
				dashGap);
		View disLine = new View(context);
		disLine.setBackground(gradient);
		parentLayout.addView(disLine, disLineParams);
		
		LayoutParams contentParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, height/2);
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(contentParams);
		scrollView.setScrollbarFadingEnabled(false);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(contentParams);
		// Null means every expected key was found, so a fixed all-present message is shown
		// instead.
		String msg = getMissParameText();
		if(msg == null){
			msg = "所有参数均已传入";
		}
		LayoutParams resultParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		resultParams.topMargin = leftMargin;
		resultParams.leftMargin = dip2px(context, 25);
		resultParams.rightMargin = dip2px(context, 25);
		TextView resultView = new TextView(context);
		resultView.setText(msg);
		resultView.setTextColor(Color.parseColor("#ff0000"));
		resultView.setTextSize(14);
		linearLayout.addView(resultView,resultParams);
		
		LayoutParams parameParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parameParams.topMargin = dip2px(context, 20);
		parameParams.leftMargin = dip2px(context, 25);
		parameParams.rightMargin = dip2px(context, 25);
		TextView parameView = new TextView(context);
		parameView.setText(getParameText());
		parameView.setTextColor(Color.parseColor("#666666"));
		parameView.setTextSize(14);
		linearLayout.addView(parameView,parameParams);
		
		LayoutParams tipParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tipParams.topMargin = dip2px(context, 5);
		tipParams.leftMargin = dip2px(context, 25);
		tipParams.rightMargin = dip2px(context, 25);
		TextView tipView = new TextView(context);
		tipView.setText("注意：母包支付成功后，服务端通知的支付状态pay_status为0，游戏可当做支付成功做处理进行测试");
		tipView.setTextSize(13);
		tipView.setTextColor(Color.parseColor("#ff0000"));
		linearLayout.addView(tipView,tipParams);
		
		// A ScrollView takes only one child, so the three text views sit inside one vertical
		// layout.
		scrollView.addView(linearLayout);
		parentLayout.addView(scrollView);
		
		LayoutParams textParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = leftMargin;
		textParams.leftMargin = dip2px(context, 25);
		TextView text = new TextView(context);
		text.setText("订单结果：你想成功还是失败，选择吧骚年!");
		text.setTextColor(Color.parseColor("#666666"));
		text.setTextSize(14);
		parentLayout.addView(text,textParams);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setBackgroundColor(Color.parseColor("#f2f4f4"));
		buttonLayout.setPadding(dip2px(context, 25), leftMargin,
				dip2px(context, 25), dip2px(context, 10));
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		// Each button has weight 1, so the three share the row's width equally after margins; the
		// 15 dp left margins on this and the cancel button space them apart.
		LayoutParams sbc = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				dip2px(context, 38));
		sbc.leftMargin = dip2px(context, 15);
		sbc.weight = 1;
		GradientDrawable sbcGradient = new GradientDrawable();
		sbcGradient.setShape(GradientDrawable.RECTANGLE);
		sbcGradient
				.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		sbcGradient.setColor(Color.parseColor("#6eb23f"));
		sbcGradient.setCornerRadius(dip2px(context, 4));
		Button success_btn = new Button(context);
		success_btn.setLayoutParams(sbc);
		success_btn.setTextSize(15);
		success_btn.setText("成功");
		success_btn.setTextColor(Color.parseColor("#ffffff"));
		success_btn.setBackground(sbcGradient);

		LayoutParams sbb = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				dip2px(context, 38));
		sbb.weight = 1;
		GradientDrawable sbbGradient = new GradientDrawable();
		sbbGradient.setShape(GradientDrawable.RECTANGLE);
		sbbGradient
				.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		sbbGradient.setColor(Color.parseColor("#f2f4f4"));
		sbbGradient.setCornerRadius(dip2px(context, 4));
		Button failuer_btn = new Button(context);
		failuer_btn.setLayoutParams(sbb);
		failuer_btn.setTextSize(15);
		failuer_btn.setText("失败");
		failuer_btn.setTextColor(Color.parseColor("#6eb23f"));
		failuer_btn.setBackground(sbbGradient);

		LayoutParams cha = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				dip2px(context, 38));
		cha.weight = 1;
		cha.leftMargin = dip2px(context, 15);
		GradientDrawable chaGradient = new GradientDrawable();
		chaGradient.setShape(GradientDrawable.RECTANGLE);
		chaGradient
				.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
		chaGradient.setColor(Color.parseColor("#f2f4f4"));
		chaGradient.setCornerRadius(dip2px(context, 4));
		Button err_btn = new Button(context);
		err_btn.setLayoutParams(cha);
		err_btn.setTextSize(15);
		err_btn.setText("取消");
		err_btn.setTextColor(Color.parseColor("#6eb23f"));
		err_btn.setBackground(chaGradient);

		// Buttons appear from left to right as failure, cancel, success; only the first has no
		// left margin.
		buttonLayout.addView(failuer_btn);
		buttonLayout.addView(err_btn);
		buttonLayout.addView(success_btn);
		parentLayout.addView(buttonLayout);

		success_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the notice before reporting 200 and closing; the notice's own errors are
				// caught inside it.
				notifyPayResult();
				paylistener.onCallBack(200, null);
				Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
				payDialog.dismiss();
			}
		});

		failuer_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Failure reports 201 and cancel reports 202, each with a message, through the
				// inherited listener field.
				listener.onCallBack(201, "支付失败");
				Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				payDialog.dismiss();
			}
		});
		err_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCallBack(202, "用户取消支付");
				Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
				payDialog.dismiss();
			}
		});
		return parentLayout;
	}
	
	/**
	 * Lists only the entries whose keys are in payInfos, one key=value per line, in the map's own
	 * iteration order; extra keys such as trade_code are left out.
	 */
	private String getParameText(){
		StringBuffer parameBuffer = new StringBuffer();
		parameBuffer.append("传入参数：");
		for (Map.Entry<String, String> entry : payOrders.entrySet()) {
			if(payInfos.contains(entry.getKey())){
				parameBuffer.append("\n"+entry.getKey() + "=" + entry.getValue());
			}
		}
		return parameBuffer.toString();
	}
	
	/**
	 * Copies the expected keys, removes each one the order map contains, and lists what remains. A
	 * map with every key but ext returns the header, ext and the warning line; a map with all
	 * twelve keys returns null.
	 */
	private String getMissParameText(){
		@SuppressWarnings("unchecked")
		ArrayList<String> temp = (ArrayList<String>) payInfos.clone();
		for (Map.Entry<String, String> entry : payOrders.entrySet()) {
			if(temp.contains(entry.getKey())){
				temp.remove(entry.getKey());
			}
		}
		if(temp.size() > 0){
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("未传入参数：\n");
			for(String item:temp){
				stringBuffer.append(item+"\n");
			}
			stringBuffer.append("请检查未传入参数，所有参数必须传值，否则会导致部分渠道支付不成功！");
			return stringBuffer.toString();
		}
		return null;
	}

	/**
	 * Scales by display density and adds 0.5 before truncating, which rounds the result. For
	 * example, 25 dp at density 1.5 gives 37.5 + 0.5 = 38.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px with the same rounding; for example, 38 px at density 1.5 gives 25.33 +
	 * 0.5, truncated to 25.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

}
