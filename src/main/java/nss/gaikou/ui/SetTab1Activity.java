/*
 * Shows eight device settings (shop ID, printer, domain, user, password, FTP mode, Wi-Fi,
 * Bluetooth) as list rows, loading stored values through KankyoDao into KankyoList, whose
 * positions must match the labels in ItemList and the case numbers in the click handlers. A long
 * press opens an editor for the row: the DialogTenkey activity, a single-choice dialog, a text
 * dialog or a system settings screen. Confirmed values are written into KankyoList, saved through
 * KankyoDao and redrawn by ListViewSet. A short press on the printer row asks for confirmation,
 * writes an ESC/P test page with PrintJob and passes the CleanData folder to PrintLib for
 * Bluetooth output.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import nss.gaikou.R;
import nss.gaikou.com.EscP;
import nss.gaikou.com.ItemBean2;
import nss.gaikou.com.MyLib;
import nss.gaikou.com.PrintLib;
import nss.gaikou.db.Kankyo;
import nss.gaikou.db.KankyoDao;
import nss.gaikou.ui.adapter.ArrayAdapterItemBean2;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.DialogTenkey;
import nss.gaikou.ui.dialog.EditDialogFragment;
import nss.gaikou.ui.dialog.SingleDialog2Fragment;

public class SetTab1Activity extends Activity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private static final String TAG = "SetTab1Activity";
	private ListView listView = null;
	private TextView titleView = null;
	private Button ButtonRevert = null;
	private Button ButtonPrint = null;
	private  CustomDialogFragment mDialog = null;
	private  EditDialogFragment mDialog_edt = null;
	/**
	 * Reused for both the printer picker and the FTP mode picker; each long press replaces it and
	 * sets a new callback.
	 */
	private  SingleDialog2Fragment mDialog_sgl= null;
	private  CustomDialogFragment mDialog_msg = null;
	private List<String>ItemList = null;
	/**
	 * Parallel to ItemList: index n holds the stored record shown under label n, so both lists
	 * must be filled in the same order.
	 */
	private List<Kankyo> KankyoList = null;
	/**
	 * Rebuilt on every printer long press so that its indexes match the rows of the picker dialog,
	 * with index 0 as the "no printer" entry.
	 */
	private List<Kankyo> PrinterList = null;
	/**
	 * Shared scratch record used by onCreate, the dialog callbacks and onActivityResult; each path
	 * sets it back to null when done.
	 */
	private Kankyo kankyo = null;
	private String IP_address = null;
	/**
	 * True while the printer picker opened by a long press is showing; onItemClick does nothing
	 * while it is set.
	 */
	private Boolean mLongClick = false;
	private ArrayAdapter<ItemBean2> arrayAdapter = null;

	private BluetoothAdapter mBtAdapter;
	/**
	 * Each row is {setting key, stored value, label}; the dialog position equals the row index, so
	 * index 1 is saved with item_val 1 and label "Active".
	 */
	private String[][] ftp_mode_datas = {
			{"ftp_mode","0","Passive"},
			{"ftp_mode","1","Active"},
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_listprint);
        titleView = findViewById(R.id.title);
		titleView.setText("端末設定");

        listView = findViewById(R.id.list);
		arrayAdapter = new ArrayAdapterItemBean2(this);

		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);

		ButtonRevert = findViewById(R.id.revert);
		ButtonRevert.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        ButtonPrint = findViewById(R.id.print);
		ButtonPrint.setVisibility(View.INVISIBLE);

		ItemList = new ArrayList<>();
		KankyoList = new ArrayList<>();
		PrinterList = new ArrayList<>();

		KankyoDao dao = new KankyoDao(this);

		ItemList.add("店ID");
		kankyo = dao.load("shop_id");
		KankyoList.add(kankyo);

		ItemList.add("プリンタ");
		kankyo = dao.load("printer");
		KankyoList.add(kankyo);

		ItemList.add("ドメイン名");
		kankyo = dao.load("domain");
		KankyoList.add(kankyo);

		ItemList.add("ユーザー名");
		kankyo = dao.load("user");
		KankyoList.add(kankyo);

		ItemList.add("パスワード");
		kankyo = dao.load("password");
		KankyoList.add(kankyo);

		ItemList.add("FTPモード");
		kankyo = dao.load("ftp_mode");
		KankyoList.add(kankyo);

		ItemList.add("Wi-Fi");
		// Wi-Fi and Bluetooth have no stored key; the record only carries display text, and for
		// Wi-Fi that text is the current IP address, or empty if getIP returns null.
		kankyo = dao.load("");
		IP_address = getIP();
		if(IP_address == null){
			kankyo.setNaiyo1("");
		}else{
			kankyo.setNaiyo1(IP_address);
		}
		KankyoList.add(kankyo);

		ItemList.add("Bluetooth");
		kankyo = dao.load("");
		KankyoList.add(kankyo);

		ListViewSet(ItemList,KankyoList);
		// Clears the scratch field so a later callback does not start from the last loaded record.
		kankyo = null;

		// 出力先フォルダがなければ作成
		String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";
		// PrintJob writes print.txt into this folder, so it must exist before a test print; mkdirs
		// also creates missing parent folders.
		File dirs = new File(Path);
		if (!dirs.exists()) {
			dirs.mkdirs(); // 親フォルダも含めて作成
		}
 	}
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(!mLongClick){
			switch(position){
				case 1: // プリンタ
					KankyoDao kankyodao = new KankyoDao(this);
					String printer = kankyodao.getPrinter();
					// No dialog opens when no printer is stored or when the stored choice is the
					// "プリンタなし" entry added by the printer picker.
					if (printer.trim().equals("") || printer.trim().equals("プリンタなし")) break;

					mDialog = CustomDialogFragment.newInstance(
							getString(R.string.title_testprint),
							getString(R.string.confirm_print));
					//コールバックを受け取るためセットする
					mDialog.setCallbackListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							if(v.getId() == R.id.positive_button){
								// ファイルの出力先フォルダ(端末上)
								String Path = Environment.getExternalStorageDirectory().getPath() + "/CleanData/";

								// テスト印刷情報作成(ESC/P)。書けなければ送らない
								if(!PrintJob(Path)){
									mDialog.dismiss();
									return;
								}

								// テストリスト出力
								PrintLib printLib = new PrintLib();
								// Runs only after print.txt was written without an IOException, so
								// the Bluetooth output never reads a partly written test page.
								printLib.BlueToothOut(SetTab1Activity.this, Path);

			    		        Toast toast = Toast.makeText(SetTab1Activity.this, R.string.printed, Toast.LENGTH_SHORT);
			    		        toast.show();
			    		        // After a confirmed test print the activity closes with RESULT_OK;
			    		        // choosing any other button only dismisses the dialog.
			    		        setResult(Activity.RESULT_OK);
								finish();
							}
							mDialog.dismiss();					}
					});
					mDialog.show(getFragmentManager(), "dialog_fragment");
					break;
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		ArrayList<HashMap<String, String>> message_list;
		Long val = 0l;
		int i,k;

		// Cases are list positions; the position is also passed as the request code, so
		// onActivityResult uses it to find the row to update.
		switch(position){
		case 0: // 店ID
			kankyo = KankyoList.get(position);
			val = kankyo.getItem_val();

			Intent intent = new Intent(this, DialogTenkey.class);
			intent.putExtra("TITLE", "店ID");
			intent.putExtra("VAL", val);
			// The chosen value comes back in onActivityResult under request code 0, where it is
			// checked against the range 1 to 99.
			this.startActivityForResult(intent, position);
			break;
		case 1: //プリンタ選択
			// ローカルブルートゥースアダプタを取得
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			// すでにペアリングされているデバイスを表示する処理
			Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();

			mLongClick = true;
			message_list = new ArrayList<>();
			message_list.clear();
			// 選択肢の並びとダイアログの並びを一致させる
			PrinterList.clear();
			// i is the dialog row for the next device and k the row to preselect; row 0 is always
			// "プリンタなし", so devices start at row 1.
			i = 0;
			k = 0;
			kankyo = new Kankyo();
			kankyo.setItem_id("printer");
			kankyo.setItem_val(0l);
			kankyo.setNaiyo1("プリンタなし");
			kankyo.setNaiyo2("");
			PrinterList.add(kankyo);
			HashMap<String, String> item1 = new HashMap<>();
			item1.put("name", kankyo.getNaiyo1() + "\n" + kankyo.getNaiyo2());
			item1.put("value", "");
			message_list.add(item1);
			kankyo = null;

			// ペアリングされているデバイスをリストに追加（存在する場合）
			if (pairedDevices.size() > 0) {
				// Moves i past the "no printer" row. Example: with two paired devices, the first
				// is row 1 and the second row 2; if the second one's address equals the stored
				// naiyo2, k becomes 2, and if none match, k stays 0.
				i++;
				for (BluetoothDevice device:pairedDevices) {
					kankyo = new Kankyo();
					kankyo.setItem_id("printer");
					kankyo.setItem_val(0l);
					kankyo.setNaiyo1(device.getName());
					kankyo.setNaiyo2(device.getAddress());
					PrinterList.add(kankyo);
					kankyo = null;
					item1 = new HashMap<>();
					item1.put("name", device.getName() + "\n" + device.getAddress());
					item1.put("value", "");
					message_list.add(item1);
					if(device.getAddress().equals(KankyoList.get(position).getNaiyo2())){
						k = i;
					}
					i++;
				}
			}

			mDialog_sgl = SingleDialog2Fragment.newInstance("BlueTooth", message_list,k);

			mDialog_sgl.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.positive_button){
						// The picker reports the chosen row through a static field; it is checked
						// against PrinterList because that list was built in the same order as the
						// dialog rows.
						int index = SingleDialog2Fragment.item;
						if(index >= 0 && index < PrinterList.size()){
							kankyo = new Kankyo();
							kankyo = PrinterList.get(index);
							// The chosen PrinterList record replaces the printer row and is saved
							// as is, with the device name in naiyo1 and its address in naiyo2; the
							// address is what preselects the row next time.
							KankyoList.set(position, kankyo);
							KankyoDao kankyodao = new KankyoDao(SetTab1Activity.this);
							kankyodao.Save(kankyo);
							ListViewSet(ItemList,KankyoList);
							kankyo = null;
						}
						// Both buttons clear mLongClick so short presses on the printer row work
						// again.
						mLongClick = false;
					}else if(v.getId() == R.id.close_button){
						mLongClick = false;
					}
					mDialog_sgl.dismiss();
				}
			});
			mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
			break;
		case 2: // ドメイン名
			mDialog_edt = EditDialogFragment.newInstance("ドメイン名", KankyoList.get(position).getNaiyo1());
			
			mDialog_edt.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.positive_button){
						kankyo = new Kankyo();
						// The record already in the list is updated in place; the edited text is
						// trimmed first, so "  example.com " is saved as "example.com", and naiyo2
						// is cleared.
						kankyo = KankyoList.get(position);
						kankyo.setItem_id("domain");
						kankyo.setItem_val(0l);
						kankyo.setNaiyo1(mDialog_edt.messageText.getText().toString().trim());
						kankyo.setNaiyo2("");
						KankyoList.set(position, kankyo);
						KankyoDao kankyodao = new KankyoDao(SetTab1Activity.this);
						kankyodao.Save(kankyo);
						ListViewSet(ItemList,KankyoList);
						kankyo = null;
					}
					mDialog_edt.dismiss();
				}
			});
			mDialog_edt.show(getFragmentManager(), "dialog_fragment");
			break;
		case 3: // ユーザ名
			mDialog_edt = EditDialogFragment.newInstance("ユーザー名", KankyoList.get(position).getNaiyo1());
			
			mDialog_edt.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.positive_button){
						kankyo = new Kankyo();
						kankyo = KankyoList.get(position);
						kankyo.setItem_id("user");
						kankyo.setItem_val(0l);
						kankyo.setNaiyo1(mDialog_edt.messageText.getText().toString().trim());
						kankyo.setNaiyo2("");
						KankyoList.set(position, kankyo);
						KankyoDao kankyodao = new KankyoDao(SetTab1Activity.this);
						kankyodao.Save(kankyo);
						ListViewSet(ItemList,KankyoList);
						kankyo = null;
					}
					mDialog_edt.dismiss();
				}
			});
			mDialog_edt.show(getFragmentManager(), "dialog_fragment");
			break;
		case 4: // パスワード
			mDialog_edt = EditDialogFragment.newInstance("パスワード", KankyoList.get(position).getNaiyo1());
			
			mDialog_edt.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.positive_button){
						kankyo = new Kankyo();
						// Saved like the other text rows, but ListViewSet shows this row masked
						// using only the length of the text.
						kankyo = KankyoList.get(position);
						kankyo.setItem_id("password");
						kankyo.setItem_val(0l);
						kankyo.setNaiyo1(mDialog_edt.messageText.getText().toString().trim());
						kankyo.setNaiyo2("");
						KankyoList.set(position, kankyo);
						KankyoDao kankyodao = new KankyoDao(SetTab1Activity.this);
						kankyodao.Save(kankyo);
						ListViewSet(ItemList,KankyoList);
						kankyo = null;
					}
					mDialog_edt.dismiss();
				}
			});
			mDialog_edt.show(getFragmentManager(), "dialog_fragment");
			break;
		case 5: // ftpモード選択
			message_list = new ArrayList<>();
			message_list.clear();
			for (i=0;i<ftp_mode_datas.length;i++){
				HashMap<String, String> item = new HashMap<>();
				item.put("name", ftp_mode_datas[i][2]);
				item.put("value", "");
				message_list.add(item);
			}
			// The stored item_val doubles as the dialog row to preselect, because ftp_mode_datas
			// rows are ordered by their values 0 and 1.
			k = KankyoList.get(position).getItem_val().intValue();	// カレントレコードセット
			mDialog_sgl = SingleDialog2Fragment.newInstance("FTPモード", message_list,k);
			
			mDialog_sgl.setCallbackListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(v.getId() == R.id.positive_button){
						int index = SingleDialog2Fragment.item;
						if(index >= 0 && index < ftp_mode_datas.length){
							kankyo = new Kankyo();
							kankyo.setItem_id(ftp_mode_datas[index][0]);
							// Converts the value column of the chosen row to the stored number, so
							// "Passive" is saved as 0 and "Active" as 1.
							kankyo.setItem_val(Long.parseLong(ftp_mode_datas[index][1]));
							kankyo.setNaiyo1(ftp_mode_datas[index][2]);
							kankyo.setNaiyo2("");
							KankyoList.set(position, kankyo);
							KankyoDao kankyodao = new KankyoDao(SetTab1Activity.this);
							kankyodao.Save(kankyo);
							ListViewSet(ItemList,KankyoList);
							kankyo = null;
						}
					}
					mDialog_sgl.dismiss();
				}
			});
			mDialog_sgl.show(getFragmentManager(), "dialog_fragment");
			break;
		case 6: // Wi-Fi
			Intent intent_wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
			// Started for a result so that onActivityResult (request code 6) reads the IP address
			// again when the user returns.
			startActivityForResult(intent_wifi, position);
			break;
		case 7: // Bluetooth
			Intent intent_bluetooth = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
			// Started without a result code, so the Bluetooth row is not refreshed on return.
			startActivity(intent_bluetooth);
			break;
		}
		// Returns false, so the long press is not reported as consumed.
		return false;
	}

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
 		Long val = 0l;
        switch (requestCode) {
        case 0: //店ID
            if (resultCode == RESULT_OK) {
            	// A missing extra reads as 0, which fails the 1 to 99 check below, so nothing is
            	// saved.
            	val = data.getLongExtra("VAL", 0l);
                // Example: 120 shows the out-of-range message and leaves the stored shop ID
                // unchanged; 5 is saved as item_val 5 with both text fields cleared.
                if(val < 1 || val > 99){
                	mDialog_msg = CustomDialogFragment.newInstance(
                			getString(R.string.title_confirm),
                			"入力値の範囲を越えています",true);
                	mDialog_msg.setCallbackListener(new OnClickListener(){
    					@Override
    					public void onClick(View v) {
    						mDialog_msg.dismiss();
    					}
    				});
    				mDialog_msg.show(getFragmentManager(), "dialog_fragment");
                }else{
            		kankyo = new Kankyo();
                	kankyo = KankyoList.get(requestCode);
            		kankyo.setItem_id("shop_id");
            		kankyo.setItem_val(val);
            		kankyo.setNaiyo1("");
            		kankyo.setNaiyo2("");
            		KankyoList.set(requestCode, kankyo);
            		KankyoDao kankyodao = new KankyoDao(this);
            		kankyodao.Save(kankyo);
            		ListViewSet(ItemList,KankyoList);
            		kankyo = null;
                }
            }
        	break;
        case 6: // Wi-Fi
            // Runs regardless of resultCode, because the settings screen does not return a
            // meaningful result; the IP text is updated only in the list and is not saved.
            IP_address = getIP();
    		kankyo = new Kankyo();
        	kankyo = KankyoList.get(requestCode);
    		if(IP_address == null){
    			kankyo.setNaiyo1("");
    		}else{
    			kankyo.setNaiyo1(IP_address);
    		}
    		KankyoList.set(requestCode, kankyo);
    		ListViewSet(ItemList,KankyoList);
    		kankyo = null;
        	break;
        }
    }
	@Override
	protected void onResume() {
		super.onResume();

		DataLoadTask task = new DataLoadTask();
		task.execute();
	}

	/**
	 * Builds one adapter row per record, taking the label from ItemList at the same index; the
	 * index decides what is shown: row 0 shows the numeric item_val and row 4 a string built only
	 * from the password length and "*".
	 */
	private void ListViewSet(List<String>ItemList,List<Kankyo> list){
        // リストの要素をアダプタに設定
		arrayAdapter.clear();
		int i = 0;
		for(Kankyo kankyo : list){
			ItemBean2 item = new ItemBean2();
			item.setTextView01(ItemList.get(i));
			switch(i){
			case 0:
				item.setTextView02(kankyo.getItem_val().toString());
				break;
			case 4:
				item.setTextView02(MyLib.fillString("", "L", kankyo.getNaiyo1().length(),"*"));
				break;
			default:
				item.setTextView02(kankyo.getNaiyo1());
				break;
			}
			arrayAdapter.add(item);
			i++;
		}
	}
	/**
	 * Returns null only when reading the Wi-Fi info throws; the error is logged and the row then
	 * shows empty text.
	 */
	private String getIP() {
		String ip = null;
		try {
			WifiManager wif = (WifiManager) getSystemService(WIFI_SERVICE);
			WifiInfo wifiInfo = wif.getConnectionInfo();
			int ipAddress = wifiInfo.getIpAddress();
			ip = String.format(Locale.getDefault(), "%d.%d.%d.%d",
					ipAddress  & 0xff,
					ipAddress >> 8  & 0xff,
					ipAddress >> 16  & 0xff,
					ipAddress >> 24  & 0xff
			);
		}catch(Exception e) {
			Log.e(TAG, e.getMessage());
		}
		return ip;
	}

	public class DataLoadTask extends AsyncTask<Object, Integer, List<ItemBean2>> {
		/**バックグランドとなる別スレッドで処理する。*/
		@Override
		protected List<ItemBean2> doInBackground(Object... params) {
			return null;	
		}
	}
	//	テスト印刷用（ファイルを書けなければfalse）
	public boolean PrintJob(String Path) {
	 	// Date and time are taken as digit strings so fixed substrings can be cut out below; for
	 	// example a jikan of "093015" prints as "09:30".
	 	String today = new SimpleDateFormat("yyyyMMdd").format(new Date());	// システム日付

	 	String jikan = new SimpleDateFormat("HHmmss").format(new Date());	// システム時間

		KankyoDao kankyodao = new KankyoDao(this);
		String printer = kankyodao.getPrinter();		// プリンタ
		StringBuilder sb;
		FileOutputStream out = null;

		int  escp_fg = 0;		// プリンタ種類
		// The name is compared case-insensitively, so "InnerPrinter" also selects printer type 1;
		// every other name uses type 0.
		if(printer.toLowerCase().equals("innerprinter")){
			escp_fg = 1;
		}

		// ＥＳＣ／Ｐコマンドクラス
		EscP P = new EscP(escp_fg);
		// The command class is given the same folder that print.txt is written to.
		P.Path = Path;
		try {
			sb = new StringBuilder(72);
			// append is false, so each test print overwrites the previous print.txt instead of
			// adding to it.
			out = new FileOutputStream(Path + "print.txt",false);
			P.EscpInitial(out);
			P.EscpInitial2(out);
			P.EscpMojiTbl(out);
			P.EscpAnkPitch(out,0);
			P.EscpKanjiPitch(out,0,0);
			P.EscpKanjiMode(out);

			//////////////////////////////////////////////////////////////////
			// 　テスト印刷
	        P.Escp4TimesSet(out,1);			//　４倍角　セット
	        P.EscpWide(out,1);				//　倍角　セット

	        sb.setLength(0);
	        sb.append("　　テスト印字");
			P.UTF8ToSJIS(out, sb.toString());

	        P.Escp4TimesSet(out,0);	// ４倍角解除
	        P.EscpWide(out,0);		// 倍角解除
			P.EscpKanjiOff(out);
			out.write(0x0A);					// ＬＦ

			// @@@@@  テストデータ印刷
			out.write(0x0A);					// 改行 0x0A＝LF
			sb.setLength(0);
	        sb.append(today.substring(0, 4)+"年" + today.substring(4, 6) + "月" + today.substring(6, 8)+"日 ");
	        sb.append(jikan.substring(0, 2)+":" + jikan.substring(2, 4));
			P.EscpKanjiMode(out);
			P.UTF8ToSJIS(out, sb.toString());
			P.EscpKanjiOff(out);		// 漢字解除
			out.write(0x0A);					// ＬＦ

			P.EscpHoriPos(out);
      		out.write(0x01);			// 　　　　HT位置セット
      		out.write(0x0B);			//       〃
      		out.write(0x15);			//       〃
      		out.write(0x00);			//       〃

      		sb.setLength(0);
	        sb.append("A");
			// Each tab byte 0x09 comes right before one letter, so A, B and C move to successive
			// tab stops set by the HT bytes above.
			out.write(0x09);
			P.UTF8ToSJIS(out, sb.toString());
			sb.setLength(0);
				        sb.append("B");
			out.write(0x09);
			P.UTF8ToSJIS(out, sb.toString());
			sb.setLength(0);
			sb.append("C");
			out.write(0x09);
			P.UTF8ToSJIS(out, sb.toString());
			out.write(0x0A);				// LF 改行

			out.write(0x0A);				// LF1
			out.write(0x0A);				// LF2
			out.write(0x0A);				// LF3
			out.write(0x0A);				// LF4
			// The form feed ends the page after four blank lines; EscpMode is then called before
			// the stream is flushed.
			out.write(0x0C);				// FF

			P.EscpMode(out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// Any write failure returns false, so the caller dismisses the dialog and sends
			// nothing.
			return false;
		} finally {
		    // close
			try {
				// The stream is closed even after a failed write.
				if (out!=null) out.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
		// Reached only when every write and the flush succeeded; an error while closing is logged
		// but does not change the result.
		return true;
	}
}
