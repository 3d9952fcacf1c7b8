/*
 * Shows a read-only summary of one AzuHead record received through the Intent, with print and
 * delete actions. onCreate wires the buttons, reads settings from KankyoDao and then calls
 * DataSet, which recomputes the header's gokei and fills the list. The print button chains up to
 * three confirmation dialogs chosen by denpyo1..denpyo3. Whichever dialog comes first reloads the
 * AzuDtal rows and copies a yotei date and time into azuhead, and each confirmed step calls
 * PrintJob. Delete marks the header and detail rows with del_flg and subtracts the totals from
 * tb_client in one transaction. Each dialog chain ends with setResult(RESULT_OK) and finish() once
 * the user declines or answers the last dialog.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuDtalDao;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;

public class AzukariInquiryActivity extends Activity implements OnItemClickListener {
	
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private Button ButtonSave = null;
	private Button ButtonDelete = null;
	private Button ButtonCancel = null;
	
	/**
	 * Header taken from the Intent and shared by DataSet, PrintJob and AzukariDelete. DataSet
	 * overwrites its gokei, and the first print confirmation overwrites its yotei date and time.
	 */
	private AzuHead azuhead = null;
	/**
	 * Stays null until a print confirmation loads it for azuhead's den_no. PrintJob passes it to
	 * the renderer, which is why every chain reloads it before its first PrintJob call.
	 */
	private List<AzuDtal> AzuDtalList = null;

	private ListView listView = null;
	/**
	 * The dialogs are kept in fields so the callbacks created with them can call dismiss() on
	 * them.
	 */
	private CustomDialogFragment mDialog = null;
	private CustomDialogFragment mDialog_print1 = null;
	private CustomDialogFragment mDialog_print2 = null;
	private CustomDialogFragment mDialog_print3 = null;
	/**
	 * denpyo1..denpyo3 are each tested against exactly 1 or 0. If all are 0, or any holds another
	 * value, no branch in the print listener matches and a print tap does nothing.
	 */
	private int denpyo1 = 0;
	private int denpyo2 = 0;
	private int denpyo3 = 0;
	/**
	 * When this is 1, DataSet adds a credit row to the list.
	 */
	private int siharai_houhou1 = 0;
	/**
	 * A value of 1 selects RePrint80 with width 80; any other value selects RePrint.
	 */
	private int paper_size = 0;
	
	// ListViewのアダプター
	private ArrayAdapter<ItemBean2> arrayAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquirydtal);
		
		titleView = (TextView) findViewById(R.id.title);
		// Fixed title, replaced further down by the header's simei when that is not null.
		titleView.setText("預り問合せ");
			
		listView = (ListView)findViewById(R.id.list);
		
		// ArrayAdapterを継承した独自のアダプター
		arrayAdapter = new ArrayAdapterItemBean2(this);
		// DataSet fills this adapter; the order in which rows are added decides the positions that
		// onItemClick sees.
		listView.setAdapter(arrayAdapter);
		
		// リスナーをセット
		listView.setOnItemClickListener(this);
		
		ButtonRevert = (Button) findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Closes without calling setResult, unlike the print and delete paths.
				finish();
			}
		});
		ButtonPrint = (Button)findViewById(R.id.print);
		ButtonPrint.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// The six if blocks cover every 0/1 combination of the three flags except all
				// zero. At most one block matches, and it opens the dialog for the lowest flag
				// that is set.
				if (denpyo1 == 1 && denpyo2 == 1 && denpyo3 == 1) {
					mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
					mDialog_print1.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								// Each detail row with a non-empty yotei_date overwrites the
								// header, so the last such row in list order wins. With rows A
								// empty, B set and C set, C's date and time are printed. If no row
								// has a date, the header keeps its own values.
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								// The first slip is printed before the next dialog appears, so a
								// later decline does not undo it.
								PrintJob(1);
								mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
								mDialog_print2.setCallbackListener(new OnClickListener() {
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button) {
											PrintJob(2);
											mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
											mDialog_print3.setCallbackListener(new OnClickListener() {
												public void onClick(View v) {
													if (v.getId() == R.id.positive_button) {
														PrintJob(3);
													}
													// setResult and finish run whether or not the last
													// slip was confirmed. The dialog is dismissed
													// afterwards.
													setResult(Activity.RESULT_OK);
													finish();
													mDialog_print3.dismiss();
												}
											});
											mDialog_print3.show(getFragmentManager(), "dialog_fragment");
										} else {
											setResult(Activity.RESULT_OK);
											finish();
										}
										mDialog_print2.dismiss();
									}
								});
								mDialog_print2.show(getFragmentManager(), "dialog_fragment");
							} else {
								setResult(Activity.RESULT_OK);
								finish();
							}
							// Dismissed on both buttons; the dialog for the next step has already
							// been shown by this point.
							mDialog_print1.dismiss();
						}
					});
					mDialog_print1.show(getFragmentManager(), "dialog_fragment");
				}
				// Same chain without the third dialog, so a positive answer on the second dialog
				// also ends the activity.
				if (denpyo1 == 1 && denpyo2 == 1 && denpyo3 == 0) {
					mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
					mDialog_print1.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								PrintJob(1);
								mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
								mDialog_print2.setCallbackListener(new OnClickListener() {
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button) {
											PrintJob(2);
										}
										setResult(Activity.RESULT_OK);
										finish();
										mDialog_print2.dismiss();
									}
								});
								mDialog_print2.show(getFragmentManager(), "dialog_fragment");
							} else {
								setResult(Activity.RESULT_OK);
								finish();
							}
							mDialog_print1.dismiss();
						}
					});
					mDialog_print1.show(getFragmentManager(), "dialog_fragment");
				}
				// The first slip leads straight to the third dialog, skipping the second.
				if (denpyo1 == 1 && denpyo2 == 0 && denpyo3 == 1) {
					mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
					mDialog_print1.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								PrintJob(1);
								mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
								mDialog_print3.setCallbackListener(new OnClickListener() {
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button) {
											PrintJob(3);
										}
										setResult(Activity.RESULT_OK);
										finish();
										mDialog_print3.dismiss();
									}
								});
								mDialog_print3.show(getFragmentManager(), "dialog_fragment");
							} else {
								setResult(Activity.RESULT_OK);
								finish();
							}
							mDialog_print1.dismiss();
						}
					});
				
					mDialog_print1.show(getFragmentManager(), "dialog_fragment");
				}
				// Single-step chain: finish runs after either button.
				if (denpyo1 == 1 && denpyo2 == 0 && denpyo3 == 0) {
					mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
					mDialog_print1.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								PrintJob(1);
							}
							setResult(Activity.RESULT_OK);
							finish();
							mDialog_print1.dismiss();
						}
					});
					mDialog_print1.show(getFragmentManager(), "dialog_fragment");
				}
				// With denpyo1 at 0, the detail reload moves into the second dialog so that
				// PrintJob(2) still sees a current AzuDtalList.
				if (denpyo1 == 0 && denpyo2 == 1 && denpyo3 == 1) {
					mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
					mDialog_print2.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								PrintJob(2);
								mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
								mDialog_print3.setCallbackListener(new OnClickListener() {
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button) {
											PrintJob(3);
										}
										setResult(Activity.RESULT_OK);
										finish();
										mDialog_print3.dismiss();
									}
								});
								mDialog_print3.show(getFragmentManager(), "dialog_fragment");
							} else {
								setResult(Activity.RESULT_OK);
								finish();
							}
							mDialog_print2.dismiss();
						}
					});
					mDialog_print2.show(getFragmentManager(), "dialog_fragment");
				}
				// Only the second dialog is shown, and it reloads the details itself.
				if (denpyo1 == 0 && denpyo2 == 1 && denpyo3 == 0) {
					mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
					mDialog_print2.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								PrintJob(2);
							}
							setResult(Activity.RESULT_OK);
							finish();
							mDialog_print2.dismiss();
						}
					});
					mDialog_print2.show(getFragmentManager(), "dialog_fragment");
				}
				// Only the third dialog is shown, with its own reload before PrintJob(3).
				if (denpyo1 == 0 && denpyo2 == 0 && denpyo3 == 1) {
					mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
					mDialog_print3.setCallbackListener(new OnClickListener() {
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button) {
								AzuDtalDao dao = new AzuDtalDao(AzukariInquiryActivity.this);
								AzuDtalList =  dao.list(azuhead.getDen_no());
								for (AzuDtal azudtal: AzuDtalList) {
									if (!azudtal.getYotei_date().equals("")) {
										azuhead.setYotei_date(azudtal.getYotei_date());
										azuhead.setYotei_time(azudtal.getYotei_time());
									}									
								}
								PrintJob(3);
							}
							setResult(Activity.RESULT_OK);
							finish();
							mDialog_print3.dismiss();
						}
					});
					mDialog_print3.show(getFragmentManager(), "dialog_fragment");
				}				
			}
		});
		ButtonSave = (Button)findViewById(R.id.save);
		// Hidden and given no listener; this screen offers no save.
		ButtonSave.setVisibility(View.INVISIBLE);

		ButtonDelete = (Button)findViewById(R.id.delete);
		// Confirmation before the soft delete. Both buttons end with setResult(RESULT_OK) and
		// finish, so the caller is told OK even when the user declines.
		ButtonDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_delete));
				mDialog.setCallbackListener(new OnClickListener() {
					public void onClick(View v) {
						if (v.getId() == R.id.positive_button) {
							AzukariDelete();
							setResult(Activity.RESULT_OK);
							finish();
							
						}
						setResult(Activity.RESULT_OK);
						finish();
						mDialog.dismiss();
					}
				});
				mDialog.show(getFragmentManager(), "dialog_fragment");
			}
		});
		ButtonCancel = (Button)findViewById(R.id.cancel);
		// Hidden and given no listener, like the save button.
		ButtonCancel.setVisibility(View.INVISIBLE);

		// The settings are read before DataSet runs at the end of onCreate, because DataSet reads
		// siharai_houhou1 to decide on the credit row.
		KankyoDao kankyodao = new KankyoDao(this);
		denpyo1  = kankyodao.getDenpyo1();
		denpyo2  = kankyodao.getDenpyo2();
		denpyo3  = kankyodao.getDenpyo3();
		siharai_houhou1  = kankyodao.getSiharai_houhou1();
		paper_size = kankyodao.getPaper_size();
		
		String printer = kankyodao.getPrinter();			//プリンター
		// The print button is hidden when the printer setting is blank after trimming or equals
		// the literal value checked here. Otherwise it is shown.
		if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) {
			ButtonPrint.setVisibility(View.INVISIBLE);
		} else {
			ButtonPrint.setVisibility(View.VISIBLE);
		}
		
		/* Intentのインスタンス取得 */
		Intent intent = getIntent();
		// The caller must supply a Serializable AzuHead under the key "tb_azuhead"; every method
		// in this class then works on this one object.
		azuhead = (AzuHead) intent.getSerializableExtra("tb_azuhead");
		
		if (azuhead.getSimei() != null) {
			titleView.setText(azuhead.getSimei());
		}
		
		DataSet();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only position 0, the first row added by DataSet, opens AzukariDtalActivity with the same
		// header; taps on other rows are ignored. Reordering the rows in DataSet changes which row
		// navigates.
		switch (position) {
			case 0:											//点数	
				Intent intent = new Intent(this, AzukariDtalActivity.class);
				intent.putExtra("tb_azuhead", azuhead);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 一覧データ取得用のAsyncTask
	 */
	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
		
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	
	/**
	 * Soft delete: rows are flagged with del_flg = 1, not removed. All three statements share one
	 * transaction. If any of them throws, endTransaction runs without setTransactionSuccessful and
	 * the changes roll back, and the database is closed in finally either way.
	 */
	private void AzukariDelete() {
		
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		SQLiteDatabase db = helper.getReadableDatabase();
		SQLiteStatement stmt;
		db.beginTransaction();
		try {
			//ヘッダを削除
			stmt = db.compileStatement("update tb_azuhead set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.execute();
			
			stmt.executeInsert();
			
			//明細を削除
			stmt = db.compileStatement("update tb_azudtal set del_flg = 1 where den_no = ?;");
			stmt.bindLong(1, azuhead.getDen_no());
			stmt.execute();
	
			//client更新
			stmt = db.compileStatement("update tb_client set s_uriage = s_uriage - ?, s_nyukin = s_nyukin - ?, update_date = ?, update_time = ? where client_id = ?;");
			stmt.bindLong(1, azuhead.getGokei());
			stmt.bindLong(2, azuhead.getNyukin());
			// The date is stamped as yyyyMMdd and the time as HHmmss, each from its own new Date.
			stmt.bindString(3, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			stmt.bindString(4, new SimpleDateFormat("HHmmss").format(new Date()));
			stmt.bindLong(5, azuhead.getClient_id());
	
			stmt.execute();
			
			db.setTransactionSuccessful();			
		} finally {

			db.endTransaction();
			db.close();
		}
	}
	
	
	/**
	 * Recomputes gokei and rebuilds the list rows in a fixed order: count, subtotal, tax,
	 * discount, rate discount, total, then optional credit, refund or deposit, and change rows.
	 */
	private void DataSet() {
		
		Long oturi = 0L;
		
		// gokei = syokei + sotozei - nebiki - waribiki, e.g. 5,000 + 400 - 200 - 500 = 4,700. This
		// value is displayed, printed and used by AzukariDelete.
		azuhead.setGokei(azuhead.getSyokei() + azuhead.getSotozei() - azuhead.getNebiki() - azuhead.getWaribiki());
		// Groups thousands with no decimals, e.g. 4700 becomes "4,700" and -300 becomes "-300".
		DecimalFormat df = new DecimalFormat("#,##0");
		
		
		// Clearing first keeps a second call from duplicating rows.
		arrayAdapter.clear();
		
		ItemBean2 itemBean = new ItemBean2();
		itemBean.setTextView01("点数");
		itemBean.setTextView02(azuhead.getTensu().toString() + "点");
		arrayAdapter.add(itemBean);
		
		ItemBean2 itemBean1 = new ItemBean2();
		itemBean1.setTextView01("小計");
		itemBean1.setTextView02(df.format(azuhead.getSyokei()) + "円");
		arrayAdapter.add(itemBean1);

		ItemBean2 itemBean2 = new ItemBean2();
		itemBean2.setTextView01("外税");
		itemBean2.setTextView02(df.format(azuhead.getSotozei()) + "円");
		arrayAdapter.add(itemBean2);
		
		ItemBean2 itemBean3 = new ItemBean2();
		itemBean3.setTextView01("値引");
		itemBean3.setTextView02(df.format(azuhead.getNebiki()) + "円");
		arrayAdapter.add(itemBean3);

		ItemBean2 itemBean4 = new ItemBean2();
		// A nonzero rate is appended to the label with a percent sign; a zero rate shows the bare
		// label.
		if (azuhead.getWaribiki_ritu() != 0) {
			itemBean4.setTextView01("割引    " + df.format(azuhead.getWaribiki_ritu()) + "%"); 
		} else {
			itemBean4.setTextView01("割引"); 
		}
		itemBean4.setTextView02(df.format(azuhead.getWaribiki()) + "円");
		arrayAdapter.add(itemBean4);
		
		ItemBean2 itemBean5 = new ItemBean2();
		itemBean5.setTextView01("合計");
		itemBean5.setTextView02(df.format(azuhead.getGokei()) + "円");
		arrayAdapter.add(itemBean5);
		
		
		// The credit row appears only when the setting is 1, but crejit counts toward change below
		// in either case.
		if (siharai_houhou1 == 1) {								//支払方法1　クレジット
			ItemBean2 itemBean6 = new ItemBean2();
			itemBean6.setTextView01("クレジット");
			itemBean6.setTextView02(df.format(azuhead.getCrejit()) + "円");
			arrayAdapter.add(itemBean6);
		}
		
		//お釣りが出るかどうかの計算
		if (azuhead.getGokei() < 0){
			oturi = 0L;
		} else if (azuhead.getAzukari() + azuhead.getCrejit() < azuhead.getGokei()) {
			oturi = 0L;
		} else {
			oturi = azuhead.getAzukari() + azuhead.getCrejit()  - azuhead.getGokei(); 
		}
		
		// A negative nyukin shows only a refund row with the sign flipped, e.g. -1,500 shows as
		// "1,500", and suppresses the deposit and change rows.
		if (azuhead.getNyukin() < 0) {
			ItemBean2 itemBean11 = new ItemBean2();
			itemBean11.setTextView01("返金");
			itemBean11.setTextView02(df.format(azuhead.getNyukin() * -1) + "円");
			arrayAdapter.add(itemBean11);
		} else if (azuhead.getAzukari() != 0 || oturi != 0){
			if (azuhead.getAzukari() != 0) {
				ItemBean2 itemBean9 = new ItemBean2();
				itemBean9.setTextView01("預り金");
				itemBean9.setTextView02(df.format(azuhead.getAzukari()) + "円");
				arrayAdapter.add(itemBean9);
			}
			if (oturi > 0) {
				ItemBean2 itemBean10 = new ItemBean2();
				itemBean10.setTextView01("お釣り");
				itemBean10.setTextView02(df.format(oturi) + "円");
				arrayAdapter.add(itemBean10);
			}
		}
	}
	
	/**
	 * プリント処理
	 */
	public void PrintJob(int Denpyo) {
		// Denpyo is 1, 2 or 3 depending on which dialog confirmed. The same directory is passed to
		// the renderer and then to PrintLib.BlueToothOut, so the renderer call must come first.
		String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
		
		// Both renderers receive azuhead and AzuDtalList as they stand, so the caller must already
		// have reloaded the details and copied the yotei date and time.
		if (paper_size == 1) {
			RePrint80 reprint = new RePrint80();
			reprint.AzuPrintJob(AzukariInquiryActivity.this, Denpyo, Path, 80, azuhead, AzuDtalList);
		} else {
			RePrint reprint = new RePrint();
			reprint.AzuPrintJob(AzukariInquiryActivity.this, Denpyo, Path, azuhead, AzuDtalList);
		}


		PrintLib printLib = new PrintLib();
		printLib.BlueToothOut(this, Path);

	}
}
