// Stand-in for the GridPasswordView library: a numeric password field of a fixed length (6)
// that tells its listener about every change and when the password is complete.
package com.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class GridPasswordView extends EditText {

	public interface OnPasswordChangedListener {
		/** every change, with the digits typed so far */
		void onChanged(String psw);

		/** the password reached its full length */
		void onMaxLength(String psw);
	}

	private static final int LENGTH = 6;
	private OnPasswordChangedListener listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				OnPasswordChangedListener l = listener;
				if (l == null) {
					return;
				}
				String psw = s.toString();
				l.onChanged(psw);
				if (psw.length() == LENGTH) {
					l.onMaxLength(psw);
				}
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	public void clearPassword() {
		setText("");
	}
}
