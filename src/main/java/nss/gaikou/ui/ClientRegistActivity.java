/*
 * Edits one client record on a form and saves or deletes it. A client passed in under the
 * "tb_client" extra fills the form, and a client with none starts blank. Save checks the name and
 * the closing day, asks for confirmation, copies the fields into the client and writes it through
 * ClientSave. The saved client goes back to the caller as the result. Delete removes the client
 * and the rows in related tables that carry its client id. Cancel asks before leaving only when
 * ChangeCheck finds an edit.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import nss.gaikou.R;
import nss.gaikou.com.JstrmLib;
import nss.gaikou.db.AzuHeadDao;
import nss.gaikou.db.Client;
import nss.gaikou.db.ClientDao;
import nss.gaikou.db.ClientPos;
import nss.gaikou.db.ClientPosDao;
import nss.gaikou.db.DatabaseOpenHelper;
import nss.gaikou.db.Dengon;
import nss.gaikou.db.DengonDao;
import nss.gaikou.db.Houmon;
import nss.gaikou.db.HoumonDao;
import nss.gaikou.db.Itumono;
import nss.gaikou.db.ItumonoDao;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.db.Tanka;
import nss.gaikou.db.TankaDao;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class ClientRegistActivity extends Activity implements View.OnClickListener{

	/**
	 * Read from KankyoDao in onCreate and used by ClientSave as the id prefix when the client
	 * table is empty.
	 */
	private Long Shop_id = 0L;
	/**
	 * The record being edited. It comes from the intent or from dao.clearClient, it is the
	 * baseline for ChangeCheck, and ClientSave replaces it with whatever the DAO returns.
	 */
	private Client client = null;
	/**
	 * Set true only when an existing client arrives through the intent.
	 */
	private boolean upd_fg = false;
	private int cloud_siyo = 0;
	/**
	 * Index into zei_keisan_texts. clear() resets it to 1, and the loaded client or the picker
	 * dialog then overrides it.
	 */
	private int mZei_keisan = 0;
	/**
	 * One map per entry of the tax-calculation string array, with the text under "name" and an
	 * empty "value", as the picker dialog expects.
	 */
	private ArrayList<HashMap<String, String>> zei_keisan_list = new  ArrayList<HashMap<String, String>>();
	private String zei_keisan_texts[] = null;
	private EditText simeiText = null;
	private EditText kanaText = null;
	private EditText addr1Text = null;
	private EditText addr2Text = null;
	private EditText telText = null;
	private EditText emailText = null;
	private EditText simebiText = null;
	private TextView zei_keisanText = null;
	private Button ButtonSave = null;
	private Button ButtonDelete = null;
	private Button ButtonCancel = null;
    private CustomDialogFragment mDialog = null;
    private CustomDialogFragment mDialog_msg = null;
    private SingleDialog2Fragment mDialog_sgl = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientregist);

		simeiText = (EditText) findViewById(R.id.simeiText);
		kanaText = (EditText) findViewById(R.id.kanaText);
		addr1Text = (EditText) findViewById(R.id.addr1Text);
		addr2Text = (EditText) findViewById(R.id.addr2Text);
		telText = (EditText) findViewById(R.id.telText);
		emailText = (EditText) findViewById(R.id.emailText);
		simebiText = (EditText) findViewById(R.id.simebiText);
		zei_keisanText = (TextView) findViewById(R.id.zei_keisanText);
		zei_keisanText.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// The dialog opens with the current index preselected, so reopening it shows the
        		// last choice.
        		mDialog_sgl = SingleDialog2Fragment.newInstance("税計算",zei_keisan_list, mZei_keisan);
        		mDialog_sgl.setCallbackListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            //ok
                    		mZei_keisan = SingleDialog2Fragment.item;
                        	zei_keisanText.setText(zei_keisan_texts[mZei_keisan]);
                        }
                        mDialog_sgl.dismiss();
                    }
                });
        		mDialog_sgl.show(getFragmentManager(),"dialog_fragment");
        	}
		});

		ButtonSave = (Button) findViewById(R.id.save);
        ButtonSave.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		if (client == null)
        			client = new Client();

        		// An empty closing-day field is filled with "0" before validation, so the parse
        		// and range check below always see a number.
        		if (simebiText.getText().length() == 0)
        			simebiText.setText("0");

        		final String simei = simeiText.getText().toString();
        		// The name is the only required field, and an empty name stops the save with an
        		// error dialog.
        		if (simei.length() == 0) {
            		mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
            				getString(R.string.error_required),true);
            		mDialog_msg.setCallbackListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        	mDialog_msg.dismiss();
                        }
                    });
                	mDialog_msg.show(getFragmentManager(),"dialog_fragment");
            	}
        		else {
        			// The kana is passed through JstrmLib.ZenToHan before it is stored, so the
        			// saved value can differ from what was typed.
        			final String kana = JstrmLib.ZenToHan(kanaText.getText().toString());
        			// The accepted range is 0 to 31 inclusive. For example, 31 passes to the
        			// confirmation step and 32 shows the range message.
        			if (simebiText.getText().length()!=0 && 
        					(Long.valueOf(simebiText.getText().toString())<0 || Long.valueOf(simebiText.getText().toString())>31)){
                		mDialog_msg = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
                				"締め日は(0～31)で指定してください",true);
                		mDialog_msg.setCallbackListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            	mDialog_msg.dismiss();
                            }
                        });
                    	mDialog_msg.show(getFragmentManager(),"dialog_fragment");
        			}
        			else {
            			// The form values are copied into client only after the user confirms.
            			// Declining leaves the record untouched.
            			mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
            					getString(R.string.confirm_save));
                        mDialog.setCallbackListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (v.getId() == R.id.positive_button) {
                                    //ok
                            		client.setSimei(simei);
                					client.setKana(kana);
                					client.setAddr1(addr1Text.getText().toString());
                					client.setAddr2(addr2Text.getText().toString());
                					client.setTel(telText.getText().toString());
                					client.setEmail(emailText.getText().toString());
                					if (simebiText.getText().length()== 0)
                						client.setSimebi(0L);
                					else
                						client.setSimebi(Long.valueOf(simebiText.getText().toString()));
                					client.setZei_keisan(mZei_keisan);
                					// The update stamp is the current time formatted as an 8-digit
                					// yyyyMMdd string and a 6-digit HHmmss string.
                					client.setUpdate_date((new SimpleDateFormat("yyyyMMdd")).format(new Date()));
                					client.setUpdate_time((new SimpleDateFormat("HHmmss")).format(new Date()));
                					// ClientSave must run before the intent is built, because it
                					// replaces client with the DAO result that the caller
                					// receives.
                					ClientSave();
                					Toast toast = Toast.makeText(ClientRegistActivity.this,R.string.saved, Toast.LENGTH_SHORT);
                					toast.show();
                					Intent intent = new Intent();
                					// The caller gets the saved client under the same "tb_client"
                					// key this activity reads on start.
                					intent.putExtra("tb_client", client);
                					setResult(RESULT_OK, intent);
                					finish();
                                }
                                mDialog.dismiss();
                            }
                        });
                    	mDialog.show(getFragmentManager(),"dialog_fragment");
        			}
        		}
        	}
        });
        ButtonDelete = (Button) findViewById(R.id.delete);
        ButtonDelete.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
        		getString(R.string.confirm_delete));
                mDialog.setCallbackListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (v.getId() == R.id.positive_button) {
                            //ok
                    		ClientDao dao = new ClientDao(ClientRegistActivity.this);
                    		dao.delete(client);
                    		ItumonoDao itumonodao = new ItumonoDao(ClientRegistActivity.this);
                    		Itumono itumono = new Itumono();
                    		itumono.setClient_id(client.getClient_id());
        					itumonodao.delete(itumono);
        					TankaDao tankadao = new TankaDao(ClientRegistActivity.this);
        					Tanka tanka = new Tanka();
        					tanka.setClient_id(client.getClient_id());
							tankadao.delete(tanka);
							DengonDao dengondao = new DengonDao(ClientRegistActivity.this);
							Dengon dengon = new Dengon();
							dengon.setClient_id(client.getClient_id());
							dengondao.delete(dengon);
							ClientPosDao clientposdao = new ClientPosDao(ClientRegistActivity.this);
							ClientPos clientpos = new ClientPos();
							clientpos.setClient_id(client.getClient_id());
							clientposdao.delete(clientpos);
							HoumonDao houmondao = new HoumonDao(ClientRegistActivity.this);
							Houmon houmon = new Houmon();
							houmon.setClient_id(client.getClient_id());
							houmondao.delete(houmon);
							// clear() sets client to null, so it must come after every
							// getClient_id call above.
							clear();
                			Toast toast = Toast.makeText(ClientRegistActivity.this,R.string.deleted, Toast.LENGTH_SHORT);
                			toast.show();
                			// The delete result carries no extra, which lets the caller tell it
                			// apart from a save by the missing "tb_client".
                			setResult(RESULT_OK);
                			finish();
                        }
                        mDialog.dismiss();
                    }
                });
            	mDialog.show(getFragmentManager(),"dialog_fragment");
        	}
        });
        
		ButtonCancel = (Button) findViewById(R.id.cancel);
        ButtonCancel.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		// A confirmation is shown only when a field differs from the loaded client.
        		// Otherwise the activity closes at once.
        		if (ChangeCheck()) {
        			mDialog = CustomDialogFragment.newInstance(getString(R.string.title_confirm),
        						getString(R.string.confirm_cancel));
                    mDialog.setCallbackListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (v.getId() == R.id.positive_button) {
                                //ok
                            	finish();
                            }
                            mDialog.dismiss();
                        }
                    });
                	mDialog.show(getFragmentManager(),"dialog_fragment");
        		}
        		else
        			finish();
        	}
        });

        // The tax texts must be loaded before clear(), because clear() reads index 1 of this
        // array.
        zei_keisan_texts = getResources().getStringArray(R.array.zei_keisan_array);
		zei_keisan_list.clear();
		for (int i=0; i<zei_keisan_texts.length; i++){
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("name", zei_keisan_texts[i]);
			item.put("value", "");
			zei_keisan_list.add(item);
		}
		
		// The form is reset first, then client is set again from the intent or from a new blank
		// record.
		clear();
    	KankyoDao kankyodao = new KankyoDao(this);
		Shop_id = kankyodao.getShop_id();	
		cloud_siyo = kankyodao.getCloud_siyo();
        client = (Client) getIntent().getSerializableExtra("tb_client");
        if (client != null) {
        	simeiText.setText(client.getSimei());
			kanaText.setText(client.getKana());
			addr1Text.setText(client.getAddr1());
			addr2Text.setText(client.getAddr2());
			telText.setText(client.getTel());
			emailText.setText(client.getEmail());
			// The closing day is a Long and is shown through toString, so a stored 0 appears as
			// "0".
			simebiText.setText(client.getSimebi().toString());
			mZei_keisan = client.getZei_keisan();
			zei_keisanText.setText(zei_keisan_texts[mZei_keisan]);
			upd_fg = true;
			AzuHeadDao azuheaddao = new AzuHeadDao(this);
			Long count = azuheaddao.getCount_AzuHead(client.getClient_id());
			// Delete is offered only for a client whose kbn is 1 and for which AzuHeadDao counts
			// zero rows.
			if (client.getKbn() == 1 && count==0)
				ButtonDelete.setVisibility(View.VISIBLE);
			else
				ButtonDelete.setVisibility(View.GONE);
        } else {
        	// A new client gets a creation date and time in the same formats as the update stamp.
        	// It also serves as ChangeCheck's baseline, so an untouched blank form cancels without
        	// a prompt.
        	ClientDao dao = new ClientDao(this);
        	client = dao.clearClient();
        	client.setCreate_date((new SimpleDateFormat("yyyyMMdd")).format(new Date()));
			client.setCreate_time((new SimpleDateFormat("HHmmss")).format(new Date()));
			ButtonDelete.setVisibility(View.GONE);
        }
	}

	/**
	 * Empties every field, sets client to null and selects tax index 1. Callers reload client
	 * afterwards or finish the activity.
	 */
	private void clear() {
		
		client = null;
		simeiText.setText(null);
		kanaText.setText(null);
		addr1Text.setText(null);
		addr2Text.setText(null);
		telText.setText(null);
		emailText.setText(null);
		simebiText.setText(null);
		mZei_keisan = 1;
		zei_keisanText.setText(zei_keisan_texts[mZei_keisan]);
	}
	
	/**
	 * Builds a temporary Client from the form with the same conversions as save, where an empty
	 * closing day becomes 0. It compares that client field by field with client, strings with
	 * equals and numbers with compareTo, and stops at the first difference.
	 */
	private boolean ChangeCheck(){
		boolean change_fg = false;
		Client client_bak = new Client();
		client_bak.setSimei(simeiText.getText().toString());
		client_bak.setKana(kanaText.getText().toString());
		client_bak.setAddr1(addr1Text.getText().toString());
		client_bak.setAddr2(addr2Text.getText().toString());
		client_bak.setTel(telText.getText().toString());
		client_bak.setEmail(emailText.getText().toString());
		if (simebiText.getText().length()== 0)
			client_bak.setSimebi(0L);
		else
			client_bak.setSimebi(Long.valueOf(simebiText.getText().toString()));
		client_bak.setZei_keisan(mZei_keisan);
		if (!client_bak.getSimei().equals(client.getSimei()))
			change_fg = true;
		else if (!client_bak.getKana().equals(client.getKana()))
				change_fg = true;
		else if (!client_bak.getAddr1().equals(client.getAddr1()))
				change_fg = true;
		else if (!client_bak.getAddr2().equals(client.getAddr2()))
				change_fg = true;
		else if (!client_bak.getTel().equals(client.getTel()))
				change_fg = true;
		else if (!client_bak.getEmail().equals(client.getEmail()))
				change_fg = true;
		else if (client_bak.getSimebi().compareTo(client.getSimebi())!=0)
				change_fg = true;
		else if (client_bak.getZei_keisan().compareTo(client.getZei_keisan())!=0)
				change_fg = true;
		return change_fg;
	}
	
	/**
	 * This activity's own click handler opens ClientMapActivity and passes the current client
	 * under "tb_client".
	 */
	public void onClick(View v) {
		Intent mapIntent = new Intent(this, ClientMapActivity.class);
		mapIntent.putExtra("tb_client", client);
		startActivity(mapIntent);
	}
	
	/**
	 * Counts the rows in tb_client to decide how to write. An empty table gets a first client with
	 * id Shop_id*100000+1 and kbn 1 through insert; for example, shop 12 gives id 1200001. Any
	 * other count goes through dao.save. Both paths reassign client from the DAO result.
	 */
	private void ClientSave(){
    	
    	Long max = 0L;
	    DatabaseOpenHelper helper = new DatabaseOpenHelper(getBaseContext());  
		SQLiteDatabase db = helper.getReadableDatabase();
		try{
			// SQL文の作成
			String sql = "select count(*) from tb_client";
		
			// SQL文の実行
			Cursor cursor = db.rawQuery(sql, null);
		
			// カーソルを移動する。データが存在するとtrue、存在しなければfalse
			cursor.moveToFirst();
			// A count(*) query returns one row, and isAfterLast guards the read in case it does
			// not, which leaves max at 0.
			if(!cursor.isAfterLast()) {
				max = cursor.getLong(0);
			}
			cursor.close();
		} finally {
        	// The database is closed in finally, so it is released even when the query throws.
        	db.close();
		}
	    // Only the first client in the table gets its id and kbn set here. Later clients are
	    // written through save.
	    if (max==0) {
	    	client.setClient_id(Shop_id*100000+1);
			client.setKbn(1);
	    	ClientDao dao = new ClientDao(this);
	    	client = dao.insert(client);
	    }
	    else {
	    	ClientDao dao = new ClientDao(this);
	    	client = dao.save(client);
	    }
    }

}
