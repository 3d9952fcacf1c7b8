/*
 * Lets the user pick a date in a DatePicker and returns it as eight digits, yyyyMMdd; cancel
 * finishes with no result set.
 */
package nss.gaikou.ui.dialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import nss.gaikou.R;

/**
 * 日付入力用のActivity。TITLE(タイトル)、DATE(yyyyMMdd、なければ本日)を受け取り、
 * 決定でDATE(yyyyMMdd)をRESULT_OKで返す。
 */
public class DialogCalendar extends Activity {

	private DatePicker datePicker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_calendar);

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("TITLE"));

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		String date = intent.getStringExtra("DATE");
		// Only the length is checked: null, or any length other than eight, falls back to today.
		if (date == null || date.length() != 8) {
			date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		}
		// DatePicker months run from 0 to 11, so the two month digits are lowered by one here and
		// raised by one when read back; 03 becomes index 2.
		datePicker.updateDate(Integer.parseInt(date.substring(0, 4)),
				Integer.parseInt(date.substring(4, 6)) - 1,
				Integer.parseInt(date.substring(6, 8)));

		// 決定ボタン
		Button ButtonOk = (Button) findViewById(R.id.positive_button);
		ButtonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// %04d%02d%02d zero-pads each part, so the result is always eight digits, matching
				// what DATE accepts.
				data.putExtra("DATE", String.format("%04d%02d%02d",
						datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// 取消ボタン
		Button ButtonCancel = (Button) findViewById(R.id.close_button);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
