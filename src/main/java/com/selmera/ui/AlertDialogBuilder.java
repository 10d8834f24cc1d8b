/*
 * Collects a title, a message or custom view, and up to two labeled buttons through chained
 * setters. create then inflates a fixed layout into a StyledDialog, fills it in, and sizes the
 * window to sit along the bottom of the screen. A button without text is hidden; a button with
 * text but no listener is shown but gets no click handler. PositiveClickListener and
 * NegativeClickListener read this builder's listener fields at tap time, so changing a listener
 * after create still affects the dialog already built.
 */
package com.selmera.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmera.travel.R;

/**
 * 自定义Dialog生成器（内置弹出\弹入动画）（按钮文字为null的话则不显示该按钮）
 *
 */
public final class AlertDialogBuilder {
    private Context context;
    private String title;
    private String message;
    /**
     * Used only when message is null, because a message takes priority.
     */
    private View customView;
    private String positiveText;
    private String negativeText;
    /**
     * When true, create fixes the scrolling content area at 350 pixels high.
     */
    private boolean scrollContent = false;
    /**
     * Package-visible so that the click listener classes can read them when a button is tapped.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public final AlertDialogBuilder enableScrollContent(){
    	this.scrollContent = true;
    	return this;
    }
    
    public final AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Null text hides the positive button; a null listener leaves it without a click handler.
     */
    public final AlertDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    // 创建自定义Dialog,包含标题,可选择是否换行的内容,两个按钮(显示按钮的文字,可选择监听器)
    public final StyledDialog create() {
        // 实例化布局装载类
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 根据定制的主题getResources()获取样式
        final StyledDialog styledDialog = new StyledDialog(context);
        // 载入布局文件
        View layout = inflater.inflate(R.layout.selfdefinedalertdialog, null);
        // 向定制主题中添加进定制后的布局
        styledDialog.addContentView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        
        //如果内容需要滚动的话,则需要将scrollview的高度固定
        if (scrollContent) {
        	ViewGroup.LayoutParams params = ((ScrollView) layout.findViewById(R.id.content)).getLayoutParams();
			// Height is in raw pixels, so the visible size changes with screen density.
			params.height=350;//固定scrollview高度
			((ScrollView) layout.findViewById(R.id.content)).setLayoutParams(params); 
		}
        
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        // Each button is handled separately, so either one, both or neither can appear.
        if (positiveText != null) {
            ((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
            if (positiveListener != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setOnClickListener(new PositiveClickListener(
                        		this, styledDialog));
            }
        } else {
            layout.findViewById(R.id.positiveButton).setVisibility(
                    View.GONE);
        }
        if (negativeText != null) {
            ((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
            if (negativeListener != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setOnClickListener(new NegativeClickListener(
                        		this, styledDialog));
            }
        } else {
            layout.findViewById(R.id.negativeButton).setVisibility(
                    View.GONE);
        }
        // With neither a message nor customView, the message view keeps whatever the layout
        // inflated.
        if (message != null) {
            ((TextView) layout.findViewById(R.id.message)).setText(message);
        } else if (customView != null) {
            // 显示自定义View
            ((LinearLayout) layout.findViewById(R.id.content))
                    .removeAllViews();
            // A transparent background lets the dialog's own background show through behind the
            // custom view.
            customView.setBackgroundColor(Color.TRANSPARENT);
            ((LinearLayout) layout.findViewById(R.id.content)).addView(
                    customView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        styledDialog.setContentView(layout);

        // 设置窗口尺寸并显示在底部
        Display defaultDisplay = styledDialog.getWindow().getWindowManager()
                .getDefaultDisplay();
        Window dialogWindow = styledDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is 61 percent of the display height and width is 19/20 of the display width, with
        // the multiply done before the divide. A 1080 by 1920 display gives a window 1026 wide and
        // 1171 high.
        lp.height = (int) (defaultDisplay.getHeight() * 0.61);
        lp.width = defaultDisplay.getWidth() * 19 / 20;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // Gravity.BOTTOM anchors the window to the bottom edge, and the animation style runs when
        // the window shows and hides.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        return styledDialog;
    }
    
    public final AlertDialogBuilder setTitle(String title) {
		this.title=title;
		return this;
	}

    /**
     * Sets the negative button; null text hides it, and a null listener leaves it without a click
     * handler.
     */
    public final AlertDialogBuilder setNegativeButton(String leftText, DialogInterface.OnClickListener leftListener) {
        negativeText = leftText;
        negativeListener = leftListener;
        return this;
    }
}
