/*
 * Shows the same dialog as EditDialogFragment, with the multi-line layout set in the constructor
 * before onCreateDialog reads it.
 */
package nss.gaikou.ui.dialog;

import nss.gaikou.R;

/**
 * 複数行入力ダイアログ。入力欄は messageText。OKはR.id.positive_button、閉じるはR.id.close_button。
 */
public class MultiEditDialogFragment extends EditDialogFragment {

	public MultiEditDialogFragment() {
		layout = R.layout.dialog_multiedit;
	}

	public static MultiEditDialogFragment newInstance(String title, String text) {
		return withArguments(new MultiEditDialogFragment(), title, text);
	}
}
