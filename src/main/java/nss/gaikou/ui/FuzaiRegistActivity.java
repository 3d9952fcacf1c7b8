/*
 * Edits the text of one absence notice. When started with a "tb_fuzai" extra it edits that record;
 * otherwise it starts from the blank record returned by FuzaiDao.clearFuzai. Save rejects empty
 * text with a message dialog, otherwise asks for confirmation, stores the text through
 * FuzaiDao.save and finishes with RESULT_OK. Cancel compares the field with the record and asks
 * before discarding a change. The delete button is hidden.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import nss.gaikou.R;
import nss.gaikou.com.MyFilter;
import nss.gaikou.db.Fuzai;
import nss.gaikou.db.FuzaiDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * 不在文章登録画面のActivity
 * 
 */
public class FuzaiRegistActivity extends Activity {

	private Fuzai fuzai = null;
	/**
	 * True only when an existing record was passed in through the Intent.
	 */
	private boolean upd_fg = false;

	private InputFilter[] filters = new InputFilter[] { new MyFilter() };
	private EditText fuzai_nameText = null;
	private Button ButtonSave = null;
	private Button ButtonDelete = null;
	private Button ButtonCancel = null;

	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wordregist);
		setTitle("不在文章登録");

		fuzai_nameText = (EditText) findViewById(R.id.word_nameText);
		fuzai_nameText.setHint("不在文章を入力してください");

		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Makes sure a record exists to receive the text if fuzai has been cleared.
				if (fuzai == null) {
					fuzai = new Fuzai();
				}
				final String fuzai_name = fuzai_nameText.getText().toString();
				// Only zero length is rejected; text of only spaces passes and is saved.
				if (fuzai_name.length() == 0) {
					mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.error_required), true);
					mDialog_msg.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog_msg.dismiss();
						}
					});
					mDialog_msg.show(getFragmentManager(), "dialog_fragment");
				} else {
					mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
					mDialog.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								// Writes the text captured when Save was pressed, not what the
								// field holds when the dialog is confirmed.
								fuzai.setFuzai_name(fuzai_name);

								FuzaiDao dao = new FuzaiDao(FuzaiRegistActivity.this);
								// The record returned by save replaces the local one.
								fuzai = dao.save(fuzai);

								setResult(Activity.RESULT_OK);
								finish();
							}
							mDialog.dismiss();
						}
					});
					mDialog.show(getFragmentManager(), "dialog_fragment");
				}
			}
		});

		ButtonDelete = (Button) findViewById(R.id.delete);
		ButtonDelete.setVisibility(View.GONE);

		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no change the screen closes at once; otherwise the discard must be
				// confirmed.
				if (ChangeCheck()) {
					mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_cancel));
					mDialog.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								finish();
							}
							mDialog.dismiss();
						}
					});
					mDialog.show(getFragmentManager(), "dialog_fragment");
				} else {
					finish();
				}
			}
		});

		// Read after the listeners are set; the field is then filled from whichever record was
		// chosen.
		fuzai = (Fuzai) getIntent().getSerializableExtra("tb_fuzai");
		if (fuzai != null) {
			upd_fg = true;
		} else {
			FuzaiDao dao = new FuzaiDao(this);
			fuzai = dao.clearFuzai();
		}
		fuzai_nameText.setText(this.fuzai.getFuzai_name());
	}

	private void clear() {
		// Drops the record, so the next save starts from a new Fuzai.
		fuzai = null;
		fuzai_nameText.setText(null);
	}

	/**
	 * 変更チェック
	 */
	private boolean ChangeCheck() {
		boolean change_fg = false;
		// A null name in the record always counts as changed, because String.equals(null) is
		// false.
		if (!(fuzai_nameText.getText().toString().equals(fuzai.getFuzai_name()))) {
			change_fg = true;
		}
		return change_fg;
	}
}
