/*
 * Shows a numeric keypad that edits one integer amount and hands it back to the caller. onCreate
 * reads an optional title and starting amount from the launching intent, shows the amount, and
 * wires the ten digit buttons and six operator buttons to pushValue and pushOperator. Hardware
 * digit keys reach pushValue through onKey. Typed input builds up in value2_, value1_ keeps the
 * starting amount, and bope_ records whether digit-style input has happened yet. Pressing M sends
 * back one of the two as the long extra VAL with RESULT_OK, then finishes.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaikou.R;

/**
 * テンキー表示用のActivity
 */
public class DialogTenkey extends Activity implements View.OnKeyListener
{
	/** クリア */
	private final int OPE_CLR = 0;
	/** バックスペース */
	private final int OPE_BS = 1;
	/** 符号 */
	private final int OPE_SIGN = 2;
	/** 終了 */
	private final int OPE_M = 3;
	/** 00 */
	private final int OPE_00 = 4;
	/** 000 */
	private final int OPE_000 = 5;

	/** 数字ボタン  */
	private Button[] button_num_ = null;
	/** 演算子ボタン */
	private Button[] button_ope_ = null;
	/** 計算結果 */
	private TextView calc_result_ = null;
	/** 計算式最初の数字 */
	private int value1_ = 0;
	/** 計算式2番目の数字 */
	private int value2_ = 0;
	/** 入力がまだないかのフラグ */
	private boolean bope_ = true;
	/** エラーフラグ */
	private boolean berror_ = false;
	/** 金額 */
	private Long val = 0l;
	/** タイトル */
	private String title_ = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tenkey);

		//インテントを受け取る
		Intent intent = getIntent();
		if (intent != null) {
			title_ = intent.getStringExtra("TITLE");
			// The amount is narrowed to int for value1_, keeping only its low 32 bits. The
			// display, however, first shows the Long val.
			val = intent.getLongExtra("VAL", 0);
			value1_ = val.intValue();
		}
		if (title_ == null) {
			setTitle("テンキー");
		} else {
			setTitle(title_);
		}

		TextView tv = (TextView) findViewById(R.id.CalcResult);
		// Hardware keys are seen only while this TextView has focus. onKey turns digit key-downs
		// into pushValue calls.
		tv.setOnKeyListener(this);

		button_num_ = new Button[10];
		button_num_[0] = (Button) findViewById(R.id.Button0);
		button_num_[1] = (Button) findViewById(R.id.Button1);
		button_num_[2] = (Button) findViewById(R.id.Button2);
		button_num_[3] = (Button) findViewById(R.id.Button3);
		button_num_[4] = (Button) findViewById(R.id.Button4);
		button_num_[5] = (Button) findViewById(R.id.Button5);
		button_num_[6] = (Button) findViewById(R.id.Button6);
		button_num_[7] = (Button) findViewById(R.id.Button7);
		button_num_[8] = (Button) findViewById(R.id.Button8);
		button_num_[9] = (Button) findViewById(R.id.Button9);
		for (int i = 0; i < button_num_.length; i++) {
			button_num_[i].setOnClickListener(createClickListener_Number(i));
		}

		// Each operator button sits at the index of its OPE_ code, so the loop below hands that
		// code to the listener it creates.
		button_ope_ = new Button[6];
		button_ope_[OPE_CLR] = (Button) findViewById(R.id.Button_Clr);
		button_ope_[OPE_BS]  = (Button) findViewById(R.id.Button_Bs);
		button_ope_[OPE_SIGN] = (Button) findViewById(R.id.Button_Sign);
		button_ope_[OPE_M] = (Button) findViewById(R.id.Button_M);
		button_ope_[OPE_00] = (Button) findViewById(R.id.Button00);
		button_ope_[OPE_000] = (Button) findViewById(R.id.Button000);
		for (int i = 0; i < button_ope_.length; i++) {
			button_ope_[i].setOnClickListener(createClickListener_Operator(i));
		}

		calc_result_ = (TextView) findViewById(R.id.CalcResult);
		calc_result_.setText(val.toString());
	}

	/**
	 * 値を保持する
	 * @param num 数字
	 */
	private void pushValue(int num)
	{
		// Appends a digit in decimal: with value2_ at 12, pressing 3 gives 12*10+3 = 123. value2_
		// starts at 0, not at the intent amount, so the first digit replaces the shown amount
		// instead of extending it. int arithmetic wraps past Integer.MAX_VALUE.
		value2_ *= 10;
		value2_ += num;

		calc_result_.setText("" + value2_);

		showResult(value2_, berror_);
		bope_ = false;
	}

	/**
	 * 演算子保持
	 * @param ope 演算子
	 */
	private void pushOperator(int ope)
	{
		// Clear画像を押した場合
		if (ope == OPE_CLR) {
			value2_ = 0;
			value1_ = 0;
			// Setting bope_ false makes M after Clear return 0, not the starting amount.
			bope_ = false;
			berror_ = false;
			showResult(0, berror_);
		} else if (ope == OPE_BS) {	// BackSpace画像を押した場合
			// Integer division drops the last digit toward zero: 123 gives 12 and -7 gives 0. Like
			// the sign change, this leaves bope_ as it is.
			value2_ /= 10;
			showResult(value2_, berror_);
		} else if (ope == OPE_SIGN) {	//	符号
			value2_ *= -1;
			showResult(value2_, berror_);
		// Dialog画面を消す
		} else if (ope == OPE_M) {
			// Only digits, 00, 000 and Clear set bope_ false. Pressing M straight away, or after
			// only backspace or sign, therefore returns the starting amount unchanged.
			if (bope_ == true) {
				val = (long) value1_;
			} else {
				val = (long) value2_;
			}
			// インテントに保存
			Intent intent = new Intent();
			intent.putExtra("VAL", val);
			// 結果をセットしてActivityを終了する
			setResult(RESULT_OK, intent);
			// Activity終了
			finish();
		} else if (ope == OPE_00) {	// 00
			// Shifts two decimal places: 12 becomes 1200.
			value2_ *= 100;
			calc_result_.setText("" + value2_);
			showResult(value2_, berror_);
			bope_ = false;
		} else if (ope == OPE_000) {  // 000
			value2_ *= 1000;
			calc_result_.setText("" + value2_);
			showResult(value2_, berror_);
			bope_ = false;
		}
	}
	/**
	 * 計算結果を表示
	 */
	private void showResult(int val, boolean err) {
		// エラーがない場合
		if (err == false) {
			calc_result_.setText("" + val);
		}
		else { // エラーが発生した場合
			calc_result_.setText("error");
		}
	}

	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean ret = false;

		// Only key-down events count, so the matching key-up does not add the digit again.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// KEYCODE_0 to KEYCODE_9 are consecutive codes, so this offset maps them to 0..9. Any
			// other key falls outside the range and is left unconsumed.
			int key = keyCode - KeyEvent.KEYCODE_0;
			if (0 <= key && key <= 9) {
				pushValue(key);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 数字ボタンにリスナーセット
	 * @param num 数字
	 * @return リスナー
	 */
	private View.OnClickListener createClickListener_Number(final int num)
	{
		return new View.OnClickListener() {
			public void onClick(View view)
			{
				pushValue(num);
			};
		};
	}

	/**
	 * 演算子ボタンにリスナーセット
	 * @param ope 演算子
	 * @return リスナー
	 */
	private View.OnClickListener createClickListener_Operator(final int ope)
	{
		return new View.OnClickListener() {
			public void onClick(View view)
			{
				pushOperator(ope);
			};
		};
	}
}
