package cn.wellerel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 搜索输入框：按输入法的"搜索"键或回车时，把输入的文字交给 OnSearchListener。
 */
public class SearchEditText extends EditText {

	private OnSearchListener onSearchListener;

	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
				if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
					// 回车的按下和抬起只搜索一次
					if (enter && event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					if (onSearchListener != null) {
						onSearchListener.onSearch(getText().toString());
					}
					return true;
				}
				return false;
			}
		});
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	public interface OnSearchListener {
		void onSearch(String text);
	}
}
