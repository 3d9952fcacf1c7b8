/*
 * Shows a single-choice list of name and value rows and records the chosen position in the static
 * item. Each onCreateDialog resets item to the position passed in the arguments, and each tap
 * overwrites it, so the caller reads item when its listener sees OK. Because item is static, every
 * instance shares one value: whichever dialog set it last.
 */
package nss.gaikou.ui.dialog;

import java.util.ArrayList;
import java.util.HashMap;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import nss.gaikou.R;

/**
 * 単一選択ダイアログ。選ばれた行の番号は static の item に入る(開いた時は渡された番号)。
 * 行は "name" と "value" を並べて表示する。OKはR.id.positive_button、閉じるはR.id.close_button。
 */
public class SingleDialog2Fragment extends DialogFragment {

	/** 選択されている行 */
	public static int item = 0;

	/**
	 * The rows are held here rather than in the Bundle; each needs name and value keys, and a
	 * missing one shows as null.
	 */
	private ArrayList<HashMap<String, String>> mList = null;
	private View.OnClickListener mListener = null;

	public static SingleDialog2Fragment newInstance(String title, ArrayList<HashMap<String, String>> list, int checked) {
		SingleDialog2Fragment fragment = new SingleDialog2Fragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putInt("checked", checked);
		fragment.setArguments(args);
		fragment.mList = list;
		return fragment;
	}

	public void setCallbackListener(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.dialog_list);
		dialog.setTitle(getArguments().getString("title"));

		ArrayList<String> texts = new ArrayList<String>();
		for (HashMap<String, String> row : mList) {
			texts.add(row.get("name") + " " + row.get("value"));
		}
		// Reset on every build, so a value left by an earlier dialog does not carry over.
		item = getArguments().getInt("checked");

		ListView listView = (ListView) dialog.findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, texts));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The passed position must be within the list; with checked set to 0, the first row starts
		// selected.
		listView.setItemChecked(item, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the row's index in mList, counted from 0.
				item = position;
			}
		});

		((Button) dialog.findViewById(R.id.positive_button)).setOnClickListener(mListener);
		((Button) dialog.findViewById(R.id.close_button)).setOnClickListener(mListener);
		return dialog;
	}
}
