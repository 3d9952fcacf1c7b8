package nss.gaikou.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import nss.gaikou.R;

public class HenkyakuItemView extends FrameLayout implements Checkable
{
	private CheckBox mTodo_check;

	public HenkyakuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	public HenkyakuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public HenkyakuItemView(Context context) {
		super(context);
		initialize();
	}

	private void initialize() {
		// The row content must be added before findViewById, which searches only this view and its
		// children.
		addView(inflate(getContext(), R.layout.listview_henkyaku, null));
		mTodo_check = (CheckBox) findViewById(R.id.todo_check);
	}

	@Override
	public boolean isChecked() {
		return mTodo_check.isChecked();
	}

	@Override
	public void setChecked(boolean checked) {
		// Checking a row paints it dark grey with white text, and unchecking restores black text
		// on white.
		mTodo_check.setChecked(checked);
		TextView tag_noText = (TextView) findViewById(R.id.tag_noText);
		TextView left_upText = (TextView)findViewById(R.id.left_upText);
		TextView right_upText = (TextView)findViewById(R.id.right_upText);
		TextView left_downText = (TextView)findViewById(R.id.left_downText);
		TextView right_downText = (TextView)findViewById(R.id.right_downText);
		tag_noText.setTextColor(checked ? Color.WHITE : Color.BLACK);
		left_upText.setTextColor(checked ? Color.WHITE : Color.BLACK);
		right_upText.setTextColor(checked ? Color.WHITE : Color.BLACK);
		left_downText.setTextColor(checked ? Color.WHITE : Color.BLACK);
		right_downText.setTextColor(checked ? Color.WHITE : Color.BLACK);
		setBackgroundColor(checked ? Color.DKGRAY : Color.WHITE);
	}

	/**
	 * Left empty, so toggle changes nothing and the state moves only through setChecked.
	 */
	@Override
	public void toggle() {
	}

}
