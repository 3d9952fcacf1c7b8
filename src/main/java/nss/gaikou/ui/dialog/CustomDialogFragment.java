/*
 * Builds a plain Dialog from the dialog_custom layout, taking the title and message from the
 * fragment arguments so they come back when the fragment is recreated. One listener, set through
 * setCallbackListener before the dialog is created, is attached to both buttons. The caller tells
 * the buttons apart by View id and dismisses the dialog itself.
 */
package nss.gaikou.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import nss.gaikou.R;

/**
 * 確認ダイアログ(OK・キャンセル)、またはメッセージダイアログ(ボタン1つ)。
 * どのボタンでも押されたボタンのViewをリスナーに渡す。OKはR.id.positive_button。閉じるのは呼出し側。
 */
public class CustomDialogFragment extends DialogFragment {

	private View.OnClickListener mListener = null;

	/**
	 * 確認ダイアログ(OK・キャンセル)
	 */
	public static CustomDialogFragment newInstance(String title, String message) {
		CustomDialogFragment fragment = new CustomDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * メッセージダイアログ(single が true の時、OKボタンのみ)
	 */
	public static CustomDialogFragment newInstance(String title, String message, boolean single) {
		CustomDialogFragment fragment = newInstance(title, message);
		// Adds to the same Bundle that newInstance already attached, so single travels with title
		// and message.
		fragment.getArguments().putBoolean("single", single);
		return fragment;
	}

	public void setCallbackListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setTitle(getArguments().getString("title"));

		TextView messageView = (TextView) dialog.findViewById(R.id.message);
		messageView.setText(getArguments().getString("message"));

		Button positive = (Button) dialog.findViewById(R.id.positive_button);
		// mListener is read only here, so a listener set after the dialog is built is not used.
		positive.setOnClickListener(mListener);

		Button close = (Button) dialog.findViewById(R.id.close_button);
		// A missing single flag reads as false, which gives the two-button form.
		if (getArguments().getBoolean("single")) {
			close.setVisibility(View.GONE);
		} else {
			close.setOnClickListener(mListener);
		}
		return dialog;
	}
}
