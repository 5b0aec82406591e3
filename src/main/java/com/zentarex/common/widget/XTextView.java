/*
 * Builds a rounded background that changes with state for a checkable text view, with every state
 * filled and a separate border color. Inflation reads the radius, colors, border color and style
 * from the XButton attribute set, uses the normal color for the border when none is given, and
 * builds the background at once. Both makeBackgroundDrawable overloads build a StateListDrawable
 * in which the pressed and checked entries share the pressed color, and set it with setBackground
 * on API 16 and later. setColor rebuilds it with new colors while keeping the radius and style
 * read at inflation.
 */
package com.zentarex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import zuo.biao.library.R;

/**可自定义圆角背景颜色以及边框线颜色的TextView
 */
public class XTextView extends CheckedTextView {
	
	public XTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		initCornerBackground(attrs);
	}
	public XTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCornerBackground(attrs);
	}
	/**
	 * Nothing is read here, so the fields stay 0 and the inherited background is kept.
	 */
	public XTextView(Context context) {
		super(context);
	}
	
	private int style = 0; //0为solid背景，1为stroke前景
	private float cornerRadius;
	/**
	 * colorStroke is the border color and is drawn only when style is non-zero.
	 */
	private int colorNormal,colorPressed,colorDisabled,colorStroke;
    
    private void initCornerBackground(AttributeSet attrs){
    	// Only the XML attributes are read, with no default style. It uses the same attribute set
    	// as XButton.
    	TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.XButton);
    	//TypedArray可以非常轻易地实现对其作用域范围内样式取值，但该类没有public的构造函数
    	if(array == null){
    		return;
    	}
    	cornerRadius = array.getDimension(R.styleable.XButton_rcb_cornerRadius, 0);
        colorNormal = array.getColor(R.styleable.XButton_rcb_backgroundColor, 0);
        colorPressed = array.getColor(R.styleable.XButton_rcb_backgroundColorPressed, 0);
        colorDisabled = array.getColor(R.styleable.XButton_rcb_backgroundColorDisabled, 0);
        colorStroke = array.getColor(R.styleable.XButton_rcb_strokeBackgroundColor, 0);
        //如果没有加边框颜色，就跟填充色一样
        if (colorStroke == 0) {
            colorStroke = colorNormal;
        }
        style = array.getInteger(R.styleable.XButton_rcb_style, 0);
        
        //背景
        makeBackgroundDrawable(style, cornerRadius, colorNormal, colorPressed, colorDisabled, colorStroke);
        // The fields already hold every value, so the array can be given back.
        array.recycle(); //用完了赶紧回收
    }
    
    
    /**设置背景Drawable
     * @param styles 各状态的风格 int[3]{normal, pressed, disabled}，0为无边框，非0为带边框
     * @param radius 圆角半径数组，见GradientDrawable.setCornerRadii
     * @param colorNormal 填0则为默认色
     * @param colorPressed, colorDisabled 填0则不设置对应状态
     * @param colorStroke 边框颜色
     */
    public void makeBackgroundDrawable(int[] styles, float[] radius, int colorNormal, int colorPressed, int colorDisabled, int colorStroke){
    	// Null or short arrays leave the current background unchanged. radius needs eight values,
    	// as setCornerRadii expects.
    	if(styles == null || styles.length < 3 || radius == null || radius.length < 8){
    		return;
    	}
    	// 0 means unset, so a fixed default fill is used for the normal state.
    	if(colorNormal == 0){
    		colorNormal = Color.parseColor("#2184f7");
    	}
    	StateListDrawable drawableNew = new StateListDrawable();
    	// Entries are matched in the order they are added, so these specific states must come
    	// before the empty catch-all added last.
    	if(colorPressed != 0){
    		//根据状态选择背景，这段如果放到后面，则必须默认：drawableNew.addState(new int[]{}, getDrawable(styles[0], colorNormal));
    		drawableNew.addState(new int[]{android.R.attr.state_pressed}, getDrawable(styles[1], radius, colorPressed, colorStroke));
    		// state_checked comes from CheckedTextView's drawable state, so setChecked(true) shows
    		// the pressed color. If colorPressed is 0, this entry is never added and a checked
    		// view looks normal.
    		drawableNew.addState(new int[]{android.R.attr.state_checked}, getDrawable(styles[1], radius, colorPressed, colorStroke));

    	}
    	if(colorDisabled != 0){
    		// The negated attribute matches when the view is not enabled.
    		drawableNew.addState(new int[]{-android.R.attr.state_enabled}, getDrawable(styles[2], radius, colorDisabled, colorStroke));
    	}
    	// The empty state set matches any state and acts as the fallback.
    	drawableNew.addState(new int[]{}, getDrawable(styles[0], radius, colorNormal, colorStroke));
    	// setBackground exists only from API 16, so older versions go through
    	// setBackgroundDrawable.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			setBackground(drawableNew);
		}else{
			setBackgroundDrawable(drawableNew);
		}
    }
    

    /**
     * The radius is truncated to int, so 5.9 becomes 5, and values under 1 give square corners.
     */
    public void makeBackgroundDrawable(int style, float radius, int colorNormal, int colorPressed, int colorDisabled, int colorStroke){
    	if(colorNormal == 0){
    		colorNormal = Color.parseColor("#2184f7");
    	}
    	StateListDrawable drawableNew = new StateListDrawable();
    	if(colorPressed != 0){
    		//根据状态选择背景，这段如果放到后面，则必须默认：drawableNew.addState(new int[]{}, getDrawable(styles[0], colorNormal));
    		drawableNew.addState(new int[]{android.R.attr.state_pressed}, getDrawable(style, (int) radius, colorPressed, colorStroke));
    		drawableNew.addState(new int[]{android.R.attr.state_checked}, getDrawable(style, (int) radius, colorPressed, colorStroke));
    	}
    	if(colorDisabled != 0){
    		drawableNew.addState(new int[]{-android.R.attr.state_enabled}, getDrawable(style, (int) radius, colorDisabled, colorStroke));
    	}
    	drawableNew.addState(new int[]{}, getDrawable(style, (int) radius, colorNormal, colorStroke));
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			setBackground(drawableNew);
		}else{
			setBackgroundDrawable(drawableNew);
		}
    }

    /**
     * colorStroke is used as given and is not defaulted to the normal color here, so passing 0
     * with an outlined style gives a transparent border.
     */
    public void setColor(int colorNormalNew,int colorPressedNew,int colorDisabledNew,int colorStroke ){
    	makeBackgroundDrawable(style, cornerRadius, colorNormalNew, colorPressedNew, colorDisabledNew, colorStroke);
    }
    
    /**
     * Positive radii round all four corners equally; 0 or less leaves them square.
     */
    private GradientDrawable getDrawable(int style, int radius, int color, int colorStroke){
    	GradientDrawable btnNormal = new GradientDrawable();
		if(radius > 0){
			btnNormal.setCornerRadius(radius);
		}
		// Unlike XButton, the fill is always applied. Outline style only adds a 1 px border in
		// colorStroke on top of it.
		if(style != 0){
			// The border is 1 px wide and is drawn over the fill that setColor applies next.
			btnNormal.setStroke(1, colorStroke); //线框风格
		}
		//背景填充色
		btnNormal.setColor(color);
    	return btnNormal;
	}
	/**
	 * setCornerRadii takes the eight floats as x and y pairs for the top-left, top-right,
	 * bottom-right and bottom-left corners.
	 */
	private GradientDrawable getDrawable(int style, float[] radius, int color, int colorStroke){
		GradientDrawable btnNormal = new GradientDrawable();
		if(radius != null){
			btnNormal.setCornerRadii(radius);
		}
		if(style != 0){
			btnNormal.setStroke(1, colorStroke); //线框风格
		}
		//背景填充色
		btnNormal.setColor(color);
		return btnNormal;
	}
}
