/*
 * Colors a clickable span's text in a fixed blue with no underline; clicking it does nothing, so
 * the span only changes how the text looks.
 */
package com.ralrilin.community.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextWrapperClickSpan extends ClickableSpan{

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor("#507daf"));
		ds.setUnderlineText(false);
	}

	@Override
	public void onClick(View widget) {
	
	}
}
