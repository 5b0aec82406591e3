/*
 * Builds a rounded background for a button that changes with its state, from XML attributes or
 * from code. The two constructors that take attributes read the corner radius, three colors and a
 * style into fields and build the background at once; the Context-only constructor builds nothing.
 * Each makeBackgroundDrawable overload puts GradientDrawables, one per state, into a
 * StateListDrawable and sets it as the background, replacing the previous one. setColor rebuilds
 * it with new colors but keeps the radius and style read at inflation. Style 0 fills the shape
 * with the color, and any other value draws only a 1 px outline in that color.
 */
package com.zentarex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import zuo.biao.library.R;

/**可自定义圆角、背景颜色及边框颜色的Button
 */
public class XButton extends AppCompatButton {
	
	public XButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
		initCornerBackground(attrs, defStyleAttr);
	}
	public XButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCornerBackground(attrs, 0);
	}
	public XButton(Context context) {
		super(context);
	}
	
	/**
	 * style and cornerRadius are set only from attributes at inflation and are reused by setColor,
	 * so a view built with only a Context keeps 0 for both and gets square, filled shapes.
	 */
	private int style = 0; //0为solid背景，1为stroke前景
	private float cornerRadius;
	private int colorNormal,colorPressed,colorDisabled;
    
    private void initCornerBackground(AttributeSet attrs, int defStyle){
    	// Missing attributes come back as 0, and a 0 color later means use the default (normal) or
    	// leave that state out (pressed, disabled).
    	TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.XButton, defStyle, 0);
    	//TypedArray可以非常轻易地实现对其作用域范围内样式取值，但该类没有public的构造函数
    	cornerRadius = array.getDimension(R.styleable.XButton_rcb_cornerRadius, 0);
        colorNormal = array.getColor(R.styleable.XButton_rcb_backgroundColor, 0);
        colorPressed = array.getColor(R.styleable.XButton_rcb_backgroundColorPressed, 0);
        colorDisabled = array.getColor(R.styleable.XButton_rcb_backgroundColorDisabled, 0);
        style = array.getInteger(R.styleable.XButton_rcb_style, 0);
        
        //背景
        makeBackgroundDrawable(style, cornerRadius, colorNormal, colorPressed, colorDisabled);
        // The values are already copied into fields, so the array can be given back once the
        // background is built.
        array.recycle(); //用完了赶紧回收
    }
    
    
    /**设置背景Drawable
     * @param styles 各状态的风格 int[3]{normal, pressed, disabled}，0为纯色，非0为线框
     * @param radius 圆角半径数组，见GradientDrawable.setCornerRadii
     * @param colorNormal 填0则为默认色
     * @param colorPressed, colorDisabled 填0则不设置对应状态
     */
    public void makeBackgroundDrawable(int[] styles, float[] radius, int colorNormal, int colorPressed, int colorDisabled){
    	// Too short or null arrays leave the current background untouched. styles holds the styles
    	// for normal, pressed and disabled, in that order.
    	if(styles == null || styles.length < 3 || radius == null || radius.length < 8){
    		return;
    	}
    	// A color of 0 counts as unset and is replaced by a fixed default, so a fully transparent
    	// normal color can't be chosen here.
    	if(colorNormal == 0){
    		colorNormal = Color.parseColor("#2184f7");
    	}
    	StateListDrawable drawableNew = new StateListDrawable();
    	// StateListDrawable uses the first entry whose states match, so these specific entries
    	// must come before the empty catch-all; otherwise the catch-all would match every state.
    	if(colorPressed != 0){
    		//根据状态选择背景，这段如果放到后面，则必须默认：drawableNew.addState(new int[]{}, getDrawable(styles[0], colorNormal));
    		drawableNew.addState(new int[]{android.R.attr.state_pressed}, getDrawable(styles[1], radius, colorPressed));
    		// A selected button shows the same drawable as a pressed one.
    		drawableNew.addState(new int[]{android.R.attr.state_selected}, getDrawable(styles[1], radius, colorPressed));
    	}
    	if(colorDisabled != 0){
    		// The minus sign means the entry matches when enabled is absent, that is, when the
    		// view is disabled. Because the pressed entries come first, a view that is both
    		// pressed and disabled would show the pressed color.
    		drawableNew.addState(new int[]{-android.R.attr.state_enabled}, getDrawable(styles[2], radius, colorDisabled));
    	}
    	// The empty state set matches anything, so this entry is last and acts as the fallback.
    	drawableNew.addState(new int[]{}, getDrawable(styles[0], radius, colorNormal));
    	setBackgroundDrawable(drawableNew);
    }
    /**
     * Only the colors change. The radius and style stay as read at inflation, and the same 0 rules
     * for colors apply.
     */
    public void setColor(int colorNormalNew,int colorPressedNew,int colorDisabledNew){
    	makeBackgroundDrawable(style, cornerRadius, colorNormalNew, colorPressedNew, colorDisabledNew);
    }
    
    /**设置圆角背景Drawable
     * @param style 0为纯色，非0为线框
     * @param radius 圆角半径
     * @param colorNormal 填0则为默认色
     * @param colorPressed 填0则不设置按下状态
     * @param colorDisabled 填0则不设置不可用状态
     */
    public void makeBackgroundDrawable(int style, float radius, int colorNormal, int colorPressed, int colorDisabled){
    	if(colorNormal == 0){
    		colorNormal = Color.parseColor("#2184f7");
    	}
    	StateListDrawable drawableNew = new StateListDrawable();
    	if(colorPressed != 0){
    		//根据状态选择背景，这段如果放到后面，则必须默认：drawableNew.addState(new int[]{}, getDrawable(styles[0], colorNormal));
    		drawableNew.addState(new int[]{android.R.attr.state_pressed}, getDrawable(style, (int) radius, colorPressed));
    		drawableNew.addState(new int[]{android.R.attr.state_selected}, getDrawable(style, (int) radius, colorPressed));
    	}
    	if(colorDisabled != 0){
    		drawableNew.addState(new int[]{-android.R.attr.state_enabled}, getDrawable(style, (int) radius, colorDisabled));
    	}
    	drawableNew.addState(new int[]{}, getDrawable(style, (int) radius, colorNormal));
    	setBackgroundDrawable(drawableNew);
    }
    
    /**
     * radius holds eight values, an x and y radius for each of the four corners, as setCornerRadii
     * expects; the caller has already checked its length.
     */
    private GradientDrawable getDrawable(int style, float[] radius, int color){
        GradientDrawable btnNormal = new GradientDrawable();
        if(radius != null){
        	btnNormal.setCornerRadii(radius);
        }
        if(style != 0){
        	// The outline is 1 px wide and no fill is set, so the inside stays transparent.
        	btnNormal.setStroke(1, color); //线框风格
        }else{
        	//纯色风格
        	btnNormal.setColor(color);
        }
        return btnNormal;
    }
    
    private GradientDrawable getDrawable(int style, int radius, int color){
        GradientDrawable btnNormal = new GradientDrawable();
        // A radius of 0 or less leaves the corners square.
        if(radius > 0){
        	btnNormal.setCornerRadius(radius);
        }
        if(style != 0){
        	btnNormal.setStroke(1, color); //线框风格
        }else{
        	//纯色风格
        	btnNormal.setColor(color);
        }
        return btnNormal;
    }
}
