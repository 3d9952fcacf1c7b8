/*
 * Shows a one-line text input, prefilled from the arguments, in a plain Dialog built from layout.
 * Subclasses change only layout, setting it in their constructor before onCreateDialog reads it.
 * withArguments builds the shared title and text arguments for any subclass and returns the
 * fragment typed as that subclass.
 */
package nss.gaikou.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import nss.gaikou.R;

/**
 * 1行入力ダイアログ。入力欄は messageText。OKはR.id.positive_button、閉じるはR.id.close_button。
 */
public class EditDialogFragment extends DialogFragment {

	/** 入力欄 */
	public EditText messageText = null;

	/** 画面（MultiEditDialogFragmentは複数行） */
	protected int layout = R.layout.dialog_edit;

	private View.OnClickListener mListener = null;

	public static EditDialogFragment newInstance(String title, String text) {
		return withArguments(new EditDialogFragment(), title, text);
	}

	/**
	 * Package-private, so subclasses in this package can build their own instance with the same
	 * argument keys.
	 */
	static <T extends EditDialogFragment> T withArguments(T fragment, String title, String text) {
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
		dialog.setContentView(layout);
		dialog.setTitle(getArguments().getString("title"));

		messageText = (EditText) dialog.findViewById(R.id.messageText);
		messageText.setText(getArguments().getString("text"));

		((Button) dialog.findViewById(R.id.positive_button)).setOnClickListener(mListener);
		((Button) dialog.findViewById(R.id.close_button)).setOnClickListener(mListener);
		return dialog;
	}
}
