/*
 * Text field whose clear icon follows its content. onTextChanged shows or hides the icon and
 * forwards the text. A touch released over the icon area empties the field, which then runs
 * through that same path.
 */
package com.hc2674.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right while it holds text; a tap on the button empties
 * it. Each change of the text is reported to the TextChangeListener.
 */
public class ClearableEditText extends EditText {

	/**
	 * Told of the field's text after each change.
	 */
	public interface TextChangeListener {
		void onTextChange(String text);
	}

	private TextChangeListener textChangeListener;

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextChangeListener(TextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is everything right of the text area, meaning the right drawable plus the
		// right padding. Only the release clears, and returning true keeps super from handling
		// that tap.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setCompoundDrawablesWithIntrinsicBounds(0, 0,
				text.length() > 0 ? android.R.drawable.ic_delete : 0, 0);
		// The listener is optional and stays null until setTextChangeListener is called.
		if (textChangeListener != null) {
			textChangeListener.onTextChange(text.toString());
		}
	}

}
