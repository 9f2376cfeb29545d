/*
 * Builds two modal Android dialogs entirely in code, with no layout resources: a general confirm
 * dialog with a caller-supplied title, message and button labels, and an exit dialog that lists
 * how many times each named method was called. Each public show method builds a view tree through
 * a private builder, puts it in a title-less Dialog with a transparent window background, and
 * keeps the Dialog in a static field so it can be dismissed later. The exit list splits entries
 * into called and uncalled groups, each drawn as one TextView row, and looks up extra notes by
 * name for uncalled ones. All sizes pass through dip2px, so they scale with screen density.
 */
package com.renvanex.platform.executor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class DialogHelper {


	//一般对话框
	public static Dialog normalDialog;
	/**
	 * Optional trailing labels: str[0] labels the positive button and str[1] the negative one.
	 * Each call creates a new Dialog and overwrites normalDialog, so only the most recent one
	 * stays reachable through the field.
	 */
	public static void show(Context context, String title, String message, OnClickListener positiveListener, OnClickListener negativeListener, String... str){
		// A null or short varargs array falls back to the built-in default labels per position, so
		// show(ctx, t, m, p, n, "OK") sets only the positive label.
		View view = normalView(context, title, message, (str != null && str.length > 0 ? str[0] : "确定"), (str != null && str.length > 1 ? str[1] : "取消"), positiveListener, negativeListener);
		
		// Draws this view tree with a software layer instead of hardware acceleration.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		normalDialog = new Dialog(context);
		Window window = normalDialog.getWindow();
		// The transparent window background removes the dialog's default frame, so only the
		// rounded card drawn by the root layout is visible.
		GradientDrawable gd =new GradientDrawable();//定义drawable 实例
		gd.setColor(Color.TRANSPARENT);
		window.setBackgroundDrawable(gd);
		// Android requires window features to be requested before content is set, so this call
		// must stay ahead of setContentView.
		normalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		normalDialog.setContentView(view);
		// The back key and outside taps are both ignored, so the dialog closes only when a button
		// listener dismisses it.
		normalDialog.setCancelable(false);
		normalDialog.setCanceledOnTouchOutside(false);
		normalDialog.show();
	}
	
	//退出对话框
	private static Dialog exitDialog;
	/**
	 * Title and button labels are fixed here; only the call-count map and the two listeners come
	 * from the caller.
	 */
	public static void showExit(Context context, HashMap<String, Integer> functionMap, OnClickListener positiveListener, OnClickListener negativeListener){
		View view = exitView(context, functionMap, positiveListener, negativeListener);
		
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Overwrites any earlier exit dialog reference, so dismissExit acts only on the latest
		// one.
		exitDialog = new Dialog(context);
		Window window = exitDialog.getWindow();
		GradientDrawable gd =new GradientDrawable();//定义drawable 实例
		gd.setColor(Color.TRANSPARENT);
		window.setBackgroundDrawable(gd);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(view);
		exitDialog.setCancelable(false);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();
	}
	
	/**
	 * Precondition: showExit must have run first, otherwise exitDialog is still null and this call
	 * throws.
	 */
	public static void dismissExit(){
		exitDialog.dismiss();
	}
	
	/**
	 * Vertical card, at least 260 by 160 dp, holding a title row, a message row and a bottom row
	 * of two buttons. The listeners are attached directly, so each receives the clicked Button as
	 * its View argument.
	 */
	private static View normalView(Context context, String title, String content, String positiveStr, String negativeStr, OnClickListener positiveListener, OnClickListener negativeListener) {
		int DP25 = dip2px(context, 25);
		// This params object is reused through the method: it is replaced before each child so
		// that no child shares another's margins.
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LP.gravity = Gravity.CENTER;
    	LP.weight = 1;
        
        GradientDrawable gd =new GradientDrawable();//定义drawable 实例
        gd.setColor(Color.parseColor("#f2f4f4"));
        gd.setCornerRadius(dip2px(context, 4));
        
    	LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setLayoutParams(LP);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackground(gd);
        dialogLayout.setMinimumWidth(dip2px(context, 260));
        dialogLayout.setMinimumHeight(dip2px(context, 160));
        

    	// The title row has a fixed 38 dp height and wraps its width, centred horizontally with 25
    	// dp side margins.
    	LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 38));
    	LP.gravity = Gravity.CENTER_HORIZONTAL;
    	LP.leftMargin = DP25;
    	LP.rightMargin = DP25;
    	LP.topMargin = dip2px(context, 2);
        TextView titleTV = new TextView(context);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setText(title);
        titleTV.setTextSize(17);
        titleTV.setTextColor(Color.parseColor("#334550"));
        dialogLayout.addView(titleTV, LP);
        
        // The message row is a fixed 60 dp tall and spans the full width. Text is centred
        // vertically but left-aligned.
        LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 60));
    	LP.gravity = Gravity.CENTER_HORIZONTAL;
    	LP.leftMargin = DP25;
    	LP.rightMargin = DP25;
    	TextView contentTV = new TextView(context);
        contentTV.setGravity(Gravity.CENTER_VERTICAL);
        contentTV.setText(content);
        contentTV.setTextSize(13);
        contentTV.setTextColor(Color.parseColor("#666666"));
        dialogLayout.addView(contentTV, LP);
        
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundColor(Color.parseColor("#f2f4f4"));
        // The padding keeps both buttons 25 dp from the card edges and 10 dp from the top and
        // bottom of the button row.
        bottomLayout.setPadding(DP25, dip2px(context, 10), DP25, dip2px(context, 10));
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // With weight 1 on both buttons they share the row width equally. The 20 dp left margin on
        // the positive button forms the gap between them.
        LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 36));
        LP.leftMargin = dip2px(context, 20);
        LP.weight = 1;
        
        GradientDrawable bgTrueDrawable = new GradientDrawable();
        bgTrueDrawable.setShape(GradientDrawable.RECTANGLE);
        bgTrueDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
        bgTrueDrawable.setColor(Color.parseColor("#6eb23f"));
        bgTrueDrawable.setCornerRadius(dip2px(context, 4));
        
        Button bt_true = new Button(context);
        bt_true.setLayoutParams(LP);
        bt_true.setTextSize(15);
        bt_true.setText(positiveStr);
        bt_true.setTextColor(Color.parseColor("#ffffff"));
        bt_true.setBackground(bgTrueDrawable);
        
        LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 36));
        LP.weight = 1;
        
        GradientDrawable bgFalseDrawable = new GradientDrawable();
        bgFalseDrawable.setShape(GradientDrawable.RECTANGLE);
        bgFalseDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
        bgFalseDrawable.setColor(Color.parseColor("#f2f4f4"));
        bgFalseDrawable.setCornerRadius(dip2px(context, 4));
        
        Button bt_false = new Button(context);
        bt_false.setLayoutParams(LP);
        bt_false.setTextSize(15);
        bt_false.setText(negativeStr);
        bt_false.setTextColor(Color.parseColor("#6eb23f"));
        bt_false.setBackground(bgFalseDrawable);
        
        // Adding the negative button first places it on the left and the positive button on the
        // right.
        bottomLayout.addView(bt_false);
        bottomLayout.addView(bt_true);
        dialogLayout.addView(bottomLayout);
        bt_true.setOnClickListener(positiveListener);
        bt_false.setOnClickListener(negativeListener);


		return dialogLayout;
	}
	
	/**
	 * Same card layout as normalView, but with fixed texts and a scrollable list of call counts
	 * between the title and the buttons. Its minimum width is 300 dp.
	 */
	private static View exitView(Context context, HashMap<String, Integer> functionMap, OnClickListener positiveListener, OnClickListener negativeListener) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// This is the display height in raw pixels, not dp, and it sizes the list area below.
		int height = wm.getDefaultDisplay().getHeight();
		
		int DP25 = dip2px(context, 25);
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LP.gravity = Gravity.CENTER;
    	LP.weight = 1;
    	LP.bottomMargin = DP25;
    	LP.topMargin = DP25;
        
        GradientDrawable gd =new GradientDrawable();//定义drawable 实例
        gd.setColor(Color.parseColor("#f2f4f4"));
        gd.setCornerRadius(dip2px(context, 4));
        
    	LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setLayoutParams(LP);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setBackground(gd);
        dialogLayout.setMinimumWidth(dip2px(context, 300));
        

    	LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 38));
    	LP.gravity = Gravity.CENTER_HORIZONTAL;
    	LP.leftMargin = DP25;
    	LP.rightMargin = DP25;
    	LP.topMargin = dip2px(context, 2);
        TextView titleTV = new TextView(context);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setText("退出游戏");
        titleTV.setTextSize(17);
        titleTV.setTextColor(Color.parseColor("#334550"));
        dialogLayout.addView(titleTV, LP);
        
        // The list area is half the display height. For example, on a 1920 px tall display it is
        // 960 px, and longer lists scroll inside it.
        LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height / 2);
    	ScrollView scrollView = new ScrollView(context);
    	scrollView.setLayoutParams(LP);
    	// Keeps the scrollbar visible at all times, so users can see that the list scrolls.
    	scrollView.setScrollbarFadingEnabled(false);
    	
    	// adjusts the dialog root's params, not the scroll view's
    	LinearLayout.LayoutParams dialogLP = (LinearLayout.LayoutParams) dialogLayout.getLayoutParams();
    	// The cast holds because the root was given LinearLayout.LayoutParams when it was created.
    	// Combined with the earlier top and bottom margins, this gives 25 dp on all four sides.
    	dialogLP.gravity = Gravity.CENTER;
    	dialogLP.leftMargin = DP25;
    	dialogLP.rightMargin = DP25;
    	LinearLayout functionLayout = new LinearLayout(context);
    	functionLayout.setOrientation(LinearLayout.VERTICAL);
    	functionLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	// The rows are added before the layout goes into the ScrollView, which needs exactly one
    	// child.
    	functionView(context, functionLayout, functionMap);
    	
    	scrollView.addView(functionLayout);
        dialogLayout.addView(scrollView);
        
        LinearLayout bottomLayout = new LinearLayout(context);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundColor(Color.parseColor("#f2f4f4"));
        bottomLayout.setPadding(DP25, dip2px(context, 10), DP25, dip2px(context, 10));
        bottomLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
        LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 36));
        LP.leftMargin = dip2px(context, 20);
        LP.weight = 1;
        
        GradientDrawable bgTrueDrawable = new GradientDrawable();
        bgTrueDrawable.setShape(GradientDrawable.RECTANGLE);
        bgTrueDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
        bgTrueDrawable.setColor(Color.parseColor("#6eb23f"));
        bgTrueDrawable.setCornerRadius(dip2px(context, 4));
        
        Button bt_true = new Button(context);
        bt_true.setLayoutParams(LP);
        bt_true.setTextSize(15);
        bt_true.setText("退出");
        bt_true.setTextColor(Color.parseColor("#ffffff"));
        bt_true.setBackground(bgTrueDrawable);
        
        LP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 36));
        LP.weight = 1;
        
        GradientDrawable bgFalseDrawable = new GradientDrawable();
        bgFalseDrawable.setShape(GradientDrawable.RECTANGLE);
        bgFalseDrawable.setStroke(dip2px(context, 1), Color.parseColor("#6eb23f"));
        bgFalseDrawable.setColor(Color.parseColor("#f2f4f4"));
        bgFalseDrawable.setCornerRadius(dip2px(context, 4));
        
        Button bt_false = new Button(context);
        bt_false.setLayoutParams(LP);
        bt_false.setTextSize(15);
        bt_false.setText("不退");
        bt_false.setTextColor(Color.parseColor("#6eb23f"));
        bt_false.setBackground(bgFalseDrawable);
        
        bottomLayout.addView(bt_false);
        bottomLayout.addView(bt_true);
        dialogLayout.addView(bottomLayout);
        bt_true.setOnClickListener(positiveListener);
        bt_false.setOnClickListener(negativeListener);


		return dialogLayout;
	}
	
	/**
	 * Appends rows to the given layout: a header and one line per called method, then a red header
	 * and one line per uncalled method. Entries are shown in HashMap iteration order, not in
	 * insertion order.
	 */
	private static void functionView(Context context, LinearLayout exitLayout, HashMap<String, Integer> functionMap){
		List<Entry<String, Integer>> calledList = new ArrayList<Entry<String, Integer>>();
		List<Entry<String, Integer>> unCalledList = new ArrayList<Entry<String, Integer>>();
		String retStr = null;
		HashMap<String, String> descMap = getDescMap();
		
		Iterator<Entry<String, Integer>> iterator = functionMap.entrySet().iterator();
		while(iterator.hasNext()){
			Entry<String, Integer> entry = iterator.next();
			// A count above zero counts as called, while zero or a negative count counts as
			// uncalled. For example, {onPause=3, exit=0} produces one row in each group.
			if(entry.getValue() > 0){
				calledList.add(entry);
			}else{
				unCalledList.add(entry);
			}
		}
		
		// A group's header is added only when the group has at least one entry, so an empty map
		// adds no rows at all.
		if(calledList.size() > 0){
			setFunctionView(context, exitLayout, "已调用方法：");
			for(Entry<String, Integer> entry : calledList){
				setFunctionView(context, exitLayout, String.format("%s被调用%d次", entry.getKey(), entry.getValue()));
			}
		}
		if(unCalledList.size() > 0){
			setFunctionView(context, exitLayout, "未调用方法：", "#ff0000");
			for(Entry<String, Integer> entry : unCalledList){
				retStr = String.format("%s未被调用", entry.getKey());
				
				// Uncalled names that have a note in descMap are shown in red with the note
				// appended, while names without a note use the default grey.
				if(descMap.containsKey(entry.getKey())){
					setFunctionView(context, exitLayout, retStr + descMap.get(entry.getKey()), "#ff0000");
				}else{
					setFunctionView(context, exitLayout, retStr);
				}
			}
		}
	}
	
	/**
	 * Shortcut that draws the row in the default grey.
	 */
	public static void setFunctionView(Context context, LinearLayout exitLayout, String str){
		setFunctionView(context, exitLayout, str, "#666666");
	}
	
	/**
	 * Adds one full-width text row with 25 dp side margins and 5 dp below. The colour string goes
	 * through Color.parseColor, which throws IllegalArgumentException on text it cannot parse.
	 */
	public static void setFunctionView(Context context, LinearLayout exitLayout, String str, String color){
		int DP25 = dip2px(context, 25);
		LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	LP.gravity = Gravity.CENTER_HORIZONTAL;
    	LP.leftMargin = DP25;
    	LP.rightMargin = DP25;
    	LP.bottomMargin = dip2px(context, 5);
		TextView contentTV = new TextView(context);
        contentTV.setGravity(Gravity.CENTER_VERTICAL);
        contentTV.setText(str);
        contentTV.setTextSize(15);
        contentTV.setTextColor(Color.parseColor(color));
        exitLayout.addView(contentTV, LP);
	}
	
	/**
	 * Builds a new name-to-note map on every call. Each note is appended directly after the row's
	 * own text.
	 */
	private static HashMap<String, String> getDescMap(){
		HashMap<String, String> descMap = new HashMap<String, String>();
		
		descMap.put("showToolBar", "，必须在登陆后调用显示悬浮窗接口");
		
		descMap.put("exit", "，必须在游戏退出时调用SDK退出接口");
		
		descMap.put("submitUserInfo", "，必须调用提交用户数据接口");
		
		descMap.put("submitData", "，必须调用提交用户数据接口");
		
		// Reuses a key from earlier in this method, so this put replaces the earlier note and
		// submitUserInfo ends up with this text.
		descMap.put("submitUserInfo", "，根据360渠道的数据上报需求，必须调用此接口");
		
		descMap.put("onPause", "，必须调用所有生命周期");
		
		descMap.put("onResume", "，必须调用所有生命周期");
		
		descMap.put("onStart", "，必须调用所有生命周期");
		
		descMap.put("onNewIntent", "，必须调用所有生命周期");
		
		return descMap;
	}
	
	/**
	 * Scales by screen density and adds 0.5 before truncating, which rounds positive values to the
	 * nearest pixel. For example, 25 dp at density 1.5 gives 37.5 + 0.5 = 38 px, and at density
	 * 2.0 gives 50.5, which truncates to 50 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The inverse of dip2px, using the same rounding. For example, 100 px at density 1.5 gives
	 * 66.67 + 0.5 = 67.17, which truncates to 67 dp.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
}
