/*
 * Edits the phrase table tb_word directly through SQLite. ListSet reloads ids and names into two
 * parallel lists in word_id order and replaces the adapter. The tap and long-press handlers index
 * both lists by row position. WordEdit serves both adding (a null id) and renaming through
 * EditDialogFragment, and delete goes through a confirm dialog. Every change opens the database,
 * closes it in finally and then calls ListSet.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.EditDialogFragment;

/**
 * 文言登録画面のActivity
 * Lists the phrases of tb_word. 追加 adds one, a tap edits it, a long press deletes it after a
 * confirm.
 */
public class WordListActivity extends Activity {

	/**
	 * These are parallel lists: word_ids.get(i) is the id of word_names.get(i), which is the text
	 * of row i.
	 */
	private List<Long> word_ids = new ArrayList<Long>();
	private List<String> word_names = new ArrayList<String>();

	private TextView titleView = null;
	private ListView listView = null;
	private Button ButtonRevert = null;
	private Button ButtonAdd = null;

	private CustomDialogFragment mDialog = null;
	/**
	 * The edit dialog has its own field, so its callback dismisses the edit dialog and not the
	 * confirm dialog.
	 */
	private EditDialogFragment mDialog_edt = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listprint);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("文言登録");

		listView = (ListView) findViewById(R.id.list);
		// タップで編集
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WordEdit(word_ids.get(position), word_names.get(position));
			}
		});
		// 長押しで削除
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The id is captured when the dialog opens, so a reload of the lists before the
				// confirm still deletes the pressed phrase.
				final Long word_id = word_ids.get(position);
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
						getString(R.string.confirm_delete));
				mDialog.setCallbackListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
							SQLiteDatabase db = helper.getWritableDatabase();
							try {
								SQLiteStatement stmt = db.compileStatement("delete from tb_word where word_id = ?;");
								stmt.bindLong(1, word_id);
								stmt.execute();
							} finally {
								db.close();
							}
							Toast.makeText(WordListActivity.this, R.string.deleted, Toast.LENGTH_SHORT).show();
							ListSet();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
				// Returning true consumes the long press, so the tap listener does not also open
				// the edit dialog.
				return true;
			}
		});

		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 追加ボタン
		ButtonAdd = (Button) findViewById(R.id.print);
		ButtonAdd.setText("追加");
		ButtonAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null id with empty text opens the dialog blank, as a new phrase.
				WordEdit(null, "");
			}
		});

		ListSet();
	}

	/**
	 * word_id null adds a phrase, otherwise the phrase is rewritten. An empty text is not stored.
	 */
	private void WordEdit(final Long word_id, String word_name) {
		mDialog_edt = EditDialogFragment.newInstance("文言", word_name);
		mDialog_edt.setCallbackListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (v.getId() == R.id.positive_button) {
					// The text is read from the dialog's messageText field and trimmed before it
					// is checked.
					String name = mDialog_edt.messageText.getText().toString().trim();
					// Blank or whitespace-only input stores nothing and shows no message; the
					// dialog is still dismissed below.
					if (name.length() != 0) {
						DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
						SQLiteDatabase db = helper.getWritableDatabase();
						try {
							SQLiteStatement stmt;
							// The insert adds a new row. The update rewrites only the row whose
							// word_id matches.
							if (word_id == null) {
								stmt = db.compileStatement("insert into tb_word (word_name) values (?);");
								stmt.bindString(1, name);
							} else {
								stmt = db.compileStatement("update tb_word set word_name = ? where word_id = ?;");
								stmt.bindString(1, name);
								stmt.bindLong(2, word_id);
							}
							stmt.execute();
						} finally {
							db.close();
						}
						ListSet();
					}
				}
				mDialog_edt.dismiss();
			}
		});
		mDialog_edt.show(getFragmentManager(), "dialog_fragment");
	}

	private void ListSet() {
		// Both lists are cleared first, so a reload replaces their contents instead of appending
		// duplicates.
		word_ids.clear();
		word_names.clear();
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor cursor = db.rawQuery("select word_id, word_name from tb_word order by word_id", null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				word_ids.add(cursor.getLong(0));
				word_names.add(cursor.getString(1));
				cursor.moveToNext();
			}
		} finally {
			db.close();
		}
		// A new adapter is set on every reload, so the list shows the freshly read names.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, word_names));
	}
}
