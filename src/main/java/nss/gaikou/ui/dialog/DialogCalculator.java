/*
 * Runs a four-function integer calculator over long values. Digit buttons build the number being
 * typed in value2_ through pushValue. Each operator button and = call calculate, which folds
 * value2_ into value1_ with the pending operator, and then store the next operator or clear it.
 * Confirm calls calculate once more, so an unfinished entry is counted before value1_ is returned.
 */
package nss.gaikou.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaikou.R;

/**
 * 電卓表示用のActivity。TITLE(タイトル)、VAL(long)を受け取り、+ - × ÷ = と符号で計算し、
 * 確定で表示中の計算結果をVAL(long)としてRESULT_OKで返す。
 */
public class DialogCalculator extends Activity {

	/** 演算子なし */
	private final int OPE_NONE = 0;
	private final int OPE_PLUS = 1;
	private final int OPE_MINUS = 2;
	private final int OPE_MULTI = 3;
	private final int OPE_DIV = 4;

	/** 計算結果 */
	private TextView calc_result_ = null;
	/** 計算中の値(初めは渡された値) */
	private long value1_ = 0;
	/** 入力中の数字 */
	private long value2_ = 0;
	/** 数字を入力中か */
	private boolean input_ = false;
	/** 保留中の演算子 */
	private int ope_ = OPE_NONE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculator);

		Intent intent = getIntent();
		setTitle(intent.getStringExtra("TITLE"));
		// A missing VAL starts the calculator at 0.
		value1_ = intent.getLongExtra("VAL", 0);

		calc_result_ = (TextView) findViewById(R.id.CalcResult);
		calc_result_.setText("" + value1_);

		int[] ids = {R.id.Button0, R.id.Button1, R.id.Button2, R.id.Button3, R.id.Button4,
				R.id.Button5, R.id.Button6, R.id.Button7, R.id.Button8, R.id.Button9};
		for (int i = 0; i < ids.length; i++) {
			// Copied into a final local so that each listener keeps its own digit.
			final int num = i;
			findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pushValue(num);
				}
			});
		}
		setOperator(R.id.Button_Plus, OPE_PLUS);
		setOperator(R.id.Button_Minus, OPE_MINUS);
		setOperator(R.id.Button_Multi, OPE_MULTI);
		setOperator(R.id.Button_Div, OPE_DIV);

		// =
		findViewById(R.id.Button_Equal).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calculate();
				// Clearing the operator makes the next typed number replace value1_ rather than
				// combine with it.
				ope_ = OPE_NONE;
			}
		});

		// 符号
		findViewById(R.id.Button_Sign).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sign flips the number being typed if there is one, and otherwise the running
				// result.
				if (input_) {
					value2_ = -value2_;
					calc_result_.setText("" + value2_);
				} else {
					value1_ = -value1_;
					calc_result_.setText("" + value1_);
				}
			}
		});

		// クリア
		findViewById(R.id.Button_Clr).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				value1_ = 0;
				value2_ = 0;
				input_ = false;
				ope_ = OPE_NONE;
				calc_result_.setText("0");
			}
		});

		// 確定
		Button ButtonOk = (Button) findViewById(R.id.Button_M);
		ButtonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calculate();
				Intent data = new Intent();
				data.putExtra("VAL", value1_);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * 数字を入力中の値の後ろに付ける
	 */
	private void pushValue(int num) {
		if (!input_) {
			value2_ = 0;
			input_ = true;
		}
		// Negative entries grow away from zero: -12 followed by 3 gives -123, not -117.
		if (value2_ < 0) {
			value2_ = value2_ * 10 - num;
		} else {
			value2_ = value2_ * 10 + num;
		}
		calc_result_.setText("" + value2_);
	}

	/**
	 * 演算子ボタン：入力中の値までを計算し、演算子を保留する
	 */
	private void setOperator(int id, final int ope) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				calculate();
				ope_ = ope;
			}
		});
	}

	/**
	 * 保留中の演算子で入力中の値を計算し、結果を表示する(0で割った時は値を変えない)
	 */
	private void calculate() {
		// Without new input nothing is applied, so pressing + twice, or = right after an operator,
		// only redisplays value1_.
		if (input_) {
			if (ope_ == OPE_PLUS) {
				value1_ = value1_ + value2_;
			} else if (ope_ == OPE_MINUS) {
				value1_ = value1_ - value2_;
			} else if (ope_ == OPE_MULTI) {
				value1_ = value1_ * value2_;
			} else if (ope_ == OPE_DIV) {
				if (value2_ != 0) {
					// Long division truncates toward zero: 7 ÷ 2 gives 3, and -7 ÷ 2 gives -3.
					value1_ = value1_ / value2_;
				}
			} else {
				// With no pending operator the typed number replaces the result, as at the start
				// or after =.
				value1_ = value2_;
			}
			// Setting input_ to false makes the next digit start a fresh value2_ in pushValue.
			input_ = false;
		}
		calc_result_.setText("" + value1_);
	}
}
