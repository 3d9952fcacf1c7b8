/*
 * Builds a payment and visit summary for one client from the pending rows in tb_azutemp, lets the
 * user edit the nebiki, the waribiki rate, the azukari or crejit amounts and a visit date and
 * time, and saves the whole entry. onCreate reads settings through KankyoDao, builds azuhead from
 * the AzuTempList totals (or from a fresh number in tb_nokanri when there are no rows), and
 * DataSet renders azuhead as fixed-order list rows. A row click opens a calculator, calendar or
 * time dialog; the result comes back through onActivityResult under the row position as request
 * code, and recomputes derived amounts before DataSet redraws. Saving runs AzukariSave in one
 * SQLite transaction and then walks through up to three print prompts chosen by the denpyo flags.
 * The tax and discount helpers read AzuTempList and azuhead, so they rely on onCreate having
 * filled both.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nss.gaikou.R;
import nss.gaikou.com.CalcLib;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuDtalDao;
import nss.gaikou.db.AzuHead;
import nss.gaikou.db.AzuTemp;
import nss.gaikou.db.AzuTempDao;
import nss.gaikou.db.Client;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Nokanri;
import nss.gaikou.db.NokanriDao;
import nss.gaikou.db.ProductDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.AlterDialogTimePicker;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogCalculator;
import nss.gaikou.ui.dialog.DialogCalendar;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;
import nss.gaikou.utils.Constants;

public class ResheetActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Read from the "tb_client" intent extra and used without a null check for simebi, client_id
	 * and the zei_keisan switch in Sotozei_Keisan.
	 */
	private Client                 client = null;
	/**
	 * The header being edited; every list row, every dialog result, the save and the printers read
	 * or write this one object.
	 */
	private AzuHead             azuhead = null;
	/**
	 * Filled only after saving, from tb_azudtal by den_no, inside whichever print dialog appears
	 * first; later PrintJob calls in the same chain reuse it.
	 */
	private List<AzuDtal>   AzuDtalList = null;
	/**
	 * Pending rows loaded once in onCreate; the totals, the tax and discount helpers and
	 * AzukariSave all iterate this same list.
	 */
	private List<AzuTemp>   AzuTempList = null;
	/**
	 * Loaded only when the header gets a new number; start_no supplies den_no.
	 */
	private Nokanri             nokanri = null;

	private ListView             listView = null;
	private Button           ButtonSave   = null;
	private Button           ButtonCancel = null;

	/**
	 * Dialog fragments are kept in fields so their own click callbacks can dismiss them.
	 */
	private CustomDialogFragment mDialog   = null;
	private CustomDialogFragment mDialog_print1 = null;
	private CustomDialogFragment mDialog_print2 = null;
	private CustomDialogFragment mDialog_print3 = null;
	private CustomDialogFragment    mDialog_msg = null;
	private SingleDialog2Fragment   mDialog_sgl = null;

	/**
	 * Recomputed by DataSet as azukari + crejit - nyukin and shown in its own row.
	 */
	private long      Oturi = 0;
	/**
	 * Chooses the offset added before the division by 100 in both tax helpers: 1 adds 50, 2 adds
	 * 90, anything else adds 0; negative bases subtract the same offset.
	 */
	private int  zei_hasuu  = 0;
	/**
	 * Tax percent; the 8 is replaced from KankyoDao in onCreate.
	 */
	private int  zei_ritu   = 8;
	/**
	 * A value of 1 subtracts the nebiki from the utizei base, 2 subtracts it from the sotozei
	 * base; the value is also written to column 21 of the nebiki detail row.
	 */
	private int  nebiki_houhou = 0;
	/**
	 * Same rule as nebiki_houhou but for the waribiki amount and the waribiki detail row.
	 */
	private int  waribiki_houhou = 0;
	/**
	 * A value of 1 enables the corresponding print prompt after saving; denpyo1, denpyo2 and
	 * denpyo3 map to PrintJob(1), PrintJob(2) and PrintJob(3).
	 */
	private int  denpyo1 = 0;
	private int  denpyo2 = 0;
	private int  denpyo3 = 0;
	/**
	 * When 1, a new header uses input_date as den_date; otherwise today's date.
	 */
	private int  input_date_fg = 0;
	private String  input_date = null;
	/**
	 * When 1, DataSet inserts a crejit row after the total, which pushes every later row down one
	 * position and changes how onItemClick and onActivityResult read positions 6 to 10.
	 */
	private int  siharai_houhou1 = 0;
	/**
	 * When 0, AzukariSave stores the tanka of rows with tanka_kbn 4 into tb_tanka per client and
	 * product.
	 */
	private int  tanka_update = 0;
	/**
	 * When 1, PrintJob uses RePrint80 with width 80; otherwise RePrint.
	 */
	private int  paper_size   = 0;
	/**
	 * 0 when the printer setting is blank or equals the no-printer label, which skips all print
	 * prompts after saving.
	 */
	private int  printer_fg   = 0;
	/**
	 * Index into yotei_datas of the chosen preset; passed to the selection dialog as its initial
	 * choice.
	 */
	private long mYotei_kbn   = 0;
	/**
	 * True when at least one preset label is non-empty; then yotei_time holds a label text instead
	 * of an HHmm string, and the list dialog replaces the time picker.
	 */
	private boolean mYotei_fg   = false;

	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	/**
	 * Twelve presets: column 0 is the KankyoDao key, column 2 receives that key's naiyo1 text in
	 * onCreate and is what the selection dialog shows and yotei_time stores.
	 */
	private String[][] yotei_datas = {
			{"yotei1_name",  "0", ""},
			{"yotei2_name",  "0", ""},
			{"yotei3_name",  "0", ""},
			{"yotei4_name",  "0", ""},
			{"yotei5_name",  "0", ""},
			{"yotei6_name",  "0", ""},
			{"yotei7_name",  "0", ""},
			{"yotei8_name",  "0", ""},
			{"yotei9_name",  "0", ""},
			{"yotei10_name", "0", ""},
			{"yotei11_name", "0", ""},
			{"yotei12_name", "0", ""} };


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry);

		// The serialized client passed by the caller; later steps dereference it, so starting this
		// activity without that extra fails.
		client = (Client) getIntent().getSerializableExtra("tb_client");

		listView = (ListView) findViewById(R.id.list);
	    // The adapter starts empty; DataSet clears and refills it, and the order it adds rows in
	    // defines the click positions.
	    arrayAdapter = new ArrayAdapterItemBean2(this);
	    listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);

		ButtonSave = (Button) findViewById(R.id.save);
		ButtonSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null result means the entry has something to save; otherwise the message is
				// shown and nothing is saved.
				final String errorMseg = InputCheck();
				if (errorMseg != null){
					mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), errorMseg, true);
					mDialog_msg.setCallbackListener(new View.OnClickListener() {
			            @Override
			            public void onClick(View view) {
			        		mDialog_msg.dismiss();
			            }
			        });
					mDialog_msg.show(getFragmentManager(), "dialog_fragment");
				}else{
					mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm), getString(R.string.confirm_save));
					mDialog.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button){
								// Both values are forced to zero before the insert, so columns 16
								// and 17 of tb_azuhead are always 0 when saved from this screen.
								azuhead.setNyukin_nebiki(0);
								azuhead.setPoint_nebiki(0);
					    		// Commits the header, details and related tables and deletes
					    		// tb_azutemp before any print prompt, so declining every print
					    		// still leaves the entry saved.
					    		AzukariSave();

					    		Toast toast = Toast.makeText(ResheetActivity.this, R.string.saved, Toast.LENGTH_SHORT);
					    		toast.show();

					    		// With no printer configured the activity finishes right after
					    		// saving.
					    		if (printer_fg == 1){
									// These eight blocks cover every 0/1 combination of the three
									// denpyo flags, so exactly one runs when each flag is 0 or 1;
									// with any other flag value none matches and the activity
									// stays open after saving.
									if (denpyo1 == 1 && denpyo2 == 1 && denpyo3 == 1){
							    		mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
										mDialog_print1.setCallbackListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (v.getId() == R.id.positive_button){
										    		// Reloading by den_no gives the rows as inserted,
										    		// including the gyo numbers and the waribiki and
										    		// nebiki lines that AzuTempList lacks.
										    		AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
										    		    AzuDtalList = dao.list(azuhead.getDen_no());
										    		PrintJob(1);

										    		// Each later prompt is created only after a positive
										    		// answer to the one before; a negative answer
										    		// finishes with RESULT_OK and skips the rest of the
										    		// chain.
										    		mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
													mDialog_print2.setCallbackListener(new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															if (v.getId() == R.id.positive_button){
												        		PrintJob(2);

											    				mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
																mDialog_print3.setCallbackListener(new View.OnClickListener() {
																	@Override
																	public void onClick(View v) {
																		if (v.getId() == R.id.positive_button){
																    		PrintJob(3);
								    		                    		}
									    	                    	// The last prompt finishes whichever button was
									    	                    	// pressed, so the caller sees RESULT_OK whether or
									    	                    	// not the slip printed.
									    	                    	setResult(RESULT_OK);
													                	finish();
											    					mDialog_print3.dismiss();
									        	                }
												    	    });
										    				mDialog_print3.show(getFragmentManager(), "dialog_fragment");
									        	        }else{
									        	        	setResult(RESULT_OK);
											        		finish();
									        			}
										    			mDialog_print2.dismiss();
						        	                }
							    	    	    });
							    				mDialog_print2.show(getFragmentManager(), "dialog_fragment");
						        	        }else{
								        		setResult(RESULT_OK);
								        		finish();
						        			}
									    	// finish only schedules the activity's end, so the
									    	// dismiss still runs on the dialog that is showing.
									    	mDialog_print1.dismiss();
		        	        	    }
			    	    		});
								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
							}
							// Same chain without the third slip: slip 1, then slip 2, then finish.
							if (denpyo1 == 1 && denpyo2 == 1 && denpyo3 == 0){
					    		mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
								mDialog_print1.setCallbackListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button){
								    		AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
								    		    AzuDtalList = dao.list(azuhead.getDen_no());
								    		PrintJob(1);

								    		mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
											mDialog_print2.setCallbackListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (v.getId() == R.id.positive_button){
										        		PrintJob(2);
					                		    	}
											    	setResult(RESULT_OK);
											    	finish();
										    		mDialog_print2.dismiss();
							        	        }
									    	});
											mDialog_print2.show(getFragmentManager(), "dialog_fragment");
						        	    }else{
						        	    	setResult(RESULT_OK);
								    		finish();
						        		}
							        	mDialog_print1.dismiss();
				        	        }
					    		});
								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
							}
							// Slip 1 then slip 3; the second slip is skipped.
							if (denpyo1 == 1 && denpyo2 == 0 && denpyo3 == 1){
					    		mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
								mDialog_print1.setCallbackListener(new View.OnClickListener() {
					 				@Override
					 				public void onClick(View v) {
										if (v.getId() == R.id.positive_button){
											AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
							    			    AzuDtalList = dao.list(azuhead.getDen_no());
											PrintJob(1);

											mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
											mDialog_print3.setCallbackListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (v.getId() == R.id.positive_button){
											    		PrintJob(3);
			                			    		}
										            setResult(RESULT_OK);
										        	finish();
											  		mDialog_print3.dismiss();
							                    }
									    	});
											mDialog_print3.show(getFragmentManager(), "dialog_fragment");
						                }else{
						                	setResult(RESULT_OK);
								    		finish();
						                }
							        	mDialog_print1.dismiss();
				        	        }
					    		});
								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
							}
							// Only slip 1; either button finishes.
							if (denpyo1 == 1 && denpyo2 == 0 && denpyo3 == 0){
					    		mDialog_print1 = CustomDialogFragment.newInstance("預り伝票", getString(R.string.confirm_print));
								mDialog_print1.setCallbackListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button){
								    		AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
								    		    AzuDtalList = dao.list(azuhead.getDen_no());
								    		PrintJob(1);
							        	}
						        		setResult(RESULT_OK);
							        	finish();
							        	mDialog_print1.dismiss();
				        	        }
					    		});
								mDialog_print1.show(getFragmentManager(), "dialog_fragment");
							}
							// Slip 1 is skipped, so the list is loaded here before PrintJob(2).
							if (denpyo1 == 0 && denpyo2 == 1 && denpyo3 == 1){
					    		mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
								mDialog_print2.setCallbackListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button){
								    		AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
								    		    AzuDtalList = dao.list(azuhead.getDen_no());
								    		PrintJob(2);

											mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
											mDialog_print3.setCallbackListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													if (v.getId() == R.id.positive_button){
											    		PrintJob(3);
											    	}
											  	  	setResult(RESULT_OK);
										    		finish();
									    			mDialog_print3.dismiss();
					        	                }
									    	});
											mDialog_print3.show(getFragmentManager(), "dialog_fragment");
										}else{
											setResult(RESULT_OK);
									    	finish();
										}
										mDialog_print2.dismiss();
			        	            }
								});
								mDialog_print2.show(getFragmentManager(), "dialog_fragment");
							}
							// Only slip 2, with its own load of the detail rows.
							if (denpyo1 == 0 && denpyo2 == 1 && denpyo3 == 0){
					    		mDialog_print2 = CustomDialogFragment.newInstance("預り伝票（控え）", getString(R.string.confirm_print));
								mDialog_print2.setCallbackListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button){
								    		AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
								    		    AzuDtalList = dao.list(azuhead.getDen_no());
								    		PrintJob(2);
							            }
							        	setResult(RESULT_OK);
								    	finish();
							    		mDialog_print2.dismiss();
				    	            }
								});
								mDialog_print2.show(getFragmentManager(), "dialog_fragment");
							}
							// Only slip 3, with its own load of the detail rows.
							if (denpyo1 == 0 && denpyo2 == 0 && denpyo3 == 1){
					    		mDialog_print3 = CustomDialogFragment.newInstance("納品伝票", getString(R.string.confirm_print));
								mDialog_print3.setCallbackListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (v.getId() == R.id.positive_button){
								    		AzuDtalDao     dao = new AzuDtalDao(ResheetActivity.this);
								    		    AzuDtalList = dao.list(azuhead.getDen_no());
								    		PrintJob(3);
			                            }
							        	setResult(RESULT_OK);
								    	finish();
								  		mDialog_print3.dismiss();
	        	    	            }
							    });
								mDialog_print3.show(getFragmentManager(), "dialog_fragment");
							}
							// No slips enabled: finish right after saving.
							if (denpyo1 == 0 && denpyo2 == 0 && denpyo3 == 0){
								setResult(RESULT_OK);
								finish();
							}
						}else{
							// printer_fg is 0, so no slip prompts.
							setResult(RESULT_OK);
							finish();
						}
					}
					// Runs for either button; a negative answer leaves nothing saved and the
					// screen open.
					mDialog.dismiss();
				}
			});
			mDialog.show(getFragmentManager(), "dialog_fragment");
		  }
		}
		});
		ButtonCancel = (Button) findViewById(R.id.cancel);
		ButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	// Leaves without setResult, so the caller gets the default RESULT_CANCELED and
	        	// tb_azutemp is untouched.
	        	finish();
			}
		});


	    // All settings are read once here; only Waribiki_Keisan goes back to KankyoDao later.
	    KankyoDao kankyodao = new KankyoDao(this);

	             zei_ritu = kankyodao.getZei_ritu();
	            zei_hasuu = kankyodao.getZei_hasuu();
	        nebiki_houhou = kankyodao.getNebiki_houhou();
	    waribiki_houhou   = kankyodao.getWaribiki_houhou();
		      denpyo1 = kankyodao.getDenpyo1();
		      denpyo2 = kankyodao.getDenpyo2();
		      denpyo3 = kankyodao.getDenpyo3();
		input_date_fg = kankyodao.getInput_date_fg();
		   input_date = kankyodao.getInput_date();
		// A blank stored date falls back to today as yyyyMMdd, e.g. "20240105" style, so
		// input_date is never empty afterwards.
		if (input_date == null || input_date.equals("")) {
			input_date = (new SimpleDateFormat("yyyyMMdd")).format(new Date());
		}
		siharai_houhou1 = kankyodao.getSiharai_houhou1();
	     tanka_update    = kankyodao.getTanka_update();
	       paper_size    = kankyodao.getPaper_size();

		String printer = kankyodao.getPrinter();
		// Any non-blank printer name other than the no-printer label enables printing.
		if (printer.trim().equals("") || printer.trim().equals("プリンタなし")){
		    printer_fg = 0;
		}else{
			printer_fg = 1;
		}

		Kankyo kankyo;

		// Each preset key is loaded and its naiyo1 text kept as the label shown in the selection
		// dialog.
		for (int i = 0; i < yotei_datas.length; i++){
		    kankyo = kankyodao.load(yotei_datas[i][0]);
		    yotei_datas[i][2] = kankyo.getNaiyo1();
		}
		// One non-empty label is enough to switch the visit time to preset mode.
		mYotei_fg = false;
		for (int i = 0; i < yotei_datas.length; i++){
			if (!yotei_datas[i][2].equals("")){
				mYotei_fg = true;
				break;
			}
		}

		// Always null here, so a new header is created on each onCreate.
		if (azuhead == null){
		    azuhead = new AzuHead();
		}
		// Header fields are copied from every row in turn, so the last row's den_no, dates and
		// flags win; quantities and amounts are summed across all rows.
		AzuTempDao dao = new AzuTempDao(this);
			   AzuTempList = dao.list();
  	    if (AzuTempList != null){
			long Suryo   = 0L;
			long Tensu   = 0L;
			long Syokei  = 0L;
			for (AzuTemp azutemp : AzuTempList) {
				azuhead.setDen_no(azutemp.getDen_no());
				azuhead.setClient_id(azutemp.getClient_id());
				azuhead.setSimebi(client.getSimebi());
				azuhead.setDen_date(azutemp.getDen_date());
				azuhead.setDen_time(azutemp.getDen_time());
				azuhead.setDenpyo_kbn(azutemp.getDenpyo_kbn());
				azuhead.setDel_flg(azutemp.getDel_flg());
				Suryo  += azutemp.getSuryo();
				Tensu  += azutemp.getTensu();
				Syokei += azutemp.getKingaku();
			}
			// Computed before any nebiki or waribiki is entered; onActivityResult recomputes both
			// whenever those change.
			long Utizei  =  Utizei_Keisan();
			long Sotozei = Sotozei_Keisan();

			azuhead.setSuryo(Suryo);
			azuhead.setTensu(Tensu);
			azuhead.setSyokei(Syokei);
			azuhead.setUtizei(Utizei);
			azuhead.setSotozei(Sotozei);
	    }
	    // A den_no of 0 means no pending row supplied a number (null or empty list), so a new
	    // header is started from the counter with all amounts zeroed.
	    if (azuhead.getDen_no() == 0){
	    	NokanriDao nokanridao = new NokanriDao(this);
	    	nokanri = nokanridao.load("den_no");

		    // The counter value is used as is; AzukariSave writes start_no = den_no + 1 back when
		    // saving.
		    azuhead.setDen_no(nokanri.getStart_no());
		    if (input_date_fg == 1){
	      		azuhead.setDen_date(input_date);
	    	}else{
			    azuhead.setDen_date((new SimpleDateFormat("yyyyMMdd")).format(new Date()));
	    	}
	    	// Time is stored as HHmmss, matching the den_time strings copied from pending rows.
	    	azuhead.setDen_time((new SimpleDateFormat("HHmmss")).format(new Date()));
	    	azuhead.setDenpyo_kbn(0);

	    	azuhead.setClient_id(client.getClient_id());
	    	azuhead.setSimebi(client.getSimebi());

			azuhead.setSuryo(0L);
			azuhead.setTensu(0L);
			azuhead.setSyokei(0L);
			azuhead.setUtizei(0L);
			azuhead.setSotozei(0L);
			azuhead.setWaribiki_ritu(0L);
			azuhead.setWaribiki(0L);
			azuhead.setNebiki(0L);
	    	azuhead.setGokei(0L);
	    	azuhead.setNyukin_nebiki(0L);
	    	azuhead.setPoint_nebiki(0L);
		    azuhead.setNyukin(0L);
		    azuhead.setAzukari(0L);

		    azuhead.setDel_flg(0);
	    }
	    // Draws the rows and also computes gokei, nyukin and Oturi for the first time.
	    DataSet();
	}

    /**
     * Positions follow DataSet: 0 tensu, 1 syokei, 2 sotozei, 3 nebiki, 4 waribiki, 5 gokei, then
     * with siharai_houhou1 == 1: 6 crejit, 7 azukari, 8 Oturi, 9 date, 10 time; otherwise 6
     * azukari, 7 Oturi, 8 date, 9 time. The position doubles as the request code.
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    	ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
    	HashMap<String, String>           item;

    	Intent intent = null;

		switch (position) {
			case 3:
				intent = new Intent(ResheetActivity.this, DialogCalculator.class);
				// The calculator receives the title and current value and returns the new value
				// under "VAL".
				intent.putExtra("TITLE",  "値引");
				intent.putExtra("VAL",    azuhead.getNebiki());
				startActivityForResult(intent, position);
				break;
			case 4:
				intent = new Intent(ResheetActivity.this, DialogCalculator.class);
				intent.putExtra("TITLE",  "割引％");
				intent.putExtra("VAL",    azuhead.getWaribiki_ritu());
				startActivityForResult(intent, position);
				break;
			case 6:
				intent = new Intent(ResheetActivity.this, DialogCalculator.class);
				// Position 6 is the crejit row when that row exists, otherwise the azukari row.
				if (siharai_houhou1 == 1){
					intent.putExtra("TITLE",  "クレジット");
					intent.putExtra("VAL",    azuhead.getCrejit());
				}else{
					intent.putExtra("TITLE",  "預り金");
					intent.putExtra("VAL",    azuhead.getAzukari());
				}
				startActivityForResult(intent, position);
				break;
			case 7:
				// Position 7 is azukari only with the crejit row; otherwise it is Oturi and the
				// click does nothing.
				if (siharai_houhou1 == 1){
					intent = new Intent(ResheetActivity.this, DialogCalculator.class);
					intent.putExtra("TITLE",  "預り金");
					intent.putExtra("VAL",    azuhead.getAzukari());
					startActivityForResult(intent, position);
				}
				break;
			case 8:
				// Position 8 is the date only without the crejit row; with it, 8 is Oturi and does
				// nothing.
				if (siharai_houhou1 == 0){
					intent = new Intent(ResheetActivity.this, DialogCalendar.class);
					intent.putExtra("TITLE",  "訪問予定日");
					intent.putExtra("DATE",   azuhead.getYotei_date());
					startActivityForResult(intent, position);
				}
				break;
			case 9:
				// With the crejit row, position 9 is the date; without it, 9 is the visit time.
				if (siharai_houhou1 == 1){
					intent = new Intent(ResheetActivity.this, DialogCalendar.class);
					intent.putExtra("TITLE",  "訪問予定日");
					intent.putExtra("DATE",   azuhead.getYotei_date());
					startActivityForResult(intent, position);
				}else{
					// Preset mode: the labels are offered in a single-choice dialog instead of a
					// time picker, and the choice is read from the static
					// SingleDialog2Fragment.item.
					if (mYotei_fg){
				    	message_list.clear();
				    	for (int i = 0; i < yotei_datas.length; i++) {
					    	item = new HashMap<String, String>();
					        item.put("name",   yotei_datas[i][2]);
					        item.put("value",  "");
					        message_list.add(item);
					    }
			            mDialog_sgl = SingleDialog2Fragment.newInstance("訪問予定時", message_list, (int)mYotei_kbn);
						mDialog_sgl.setCallbackListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (v.getId() == R.id.positive_button){
									int item = SingleDialog2Fragment.item;
									// Only an index inside yotei_datas is accepted; otherwise the
									// previous choice stays.
									if (item >= 0 && item < yotei_datas.length) {
										mYotei_kbn = item;
										azuhead.setYotei_time(yotei_datas[(int)mYotei_kbn][2]);
										DataSet();
									}
								}else{
									// The negative button clears the visit time and resets the
									// preset index to 0.
									mYotei_kbn = 0;
									azuhead.setYotei_time("");
									DataSet();
								}
								mDialog_sgl.dismiss();
							}
						});
						mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
					}else{
						intent = new Intent(ResheetActivity.this, AlterDialogTimePicker.class);
						intent.putExtra("TITLE",  "訪問予定時");
						intent.putExtra("TIME",   azuhead.getYotei_time());
						startActivityForResult(intent, position);
					}
				}
				break;
			case 10:
				// Position 10 exists only when the crejit row is shown, which makes eleven rows;
				// unlike position 9, the negative button here leaves the current value.
				if (mYotei_fg){
					message_list.clear();
					for (int i = 0; i < yotei_datas.length; i++) {
						item = new HashMap<String, String>();
						item.put("name",   yotei_datas[i][2]);
						item.put("value",  "");
						message_list.add(item);
					}
					mDialog_sgl = SingleDialog2Fragment.newInstance("訪問予定時", message_list, (int)mYotei_kbn);
					mDialog_sgl.setCallbackListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getId() == R.id.positive_button){
								int item = SingleDialog2Fragment.item;
								if (item >= 0 && item < yotei_datas.length) {
									mYotei_kbn = item;
									azuhead.setYotei_time(yotei_datas[(int)mYotei_kbn][2]);
									DataSet();
								}
							}
							mDialog_sgl.dismiss();
						}
					});
					mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
				}else{
					// Without presets, the time picker returns an HHmm string under "TIME".
					intent = new Intent(ResheetActivity.this, AlterDialogTimePicker.class);
					intent.putExtra("TITLE",  "訪問予定時");
					intent.putExtra("TIME",   azuhead.getYotei_time());
					startActivityForResult(intent, position);
				}
				break;
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes equal the clicked positions, so each case must interpret the code with the
		// same siharai_houhou1 rule as onItemClick.
		long val = 0;
		switch (requestCode) {
			case 3:
				if (resultCode == RESULT_OK) {
					val = data.getLongExtra("VAL", 0);
					// Accepts -9999999 to 9999999; outside that range a message is shown and the
					// stored nebiki is unchanged.
					if (val >= -9999999 && val <= 9999999){
						azuhead.setNebiki(val);
				    	// Order matters: waribiki is recomputed first, because utizei and sotozei
				    	// subtract the nebiki and waribiki chosen by the houhou settings, and
				    	// DataSet then derives gokei from the new values.
				    	azuhead.setWaribiki(Waribiki_Keisan(azuhead.getWaribiki_ritu()));
		 		    	azuhead.setUtizei(Utizei_Keisan());
		 		    	azuhead.setSotozei(Sotozei_Keisan());
				    	DataSet();
				    }else{
						mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
						mDialog_msg.setCallbackListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View view) {
				        		mDialog_msg.dismiss();
				            }
				        });
						mDialog_msg.show(getFragmentManager(), "dialog_fragment");
					}
				}
				break;
			case 4:
				if (resultCode == RESULT_OK) {
					val = data.getLongExtra("VAL", 0);
					// The rate is a whole percent from 0 to 100; e.g. 10 on an eligible base of
					// 3000 gives a waribiki of 300 before RyorituCalc.
					if (val >= 0 && val <= 100){
						azuhead.setWaribiki_ritu(val);
				    	azuhead.setWaribiki(Waribiki_Keisan(azuhead.getWaribiki_ritu()));
		 		    	azuhead.setUtizei(Utizei_Keisan());
		 		    	azuhead.setSotozei(Sotozei_Keisan());
				    	DataSet();
					}else{
						mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
						mDialog_msg.setCallbackListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View view) {
				        		mDialog_msg.dismiss();
				            }
				        });
						mDialog_msg.show(getFragmentManager(), "dialog_fragment");
					}
				}
				break;
			case 6:
				if (resultCode == RESULT_OK) {
					val = data.getLongExtra("VAL", 0);
					if (val >= -9999999 && val <= 9999999){
					    // Stores into crejit or azukari by the same rule that chose the calculator
					    // title in onItemClick.
					    if (siharai_houhou1 == 1){
					    	azuhead.setCrejit(val);
					    }else{
							azuhead.setAzukari(val);
						}
						DataSet();
					}else{
						mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
						mDialog_msg.setCallbackListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View view) {
				        		mDialog_msg.dismiss();
				            }
				        });
						mDialog_msg.show(getFragmentManager(), "dialog_fragment");
					}
				}
				break;
			case 7:
				// Only with the crejit row is position 7 an editable amount.
				if (siharai_houhou1 == 1){
					if (resultCode == RESULT_OK) {
						val = data.getLongExtra("VAL", 0);
						if (val >= -9999999 && val <= 9999999){
							azuhead.setAzukari(val);
							DataSet();
						}else{
						    mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm), "入力値の範囲を越えています", true);
							mDialog_msg.setCallbackListener(new View.OnClickListener() {
				                @Override
				                public void onClick(View view) {
				        		    mDialog_msg.dismiss();
				                }
				            });
							mDialog_msg.show(getFragmentManager(), "dialog_fragment");
					    }
					}
				}
				break;
			case 8:
				if (siharai_houhou1 == 0){
					if (resultCode == RESULT_OK) {
						// DataSet later slices this value as yyyyMMdd, so the returned date must
						// be at least eight characters.
						azuhead.setYotei_date(data.getStringExtra("DATE"));
						DataSet();
					}
				}
				break;
			case 9:
				if (resultCode == RESULT_OK) {
					if (siharai_houhou1 == 1){
						azuhead.setYotei_date(data.getStringExtra("DATE"));
					}else{
						// In preset mode position 9 used the list dialog, not an activity, so no
						// time is expected here.
						if (!mYotei_fg){
							azuhead.setYotei_time(data.getStringExtra("TIME"));
						}
					}
					DataSet();
				}
				break;
			case 10:
				// In preset mode the time is set by the list dialog callback instead.
				if (!mYotei_fg){
					if (resultCode == RESULT_OK) {
						azuhead.setYotei_time(data.getStringExtra("TIME"));
						DataSet();
					}
				}
				break;
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Started on every resume.
		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	private void DataSet(){

		// Utizei is not added because it is already inside the item amounts; e.g. syokei 3000 +
		// sotozei 240 - nebiki 100 - waribiki 0 gives gokei 3140.
		azuhead.setGokei(azuhead.getSyokei() + azuhead.getSotozei()
				- azuhead.getNebiki() - azuhead.getWaribiki());

		ItemBean2        item = null;
		// Groups thousands, so 3140 shows as "3,140".
		DecimalFormat formatter = new DecimalFormat("#,##0");

        // Every call rebuilds the rows from scratch in a fixed order, which onItemClick relies on
        // for its positions.
        arrayAdapter.clear();

        item = new ItemBean2();
        item.setTextView01("点数");
        item.setTextView02(azuhead.getTensu().toString() + "点");
		arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("小計");
        item.setTextView02(formatter.format(azuhead.getSyokei()) + "円");
		arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("外税");
        item.setTextView02(formatter.format(azuhead.getSotozei()) + "円");
		arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("値引");
        item.setTextView02(formatter.format(azuhead.getNebiki()) + "円");
		arrayAdapter.add(item);

        item = new ItemBean2();
		// The rate appears in the label only when it is non-zero.
		if (azuhead.getWaribiki_ritu() != 0){
        	item.setTextView01("割引    " + formatter.format(azuhead.getWaribiki_ritu()) + "%");
        }else{
        	item.setTextView01("割引");
        }
        item.setTextView02(formatter.format(azuhead.getWaribiki()) + "円");
		arrayAdapter.add(item);

        item = new ItemBean2();
        item.setTextView01("合計");
        item.setTextView02(formatter.format(azuhead.getGokei()) + "円");
		arrayAdapter.add(item);

		// The optional crejit row is what shifts the later positions by one.
		if (siharai_houhou1 == 1){
	        item = new ItemBean2();
	        item.setTextView01("クレジット");
	        item.setTextView02(formatter.format(azuhead.getCrejit()) + "円");
			arrayAdapter.add(item);
		}
        item = new ItemBean2();
        item.setTextView01("預り金");
        item.setTextView02(formatter.format(azuhead.getAzukari()) + "円");
		arrayAdapter.add(item);

        // A negative total counts everything paid as nyukin; otherwise nyukin is the smaller of
        // paid and total. E.g. gokei 3140 with azukari 5000 gives nyukin 3140 and Oturi 1860; with
        // azukari 2000, nyukin 2000 and Oturi 0.
        if (azuhead.getGokei() < 0) {
        	azuhead.setNyukin(azuhead.getAzukari() + azuhead.getCrejit());
        }else{
	        if (azuhead.getAzukari() + azuhead.getCrejit() < azuhead.getGokei()) {
	        	azuhead.setNyukin(azuhead.getAzukari() + azuhead.getCrejit());
	        }else{
	        	azuhead.setNyukin(azuhead.getGokei());
	        }
        }

        Oturi = azuhead.getAzukari() + azuhead.getCrejit() - azuhead.getNyukin();

        item = new ItemBean2();
        item.setTextView01("お釣り");
        item.setTextView02(formatter.format(Oturi) + "円");
		arrayAdapter.add(item);
        item = new ItemBean2();
        item.setTextView01("訪問予定日");
	    // A non-empty date must be yyyyMMdd or longer; it is split into year, month and day.
	    if (azuhead.getYotei_date() != null && !azuhead.getYotei_date().equals("")){
			   item.setTextView02(azuhead.getYotei_date().substring(0, 4)
	    		+                   "年" + azuhead.getYotei_date().substring(4, 6)
	            +                   "月" + azuhead.getYotei_date().substring(6, 8) + "日");
		}else{
			item.setTextView02("");
		}
	    arrayAdapter.add(item);
        item = new ItemBean2();
        item.setTextView01("訪問予定時");
	    // Preset labels are shown as stored; a picker value HHmm is shown as HH：mm with a
	    // full-width colon.
	    if (azuhead.getYotei_time() != null && !azuhead.getYotei_time().equals("")){
	    	if (mYotei_fg){
	    		item.setTextView02(azuhead.getYotei_time());
	    	}else{
	            item.setTextView02(azuhead.getYotei_time().substring(0, 2) + "："
	            +                  azuhead.getYotei_time().substring(2, 4));
	    	}
	    }else{
	        item.setTextView02("");
	    }
		arrayAdapter.add(item);
	}

	/**
	 * Returns a message only when suryo, syokei, gokei, nyukin and azukari are all zero; tensu and
	 * crejit are not checked, and null means the entry may be saved.
	 */
	private String InputCheck(){

		String errorMseg = null;

		if (azuhead.getSuryo() == 0 && azuhead.getSyokei() == 0
	 	&&  azuhead.getGokei() == 0 && azuhead.getNyukin() == 0 && azuhead.getAzukari() == 0){
			errorMseg = "入力されていません";
			return errorMseg;
	 	}
		return errorMseg;
	}

	/**
	 * Writes the header, details, discount lines and related tables in one transaction; if any
	 * statement throws, endTransaction runs without the success mark so everything is rolled back,
	 * and the exception reaches the save button handler.
	 */
	private void AzukariSave(){

		String sql;
		boolean add_tag = false;
		long gyo   = 0;
		long count = 0;
		long tag_no = 0;
		long min_tag_no = 0;
		long max_tag_no = 0;

    	// In picker mode the HHmm value becomes HH:mm with an ASCII colon before it is stored; a
    	// non-null value must be at least four characters.
    	if (!mYotei_fg && azuhead.getYotei_time() != null){
		    azuhead.setYotei_time(azuhead.getYotei_time().substring(0, 2)
			+              	    ":" + azuhead.getYotei_time().substring(2, 4));
    	}

		SQLiteDatabase db;
		DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());
		db = helper.getReadableDatabase();

		db.beginTransaction();
		try {
        	// No column list is given, so the 21 binds must follow the tb_azuhead column order
        	// exactly.
        	SQLiteStatement stmt = db.compileStatement("insert into tb_azuhead "
                + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

        	stmt.bindLong(  1,    azuhead.getDen_no());
        	stmt.bindString(2,   azuhead.getDen_date());
        	stmt.bindString(3,   azuhead.getDen_time());
        	stmt.bindLong(  4,azuhead.getDenpyo_kbn());
        	stmt.bindLong(  5, azuhead.getClient_id());
        	stmt.bindLong(  6,     azuhead.getSimebi());
        	stmt.bindLong(  7,      azuhead.getSuryo());
        	stmt.bindLong(  8,      azuhead.getTensu());
        	stmt.bindLong(  9,     azuhead.getSyokei());
        	stmt.bindLong( 10,     azuhead.getUtizei());
        	stmt.bindLong( 11,    azuhead.getSotozei());
        	stmt.bindLong( 12, azuhead.getWaribiki_ritu());
        	stmt.bindLong( 13,    azuhead.getWaribiki());
        	stmt.bindLong( 14,     azuhead.getNebiki());
        	stmt.bindLong( 15,      azuhead.getGokei());
        	stmt.bindLong( 16, azuhead.getNyukin_nebiki());
        	stmt.bindLong( 17, azuhead.getPoint_nebiki());
        	stmt.bindLong( 18,     azuhead.getNyukin());
        	stmt.bindLong( 19,    azuhead.getAzukari());
        	stmt.bindLong( 20,   azuhead.getDel_flg());
        	stmt.bindLong( 21,    azuhead.getCrejit());
		    stmt.executeInsert();

	    	// The header is inserted even with a null list; everything below needs pending rows.
	    	if (AzuTempList != null) {

	    		// Starting tag number from tb_nokanri, defaulting to 1 when absent; the range
	    		// below defaults to 1 through 9999.
	    		sql = "select start_no from tb_nokanri";
		    	sql += " where item_id = 'tag_no'";
                Cursor cursor = db.rawQuery(sql, null);
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                	tag_no = cursor.getLong(0);
                }else{
                	tag_no = 1;
                }
                cursor.close();
				sql = "select item_val from tb_kankyo";
				sql += " where item_id = '" + Constants.MIN_TAG_NO + "'";
				cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					min_tag_no = cursor.getLong(0);
				} else {
					min_tag_no = 1;
				}
				cursor.close();
				sql = "select item_val from tb_kankyo";
				sql += " where item_id = '" + Constants.MAX_TAG_NO + "'";
				cursor = db.rawQuery(sql, null);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					max_tag_no = cursor.getLong(0);
				} else {
					max_tag_no = 9999;
				}
				cursor.close();

		    	stmt = db.compileStatement("insert into tb_azudtal "
		               + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");

		    	// Each row with a non-zero tensu takes the current tag_no and advances it by
		    	// tensu, wrapping once by the range size. E.g. min 1, max 9999, tag_no 9998 and
		    	// tensu 3: the row gets 9998 and the next value is 10001 - 9999 = 2.
		    	for (AzuTemp azutemp : AzuTempList) {

				    if (azutemp.getTensu() != 0){
				    	azutemp.setTag_no(tag_no);
				    	tag_no += azutemp.getTensu();
				    	// wrap the tag number back into the min..max range
		        		if (tag_no > max_tag_no) {
			        		tag_no -= (max_tag_no - min_tag_no + 1);
			    		}
			    		add_tag = true;
				    }
				    // Line numbers start at 1 for the den_no and continue into the waribiki and
				    // nebiki lines.
				    gyo += 1;

		    	// Positional binds for the 30 tb_azudtal columns, reusing the statement compiled
		    	// above for every row.
		    	stmt.bindLong(  1,      azutemp.getDen_no());
		    	stmt.bindLong(  2,           gyo);
		    	stmt.bindString(3,   azutemp.getDen_date());
		    	stmt.bindString(4,   azutemp.getDen_time());
		    	stmt.bindLong(  5,azutemp.getDenpyo_kbn());
		    	stmt.bindLong(  6,   azutemp.getClient_id());
		    	stmt.bindLong(  7,  azutemp.getProduct_id());
		    	stmt.bindLong(  8,     azutemp.getCate_id());
		    	stmt.bindLong(  9,      azutemp.getIro_id());
		    	stmt.bindLong( 10,     azutemp.getGara_id());
		    	stmt.bindLong( 11,      azutemp.getTag_no());
		    	stmt.bindLong( 12,  azutemp.getBunrui_id());
		    	stmt.bindLong( 13,  azutemp.getHokan_id());
		    	stmt.bindLong( 14,   azutemp.getArai_id());
		    	stmt.bindLong( 15, azutemp.getTanka_kbn());
		    	stmt.bindLong( 16,      azutemp.getTanka());
		    	stmt.bindLong( 17,   azutemp.getTag_siyo());
		    	stmt.bindLong( 18,      azutemp.getSuryo());
		    	stmt.bindLong( 19,      azutemp.getTensu());
		    	stmt.bindLong( 20,   azutemp.getKingaku());
		    	stmt.bindLong( 21,   azutemp.getZei_kbn());
		    	stmt.bindLong( 22,   azutemp.getUtizei());
		    	stmt.bindLong( 23,  azutemp.getSotozei());
		    	stmt.bindLong( 24,    azutemp.getSikyu());
		    	stmt.bindLong( 25,    azutemp.getKizu());
		    	stmt.bindLong( 26,    azutemp.getSimi());
		    	stmt.bindLong( 27,   azutemp.getBotan());
		    	// The header's visit date and time are copied onto every detail row, with null
		    	// stored as an empty string.
		    	if (azuhead.getYotei_date() != null){
			    	stmt.bindString(28,    azuhead.getYotei_date());
		    	}else{
			    	stmt.bindString(28, "");
		    	}
		    	if (azuhead.getYotei_time() != null){
		    		stmt.bindString(29,    azuhead.getYotei_time());
				}else{
					stmt.bindString(29, "");
		    	}
		    	stmt.bindLong( 30,  azutemp.getDel_flg());
	        	stmt.executeInsert();
		    }
		    // discount line (bunrui 81)
        	if (azuhead.getWaribiki() != 0){
    			// This line stores the rate in column 10, 81 in column 12, the negated amount in
    			// column 20 and waribiki_houhou in column 21; e.g. a waribiki of 300 is saved as
    			// -300.
    			gyo += 1;
            	stmt.bindLong(  1,   azuhead.getDen_no());
            	stmt.bindLong(  2,            gyo);
            	stmt.bindString(3,  azuhead.getDen_date());
            	stmt.bindString(4,  azuhead.getDen_time());
                stmt.bindLong(  5,              0);
            	stmt.bindLong(  6,  azuhead.getClient_id());
            	stmt.bindLong(  7,              0);
            	stmt.bindLong(  8,              0);
            	stmt.bindLong(  9,              0);
            	stmt.bindLong( 10,     azuhead.getWaribiki_ritu());
            	stmt.bindLong( 11,              0);
            	stmt.bindLong( 12,             81);
            	stmt.bindLong( 13,              0);
            	stmt.bindLong( 14,              0);
            	stmt.bindLong( 15,              0);
            	stmt.bindLong( 16,              0);
            	stmt.bindLong( 17,              0);
            	stmt.bindLong( 18,              0);
            	stmt.bindLong( 19,              0);
            	stmt.bindLong( 20, azuhead.getWaribiki() * -1);
            	stmt.bindLong( 21,    waribiki_houhou);
            	stmt.bindLong( 22,              0);
            	stmt.bindLong( 23,              0);
            	stmt.bindLong( 24,              0);
            	stmt.bindLong( 25,              0);
            	stmt.bindLong( 26,              0);
		    	stmt.bindLong( 27,              0);
		    	stmt.bindString(28,            "");
		    	stmt.bindString(29,            "");
		    	stmt.bindLong( 30,              0);
            	stmt.executeInsert();
        	}
        	// price reduction line (bunrui 82)
        	if (azuhead.getNebiki()   != 0){
    			// Same layout as the waribiki line but with 82 in column 12, no rate, the negated
    			// nebiki as amount and nebiki_houhou in column 21.
    			gyo += 1;
            	stmt.bindLong(  1,   azuhead.getDen_no());
            	stmt.bindLong(  2,           gyo);
            	stmt.bindString(3,  azuhead.getDen_date());
            	stmt.bindString(4,  azuhead.getDen_time());
                stmt.bindLong(  5,              0);
            	stmt.bindLong(  6,  azuhead.getClient_id());
            	stmt.bindLong(  7,              0);
            	stmt.bindLong(  8,              0);
            	stmt.bindLong(  9,              0);
            	stmt.bindLong( 10,              0);
            	stmt.bindLong( 11,              0);
            	stmt.bindLong( 12,             82);
            	stmt.bindLong( 13,              0);
            	stmt.bindLong( 14,              0);
            	stmt.bindLong( 15,              0);
            	stmt.bindLong( 16,              0);
            	stmt.bindLong( 17,              0);
            	stmt.bindLong( 18,              0);
            	stmt.bindLong( 19,              0);
            	stmt.bindLong( 20, azuhead.getNebiki() * -1);
            	stmt.bindLong( 21,    nebiki_houhou);
            	stmt.bindLong( 22,              0);
            	stmt.bindLong( 23,              0);
            	stmt.bindLong( 24,              0);
            	stmt.bindLong( 25,              0);
            	stmt.bindLong( 26,              0);
		    	stmt.bindLong( 27,              0);
		    	stmt.bindString(28,            "");
		    	stmt.bindString(29,            "");
		    	stmt.bindLong( 30,              0);
            	stmt.executeInsert();
        	}
		    // For each pending row the client and product pair in tb_itumono is inserted when
		    // absent or has its dates refreshed; repeated products in one entry just refresh the
		    // same record again.
		    for (AzuTemp azutemp : AzuTempList) {
		    	sql = "select count(*) from tb_itumono";
		    	sql += " where client_id = " +  azutemp.getClient_id();
		    	sql += "   and product_id = "+ azutemp.getProduct_id();
    			cursor = db.rawQuery(sql, null);
    			cursor.moveToFirst();
    			if (!cursor.isAfterLast()){
    				count = cursor.getLong(0);
    			}else{
    				count = 0;
    			}
    			cursor.close();
		    	if (count == 0){
		    		stmt = db.compileStatement("insert into tb_itumono "
	    	                 + "values (?,?,?,?);");
		    		stmt.bindLong(  1,   azutemp.getClient_id());
		    		stmt.bindLong(  2,   azutemp.getProduct_id());
		    		stmt.bindString(3,  azutemp.getDen_date());
		    		stmt.bindString(4,  azutemp.getDen_time());
		    		stmt.executeInsert();
		    	}else{
		    		stmt = db.compileStatement("update tb_itumono"
		                     +      " set update_date = ?, "
		                     +      "update_time = ?"
		                     +    " where client_id = ?"
		                     +    " and product_id = ?;");
		    		stmt.bindString(1,  azutemp.getDen_date());
		    		stmt.bindString(2,  azutemp.getDen_time());
		    		stmt.bindLong(  3,   azutemp.getClient_id());
		    		stmt.bindLong(  4,   azutemp.getProduct_id());
		    		stmt.executeInsert();
		    	}
		    }
		    // Only rows with tanka_kbn 4 store their tanka per client and product, by insert when
		    // no row exists and by update otherwise.
		    if (tanka_update == 0){
			    for (AzuTemp azutemp : AzuTempList) {
			    	if (azutemp.getTanka_kbn() == 4){
			    		sql = "select count(*) from tb_tanka";
			    		sql += " where client_id = " +  azutemp.getClient_id();
			    		sql += "   and product_id = "+ azutemp.getProduct_id();
		    			cursor  = db.rawQuery(sql, null);
		    			cursor.moveToFirst();
		    			if (!cursor.isAfterLast()){
		    				count = cursor.getLong(0);
		    			}else{
		    				count = 0;
		    			}
		    			cursor.close();
					    if (count == 0){
					    	stmt = db.compileStatement("insert into tb_tanka "
				                     + "values (?,?,?);");
					    	stmt.bindLong(  1,  azutemp.getClient_id());
					    	stmt.bindLong(  2,  azutemp.getProduct_id());
					    	stmt.bindLong(  3,     azutemp.getTanka());
				        	stmt.executeInsert();
				        }else{
					    	stmt = db.compileStatement("update tb_tanka"
				                     +      " set tanka = ?"
				                     +    " where client_id = ?"
				                     +    " and product_id = ?;");
				    		stmt.bindLong(1, azutemp.getTanka());
				    		stmt.bindLong(2, azutemp.getClient_id());
				    		stmt.bindLong(3, azutemp.getProduct_id());
				    		stmt.execute();
				    	}
			    	}
			    }
		    }
		    // Clearing the pending rows means the next onCreate finds no temp rows and starts a
		    // new number.
		    stmt = db.compileStatement("delete from tb_azutemp;");
            stmt.execute();

		    // Advances the entry counter past the number just used.
		    stmt = db.compileStatement("update tb_nokanri"
		        +      " set start_no = ?"
		        +    " where item_id = 'den_no';");
	        stmt.bindLong(1,  azuhead.getDen_no() + 1);
	        stmt.execute();

	        // The tag counter is written back only when some row consumed tags, keeping the
	        // wrapped value.
	        if (add_tag) {
	        	stmt = db.compileStatement("update tb_nokanri"
	    		    +      " set start_no = ?"
		    	    +    " where item_id = 'tag_no';");

			    stmt.bindLong(1, tag_no);
			    stmt.execute();
	        }
	    	// Adds gokei and nyukin to the client's running totals and stamps the current clock
	    	// time, not den_date.
	    	stmt = db.compileStatement("update tb_client"
		        +      " set s_uriage = s_uriage + ?,"
	            +          " s_nyukin = s_nyukin + ?,"
	            +          " update_date = ?,"
	            +          " update_time = ?"
	            +    " where client_id = ?;");
	        stmt.bindLong(1, azuhead.getGokei());
	        stmt.bindLong(2, azuhead.getNyukin());
	        stmt.bindString(3, (new SimpleDateFormat("yyyyMMdd")).format(new Date()));
	        stmt.bindString(4, (new SimpleDateFormat("HHmmss")).format(new Date()));
	        stmt.bindLong(5, azuhead.getClient_id());
	        stmt.execute();

		    // Upserts the client's tb_houmon row; a new row gets den date and time in both pairs
		    // and empty strings in the six remaining columns.
		    sql = "select count(*) from tb_houmon";
		    sql += " where client_id = " +  azuhead.getClient_id();
			cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
    		if (!cursor.isAfterLast()) {
	    		count = cursor.getLong(0);
	    	} else {
	    		count = 0;
	    	}
	    	cursor.close();
		    if (count == 0){
		    	stmt = db.compileStatement("insert into tb_houmon "
	                     + "values (?,?,?,?,?,?,?,?,?,?,?);");
		    	stmt.bindLong(  1,      azuhead.getClient_id());
		    	stmt.bindString(2,     azuhead.getDen_date());
		    	stmt.bindString(3,     azuhead.getDen_time());
		    	stmt.bindString(4,     azuhead.getDen_date());
		    	stmt.bindString(5,     azuhead.getDen_time());
			    stmt.bindString(6,     "");
			    stmt.bindString(7,     "");
	            stmt.bindString(8,     "");
	            stmt.bindString(9,     "");
		    	stmt.bindString(10,    "");
		    	stmt.bindString(11,    "");
	    		stmt.executeInsert();
		    }else{
		    	stmt = db.compileStatement("update tb_houmon"
		    			   +      " set hmn_date = ?,"
		                   +          " hmn_time = ?,"
		                   +          " azu_date = ?,"
		                   +          " azu_time = ?"
		                   +    " where client_id = ?;");
		    	stmt.bindString(1,     azuhead.getDen_date());
		    	stmt.bindString(2,     azuhead.getDen_time());
		    	stmt.bindString(3,     azuhead.getDen_date());
		    	stmt.bindString(4,     azuhead.getDen_time());
		    	stmt.bindLong(  5,      azuhead.getClient_id());
		    	stmt.executeInsert();
		    }
	    	}
		    // Marks the transaction for commit; it only takes effect in endTransaction.
		    db.setTransactionSuccessful();
	    }finally {
		    // Commits or rolls back, then closes the database in both cases.
		    db.endTransaction();
		    db.close();
		}
	}
	/**
	 * Base is the sum of kingaku for rows with zei_kbn 2, minus nebiki and waribiki when their
	 * houhou is 2; tax is (base * rate ± offset) / 100 with long division truncating toward zero.
	 * E.g. base 1234 at 8 gives 9872: offset 50 gives 99, 90 gives 99, 0 gives 98. The result is
	 * zeroed unless the client's zei_keisan is 1.
	 */
	public Long Sotozei_Keisan() {
		long Taisyo = 0;
		long Zeigaku = 0;
		long Nebiki = 0;
		long Waribiki = 0;

		for (AzuTemp azutemp : AzuTempList) {
	    	if (azutemp.getZei_kbn() == 2){
	        	Taisyo += azutemp.getKingaku();
	    	}
	    }
	    if (nebiki_houhou == 2){
	    	Nebiki   = azuhead.getNebiki();
	    }
	    if (waribiki_houhou == 2){
	    	Waribiki = azuhead.getWaribiki();
	    }
	    Taisyo -= Nebiki;
	    Taisyo -= Waribiki;

		long GeneralZei = 0;

	    switch (zei_hasuu) {
	        case 1:
	            if (Taisyo < 0) {
		        	GeneralZei = (Taisyo * zei_ritu - 50);
		        } else if (Taisyo > 0) {
					GeneralZei = (Taisyo * zei_ritu + 50);
	            }else{
	            	GeneralZei = 0;
	            }
	            break;
	        case 2:
	            if (Taisyo < 0) {
	                GeneralZei = (Taisyo * zei_ritu - 90);
	            } else if (Taisyo > 0) {
					GeneralZei = (Taisyo * zei_ritu + 90);
	            }else{
	                GeneralZei = 0;
	            }
	            break;
	        default:
				GeneralZei = (Taisyo * zei_ritu + 0);
	            break;
	    }
		Zeigaku = GeneralZei / 100;

	    // Clients without zei_keisan 1 get no added tax, whatever the base.
	    if (client.getZei_keisan() != 1) {
			Zeigaku = 0;
	    }
		return Zeigaku;
	}

	/**
	 * Base is the sum of kingaku for rows with zei_kbn 1, minus nebiki and waribiki when their
	 * houhou is 1; base * rate * 100 / (100 + rate) is the contained tax in hundredths, then the
	 * same offset and division as sotozei. E.g. base 1080 at 8: 864000 / 108 = 8000, + 50 = 8050,
	 * / 100 = 80. No client switch is applied here.
	 */
	public Long Utizei_Keisan() {
		long Taisyo = 0;
		long Zeigaku = 0;
		long Nebiki = 0;
		long Waribiki = 0;

		for (AzuTemp azutemp : AzuTempList) {
	    	if (azutemp.getZei_kbn() ==  1){
	            Taisyo += azutemp.getKingaku();
	    	}
	    }
	    if (nebiki_houhou == 1){
	    	Nebiki   = azuhead.getNebiki();
	    }
	    if (waribiki_houhou == 1){
	    	Waribiki = azuhead.getWaribiki();
	    }
	    Taisyo -= Nebiki;
	    Taisyo -= Waribiki;

		long GeneralZei = 0;

	    switch (zei_hasuu) {
	        case 1:
	            if (Taisyo < 0) {
		        	GeneralZei = (Taisyo * zei_ritu * 100 / (100 + zei_ritu) - 50);
		        } else if (Taisyo > 0) {
					GeneralZei = (Taisyo * zei_ritu * 100 / (100 + zei_ritu) + 50);
	            }else{
	            	GeneralZei = 0;
	            }
	            break;
	        case 2:
	            if (Taisyo < 0) {
	                GeneralZei = (Taisyo* zei_ritu * 100 / (100 + zei_ritu) - 90);
	            } else if (Taisyo > 0) {
					GeneralZei = (Taisyo* zei_ritu * 100 / (100 + zei_ritu) + 90);
	            }else{
	                GeneralZei = 0;
	            }
	            break;
	        default:
				GeneralZei = (Taisyo * zei_ritu * 100 / (100 + zei_ritu) + 0);
	            break;
	    }
	    Zeigaku = GeneralZei / 100;

	    return Zeigaku;
	}
    /**
     * Base is the sum of kingaku for rows whose product has waribiki_kbn 1, loading each product
     * through ProductDao; amount = (base * rate ± offset) / 100 using the waribiki_hasuu setting,
     * then passed through CalcLib.RyorituCalc. E.g. base 3000, rate 10, hasuu 1: (30000 + 50) /
     * 100 = 300.
     */
    public Long Waribiki_Keisan(Long waribiki_ritu) {
	    long Taisyo   = 0;
	    long Waribiki = 0;

		KankyoDao kankyodao = new KankyoDao(this);

	    // Both settings are read from KankyoDao on every call instead of being cached in onCreate.
	    int waribiki_hasuu = kankyodao.getWaribiki_hasuu();
	    int ryouritu = kankyodao.getRyouritu();

	    for (AzuTemp azutemp : AzuTempList) {
			ProductDao productdao = new ProductDao(this);
	    	if (productdao.load(azutemp.getProduct_id()).getWaribiki_kbn() == 1){
	            Taisyo += azutemp.getKingaku();
	    	}
	    }
	    switch (waribiki_hasuu) {
	        case 1:
	            if (Taisyo < 0) {
		        	Waribiki = (Taisyo * waribiki_ritu - 50) / 100;
		        } else if (Taisyo > 0) {
					Waribiki = (Taisyo * waribiki_ritu + 50) / 100;
	            }else{
	                Waribiki = 0;
	            }
	            break;
	        case 2:
	            if (Taisyo < 0) {
		        	Waribiki = (Taisyo * waribiki_ritu - 90) / 100;
		        } else if (Taisyo > 0) {
					Waribiki = (Taisyo* waribiki_ritu + 90) / 100;
	            }else{
	                Waribiki = 0;
	            }
	            break;
	        default:
				Waribiki = (Taisyo * waribiki_ritu + 0) / 100;
	            break;
	    }
				// The rounding unit is handed over through a static field, so it must be set right
				// before RyorituCalc.
				CalcLib.ryouritu = ryouritu;
				Waribiki = CalcLib.RyorituCalc(Waribiki);
	    return Waribiki;
	}

	/**
	 * Needs AzuDtalList loaded first; the slip number selects which slip the printer class
	 * prepares under the CleanData folder on external storage, and PrintLib then sends from that
	 * same path over Bluetooth.
	 */
	public void PrintJob(int Denpyo) {
		String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
			   // A paper_size of 1 uses the 80-width printer class; any other value uses RePrint.
			   if (paper_size == 1) {
			          RePrint80 reprint = new RePrint80();
				      reprint.AzuPrintJob(this, Denpyo, Path, 80, azuhead, AzuDtalList);
			   }else{
	              RePrint reprint = new RePrint();
				  reprint.AzuPrintJob(this, Denpyo, Path, azuhead, AzuDtalList);
			   }
		PrintLib printLib = new PrintLib();
	             printLib.BlueToothOut(this, Path);
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
	    @Override
	    protected List<ItemBean2> doInBackground(Object... params) {
			return null;
	    }
	}

}
