/*
 * Takes a six-digit numeric password through an EditText that is one pixel wide, with transparent
 * text and background, and mirrors the typed length into six bordered cells. A text watcher
 * redraws all the cells after each edit. A click anywhere on the box focuses the input and raises
 * the keyboard, and getPassWord yields text only once all six digits are in.
 */
package com.rendavik.storeofstreet.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit pay password box: six cells showing a dot per typed digit. The digits go into a
 * hidden-looking EditText (child 0) that holds the focus and the soft keyboard.
 */
public class GridPasswordView extends LinearLayout {
	private static final int LENGTH = 6;
	private final EditText input;
	private final TextView[] cells = new TextView[LENGTH];

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = context.getResources().getDisplayMetrics().density;
		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The length filter caps the text at six, so the watcher and getPassWord never see more.
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		input.setCursorVisible(false);
		input.setTextColor(Color.TRANSPARENT);
		input.setBackgroundColor(Color.TRANSPARENT);
		addView(input, new LayoutParams(1, (int) (44 * density)));
		for (int i = 0; i < LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextSize(20);
			cell.setTextColor(Color.BLACK);
			GradientDrawable border = new GradientDrawable();
			border.setColor(Color.WHITE);
			// At least 1px so the border still shows at densities below 1; e.g. 0.75 gives 1px and
			// 3.0 gives 3px.
			border.setStroke((int) Math.max(1, density), Color.GRAY);
			cell.setBackgroundDrawable(border);
			cells[i] = cell;
			// Zero width with weight 1 splits the row's remaining width equally among the six
			// cells.
			addView(cell, new LayoutParams(0, (int) (44 * density), 1f));
		}
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				for (int i = 0; i < LENGTH; i++) {
					// Each cell whose index is below the typed length shows a dot; e.g. four
					// digits fill cells 0 to 3 and blank cells 4 and 5.
					cells[i].setText(i < s.length() ? "●" : "");
				}
			}
		});
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forceInputViewGetFocus();
			}
		});
	}

	/** The six digits, or "" while fewer are typed. */
	public String getPassWord() {
		String text = input.getText().toString();
		// Partial input such as 1234 gives an empty string.
		return text.length() == LENGTH ? text : "";
	}

	public void clearPassword() {
		// Goes through the text watcher, which blanks every cell.
		input.setText("");
	}

	/** Focuses the input and opens the soft keyboard for it. */
	public void forceInputViewGetFocus() {
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		// Posted to the input's queue so the keyboard request runs after the focus request above.
		input.post(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}
}
