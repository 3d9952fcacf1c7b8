package nss.gaikou.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import nss.gaikou.R;

/**
 * 複数行入力ダイアログ。入力欄は messageText。OKはR.id.positive_button、閉じるはR.id.close_button。
 */
public class MultiEditDialogFragment extends DialogFragment {

	/** 入力欄 */
	public EditText messageText = null;

	private View.OnClickListener mListener = null;

	public static MultiEditDialogFragment newInstance(String title, String text) {
		MultiEditDialogFragment fragment = new MultiEditDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("text", text);
		fragment.setArguments(args);
		return fragment;
	}

	public void setCallbackListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_multiedit);
		dialog.setTitle(getArguments().getString("title"));

		messageText = (EditText) dialog.findViewById(R.id.messageText);
		messageText.setText(getArguments().getString("text"));

		((Button) dialog.findViewById(R.id.positive_button)).setOnClickListener(mListener);
		((Button) dialog.findViewById(R.id.close_button)).setOnClickListener(mListener);
		return dialog;
	}
}
