/*
 * Shows send history rows: a timestamp built from send_date (yyyyMMdd) and send_time (HHmmss),
 * plus the file name. Row views are recycled and both texts are set on every call.
 */
package nss.gaikou.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaikou.R;
import nss.gaikou.db.Sendrireki;

/**
 * 送信履歴の行：送信日時(yyyy/MM/dd HH:mm:ss)とファイル名
 */
public class ArrayAdapterSendrireki extends ArrayAdapter<Sendrireki> {

	private LayoutInflater inflater;

	public ArrayAdapterSendrireki(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_sendrireki, parent, false);
		}
		Sendrireki sendrireki = getItem(position);
		String date = sendrireki.getSend_date();
		String time = sendrireki.getSend_time();
		String text = "";
		// An empty date leaves the timestamp blank and time is then not read at all. Otherwise
		// date needs 8 characters and time 6, or substring throws.
		if (!date.equals("")) {
			// Example: a send_time of "093015" shows as "09:30:15" after the date.
			text = date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8) + " "
					+ time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
		}
		((TextView) convertView.findViewById(R.id.send_dateText)).setText(text);
		((TextView) convertView.findViewById(R.id.file_nameText)).setText(sendrireki.getFile_name());
		return convertView;
	}
}
