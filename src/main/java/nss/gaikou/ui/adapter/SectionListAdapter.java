/*
 * Flattens sections into one scrolling list, where each section gives its header followed by its
 * rows. getCount and getItem walk the sections in the same order. getItemViewType goes by the
 * object's type, so header and row views are recycled apart. Both lists are kept as passed, so
 * rowList needs at least as many entries as sectionList.
 */
package nss.gaikou.ui.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import nss.gaikou.R;

/**
 * 見出しごとに明細を並べるリスト。rowList.get(i) が sectionList.get(i) の明細。
 */
public class SectionListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SectionHeaderData> sectionList;
	private List<List<SectionRowData>> rowList;

	public SectionListAdapter(Context context, List<SectionHeaderData> sectionList, List<List<SectionRowData>> rowList) {
		this.inflater = LayoutInflater.from(context);
		this.sectionList = sectionList;
		this.rowList = rowList;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < sectionList.size(); i++) {
			// Each section counts its header plus its rows, so sections with 2 and 0 rows give
			// 3+1=4.
			count += 1 + rowList.get(i).size();
		}
		return count;
	}

	/**
	 * 位置の行(SectionHeaderData または SectionRowData)
	 */
	@Override
	public Object getItem(int position) {
		// The position is walked down section by section. With 2 rows then 1 row, position 3 gives
		// section 1's header, and position 4 gives row 0 of section 1.
		for (int i = 0; i < sectionList.size(); i++) {
			if (position == 0) {
				return sectionList.get(i);
			}
			position--;
			if (position < rowList.get(i).size()) {
				return rowList.get(i).get(position);
			}
			position -= rowList.get(i).size();
		}
		// A position at or past getCount finds nothing and returns null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is the flat position, so it changes whenever the lists change.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// There are two view types, 0 for a header and 1 for a row, so a recycled convertView
		// passed to getView always has the layout of its type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position) instanceof SectionHeaderData ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (item instanceof SectionHeaderData) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_section_header, parent, false);
			}
			SectionHeaderData header = (SectionHeaderData) item;
			((TextView) convertView.findViewById(R.id.left_upText)).setText(header.getLeft_up());
			((TextView) convertView.findViewById(R.id.right_upText)).setText(header.getRight_up());
			((TextView) convertView.findViewById(R.id.left_downText)).setText(header.getLeft_down());
			((TextView) convertView.findViewById(R.id.right_downText)).setText(header.getRight_down());
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_section, parent, false);
			}
			SectionRowData row = (SectionRowData) item;
			((TextView) convertView.findViewById(R.id.tag_noText)).setText(row.getTag_no());
			((TextView) convertView.findViewById(R.id.left_upText)).setText(row.getLeft_up());
			((TextView) convertView.findViewById(R.id.right_upText)).setText(row.getRight_up());
			((TextView) convertView.findViewById(R.id.left_downText)).setText(row.getLeft_down());
			((TextView) convertView.findViewById(R.id.right_downText)).setText(row.getRight_down());
		}
		return convertView;
	}
}
