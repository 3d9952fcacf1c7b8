/*
 * Shows a multiple-choice list of rows, each displayed as its name and value entries joined by a
 * space, and keeps the caller's boolean array in step with the checks. The list and the array are
 * held in fields, while only the title goes into the Bundle. The caller reads items, which is the
 * same array it passed in, once its listener sees OK.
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
 * 複数選択ダイアログ。items は渡された配列そのもので、行をタップするとその要素が切り替わる。
 * OKはR.id.positive_button、閉じるはR.id.close_button。
 */
public class MulipleDialog2Fragment extends DialogFragment {

	/** 行ごとの選択状態(渡された配列) */
	public boolean[] items = null;

	/**
	 * Each row needs a name key and a value key; a missing one shows as null.
	 */
	private ArrayList<HashMap<String, String>> mList = null;
	private View.OnClickListener mListener = null;

	public static MulipleDialog2Fragment newInstance(String title, ArrayList<HashMap<String, String>> list, boolean[] checked) {
		MulipleDialog2Fragment fragment = new MulipleDialog2Fragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		fragment.mList = list;
		fragment.items = checked;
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

		final ListView listView = (ListView) dialog.findViewById(R.id.list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice, texts));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Indexes items by list position, so the array must be at least as long as mList.
		for (int i = 0; i < texts.size(); i++) {
			listView.setItemChecked(i, items[i]);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the state the ListView has already toggled for the tap, rather than
				// flipping items, so the two cannot drift apart.
				items[position] = listView.isItemChecked(position);
			}
		});

		((Button) dialog.findViewById(R.id.positive_button)).setOnClickListener(mListener);
		((Button) dialog.findViewById(R.id.close_button)).setOnClickListener(mListener);
		return dialog;
	}
}
