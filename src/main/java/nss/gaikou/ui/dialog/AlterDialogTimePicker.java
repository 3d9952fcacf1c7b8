/*
 * Lets the user pick an hour and minute in a 24-hour TimePicker and returns them as a four-digit
 * HHmm string; cancel finishes with no result set.
 */
package nss.gaikou.ui.dialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import nss.gaikou.R;

/**
 * 時刻入力用のActivity。TITLE(タイトル)、TIME(HHmm、なければ現在時刻)を受け取り、
 * 決定でTIME(HHmm)をRESULT_OKで返す。
 */
public class AlterDialogTimePicker extends Activity {

	private TimePicker timePicker = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timepicker);

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("TITLE"));

		timePicker = (TimePicker) findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		String time = intent.getStringExtra("TIME");
		// Only exactly four digits count as a time; anything else, null included, falls back to
		// now, so the parsing below always gets four digits.
		if (time == null || !time.matches("[0-9]{4}")) {
			time = new SimpleDateFormat("HHmm").format(new Date());
		}
		// The first two digits are the hour and the last two the minute: 0930 gives hour 9, minute
		// 30.
		timePicker.setHour(Integer.parseInt(time.substring(0, 2)));
		timePicker.setMinute(Integer.parseInt(time.substring(2, 4)));

		// 決定ボタン
		Button ButtonOk = (Button) findViewById(R.id.positive_button);
		ButtonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				// %02d keeps leading zeros, so hour 7, minute 5 returns 0705, the same shape that
				// TIME is read in.
				data.putExtra("TIME", String.format("%02d%02d", timePicker.getHour(), timePicker.getMinute()));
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
