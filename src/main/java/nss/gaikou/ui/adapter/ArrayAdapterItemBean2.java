/*
 * Shows each ItemBean2 as one row with two texts, textView01 and textView02. It inflates
 * row_itembean2 only when no recycled view is given. Callers fill it through ArrayAdapter's add
 * and clear, as TempListActivity does.
 */
package nss.gaikou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;

/**
 * 項目名(textView01)と値(textView02)を1行に並べるリスト
 */
public class ArrayAdapterItemBean2 extends ArrayAdapter<ItemBean2> {

	private LayoutInflater inflater;

	public ArrayAdapterItemBean2(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view gets both texts set again, so no text from an earlier row is left behind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_itembean2, parent, false);
		}
		ItemBean2 item = getItem(position);
		((TextView) convertView.findViewById(R.id.textView01)).setText(item.getTextView01());
		((TextView) convertView.findViewById(R.id.textView02)).setText(item.getTextView02());
		return convertView;
	}
}
