/*
 * Shows an average rating and five bars for how votes split across star levels. Every constructor
 * inflates the layout and looks up the views. initData then takes the vote counts, computes the
 * average and scales each bar against the total vote count.
 */
package com.ralrilin.community.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrilin.community.R;

import java.text.DecimalFormat;

public class AppScore extends LinearLayout {

	private Context mContext;
	private ProgressBar barVeryGood;
	private ProgressBar barGood;
	private ProgressBar barGeneral;
	private ProgressBar barBad;
	private ProgressBar barVeryBad;
	private TextView tvScoreNum;

	public AppScore(Context context) {
		super(context);
		initView(context);
	}

	public AppScore(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AppScore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.ml_app_score_layout, this);
		tvScoreNum = findViewById(R.id.tv_score_num);
		barVeryGood = findViewById(R.id.bar_verygood);
		barGood = findViewById(R.id.bar_good);
		barGeneral = findViewById(R.id.bar_general);
		barBad = findViewById(R.id.bar_bad);
		barVeryBad = findViewById(R.id.bar_verybad);

	}

	/**
	 * scores must hold five counts, from five stars at index 0 down to one star at index 4. A null
	 * array, any other length or a zero total leaves the views untouched. For {3, 1, 0, 0, 1}, the
	 * total is 5 votes worth 15 + 4 + 1 = 20 points, so the text reads 4.0 and the top bar fills
	 * three fifths.
	 */
	public void initData(Integer[] scores) {
		if (scores == null || scores.length != 5) {
			return;
		}
		int five = scores[0];
		int four = scores[1];
		int three = scores[2];
		int two = scores[3];
		int one = scores[4];
		int totalCount = five + four + three + two + one;
		int totalScore = one * 1 + two * 2 + three * 3 + four * 4 + five * 5;
		if (totalCount == 0) {
			return;
		}
		float scoreNumFloat = ((float) totalScore / (float) totalCount);

		DecimalFormat df = new DecimalFormat("0.0");
		String scoreNumStr = df.format(scoreNumFloat);
		tvScoreNum.setText(scoreNumStr + "分");
		// Every bar uses the total as its maximum, so each bar's length shows that level's share
		// of all votes.
		barVeryGood.setMax(totalCount);
		barVeryGood.setProgress(five);
		barGood.setMax(totalCount);
		barGood.setProgress(four);
		barGeneral.setMax(totalCount);
		barGeneral.setProgress(three);
		barBad.setMax(totalCount);
		barBad.setProgress(two);
		barVeryBad.setMax(totalCount);
		barVeryBad.setProgress(one);

	}

}
