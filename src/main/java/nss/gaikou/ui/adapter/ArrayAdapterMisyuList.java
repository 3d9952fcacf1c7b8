/*
 * Lists clients with the amount still owed, which is s_zenkai minus s_nyukin, shown beside the
 * client name. The amount gets thousand separators and 円, and row views are recycled.
 */
package nss.gaikou.ui.adapter;

import java.text.DecimalFormat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import nss.gaikou.R;
import nss.gaikou.db.Client;

/**
 * 未収金一覧の行：顧客名と未収残(s_zenkai - s_nyukin)
 */
public class ArrayAdapterMisyuList extends ArrayAdapter<Client> {

	private LayoutInflater inflater;

	public ArrayAdapterMisyuList(Context context) {
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_misyulist, parent, false);
		}
		Client client = getItem(position);
		// A new formatter is made for each row.
		DecimalFormat formatter = new DecimalFormat("#,##0");
		((TextView) convertView.findViewById(R.id.simeiText)).setText(client.getSimei());
		((TextView) convertView.findViewById(R.id.kingakuText)).setText(
				formatter.format(client.getS_zenkai() - client.getS_nyukin()) + "円");
		return convertView;
	}
}
