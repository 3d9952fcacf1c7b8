/*
 * Edits a single message record that arrives as the "tb_dengon" extra, letting the user save new
 * text, delete the record or leave. Save, delete and a cancel with unsaved changes each open a
 * CustomDialogFragment confirmation. Its callback does the database work through DengonDao, sets
 * RESULT_OK and finishes, but only when the positive button was pressed. The record is read from
 * the intent at the end of onCreate, before any click can happen, and ChangeCheck compares the
 * text box against it.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import nss.gaikou.R;
import nss.gaikou.db.Dengon;
import nss.gaikou.db.DengonDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;

/**
 * 伝言登録画面のActivity: the message of the client named by the "tb_dengon" extra (tb_dengon),
 * saved or deleted.
 */
public class DengonRegistActivity extends Activity {

	/**
	 * Holds the record from the intent; save writes the edited text into this same object before
	 * passing it to DengonDao.
	 */
	private Dengon dengon = null;

	private EditText dengon_nameText = null;
	private Button ButtonSave = null;
	private Button ButtonDelete = null;
	private Button ButtonCancel = null;

	/**
	 * Shared by the save, delete and cancel confirmations; each callback dismisses whichever
	 * dialog this field holds when it runs, which is the one shown last.
	 */
	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The word registration layout is reused; only the hint and the title make it a message
		// screen.
		setContentView(R.layout.activity_wordregist);
		setTitle("伝言登録");

		dengon_nameText = (EditText) findViewById(R.id.word_nameText);
		dengon_nameText.setHint("伝言を入力してください");

		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Captured as final, so the confirm callback saves the text as it was when Save
				// was tapped, even if the box changes while the dialog is open.
				final String dengon_name = dengon_nameText.getText().toString();
				if (dengon_name.length() == 0) {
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
							// Any other button of the dialog just closes it and leaves the record
							// unchanged.
							if (v.getId() == R.id.positive_button) {
								dengon.setDengon_name(dengon_name);

								DengonDao dao = new DengonDao(DengonRegistActivity.this);
								dao.save(dengon);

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
		ButtonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_delete));
				mDialog.setCallbackListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							DengonDao dao = new DengonDao(DengonRegistActivity.this);
							dao.delete(dengon);

							setResult(Activity.RESULT_OK);
							finish();
						}
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});

		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaving without a prompt happens only when the text still equals the stored
				// message.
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

		dengon = (Dengon) getIntent().getSerializableExtra("tb_dengon");
		// Fills the box with the stored text, so ChangeCheck starts out false.
		dengon_nameText.setText(dengon.getDengon_name());
	}

	/**
	 * 変更チェック
	 */
	private boolean ChangeCheck() {
		return !dengon_nameText.getText().toString().equals(dengon.getDengon_name());
	}
}
