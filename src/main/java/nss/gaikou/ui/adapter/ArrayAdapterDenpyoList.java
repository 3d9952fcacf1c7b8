/*
 * Turns each AzuHead into a list row, reusing recycled row views. The row shows the date and kind,
 * the number, the name and an amount with thousand separators. denpyo_kbn 1 shows 入金 with the
 * nyukin amount, and any other value shows 預り with the gokei amount.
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
import nss.gaikou.db.AzuHead;

/**
 * 伝票一覧の行：伝票日付と区分(預り/入金)、伝票番号、顧客名、金額(預りは合計、入金は入金額)
 */
public class ArrayAdapterDenpyoList extends ArrayAdapter<AzuHead> {

	private LayoutInflater inflater;

	public ArrayAdapterDenpyoList(Context context) {
		// A resource id of 0 is enough because getView inflates row_denpyolist itself.
		super(context, 0);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_denpyolist, parent, false);
		}
		AzuHead azuhead = getItem(position);
		DecimalFormat formatter = new DecimalFormat("#,##0");
		String date = azuhead.getDen_date();
		String kubun;
		Long kingaku;
		// Only the value 1 selects 入金, so any other kubun value falls to 預り.
		if (azuhead.getDenpyo_kbn() == 1) {
			kubun = "入金";
			kingaku = azuhead.getNyukin();
		} else {
			kubun = "預り";
			kingaku = azuhead.getGokei();
		}
		((TextView) convertView.findViewById(R.id.left_upText)).setText(
				date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8) + " " + kubun);
		((TextView) convertView.findViewById(R.id.right_upText)).setText("No." + azuhead.getDen_no());
		((TextView) convertView.findViewById(R.id.left_downText)).setText(azuhead.getSimei());
		((TextView) convertView.findViewById(R.id.right_downText)).setText(formatter.format(kingaku) + "円");
		return convertView;
	}
}
