/*
 * Shows the "other" menu for data maintenance tasks. Most buttons open a confirmation dialog first
 * and only start the matching AlertDialog activity when the positive button is pressed. Data clear
 * uses a multi-choice dialog whose selections go to AlertDialogClear as the "keys" extra. Backup
 * receive and restore only react to a long press. Version up downloads an APK on a background
 * thread into app storage and then opens the package installer on the UI thread.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import nss.gaikou.R;
import nss.gaikou.ui.dialog.AlertDialogBackup;
import nss.gaikou.ui.dialog.AlertDialogBakExport;
import nss.gaikou.ui.dialog.AlertDialogBakInport;
import nss.gaikou.ui.dialog.AlertDialogClear;
import nss.gaikou.ui.dialog.AlertDialogMasterSorting;
import nss.gaikou.ui.dialog.AlertDialogRestore;
import nss.gaikou.ui.dialog.CustomDialogFragment;
import nss.gaikou.ui.dialog.MulipleDialog2Fragment;

/**
 * mDialog is shared by every single-confirmation button, and each callback dismisses whatever
 * mDialog holds when it runs. This is the dialog just shown as long as only one confirmation is
 * open at a time.
 */
public class MenuOtherActivity extends Activity {
	private TextView    titleView           = null;
    private Button ButtonRevert = null;
    private Button ButtonPrint = null;
	private Button ButtonSettabhost  = null;
	private Button ButtonClear  = null;
	private Button ButtonMasterSorting  = null;
	private Button ButtonBackup  = null;
	private Button ButtonSendBackup  = null;
	private Button ButtonRecvBackup  = null;
	private Button ButtonRestore  = null;
	private Button ButtonVersionup  = null;
	private CustomDialogFragment mDialog = null;
    /**
     * mDialog_mlp is kept as a field so the positive callback can read its items after the user
     * has changed selections.
     */
    private MulipleDialog2Fragment mDialog_mlp = null;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuother);

    	titleView = (TextView) findViewById(R.id.title);
    	titleView.setText("その他");

        ButtonRevert = (Button) findViewById(R.id.revert);
        ButtonRevert.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

        ButtonPrint = (Button) findViewById(R.id.print);
        ButtonPrint.setVisibility(View.INVISIBLE);

        ButtonSettabhost  = (Button) findViewById(R.id.activity_settabhost);
        ButtonSettabhost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	            Intent intent = new Intent(MenuOtherActivity.this, SetTabHostActivity.class);
	            startActivity(intent);
			}
		});

        ButtonClear = (Button) findViewById(R.id.dialog_clear);
        ButtonClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		ArrayList<HashMap<String, String>> message_list = new ArrayList<HashMap<String, String>>();
        		// The dialog lists one row per entry, and keys must have the same length so each
        		// row has one selection flag.
        		String[] tables = {"預りデータ", "返却データ", "訪問データ"};
        		boolean[] keys = new boolean[tables.length];
        		for(int i=0; i<tables.length; i++) {
        			// Every table starts unselected, so nothing is cleared unless the user checks
        			// it.
        			keys[i] = false;
        		}
        		message_list.clear();
            	for(int i=0; i<tables.length; i++) {
	                HashMap<String, String> item1  = new HashMap<String, String>();
	                item1.put("name", tables[i]);
	                // Each row carries only a name; "value" is left empty for every table.
	                item1.put("value", "");
	                message_list.add(item1);
            	}
    	        mDialog_mlp =  MulipleDialog2Fragment.newInstance("データクリアを実行してよろしいですか？", message_list, keys);
    	        mDialog_mlp.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	if(v.getId()==R.id.positive_button) {
    	            		Intent intent = new Intent(MenuOtherActivity.this, AlertDialogClear.class);
    	            		// The dialog's items, not the local keys array, are sent under "keys",
    	            		// so AlertDialogClear sees the user's current selections.
    	            		intent.putExtra("keys", mDialog_mlp.items);
    	            		startActivity(intent);
    	            	}
    	            	// Dismissing runs after both buttons, so a negative press just closes the
    	            	// dialog and starts nothing.
    	            	mDialog_mlp.dismiss();
    	            }
    	        });
    	        mDialog_mlp.show(getFragmentManager() , "dialog_fragment");
			}
		});

        ButtonMasterSorting = (Button) findViewById(R.id.dialog_mastersorting);
        ButtonMasterSorting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    	        mDialog = CustomDialogFragment.newInstance(
				    	 getString(R.string.title_confirm)
    					, "マスタ整理を実行してよろしいですか？"
    			);
    	        mDialog.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	// The callback gets the pressed button's view, and only
    	            	// R.id.positive_button leads on to the master-sorting activity. Every
    	            	// other button simply dismisses.
    	            	if(v.getId()==R.id.positive_button) {
    	            		Intent intent = new Intent(MenuOtherActivity.this, AlertDialogMasterSorting.class);
    	            		startActivity(intent);
    	            	}
    	                mDialog.dismiss();
    	            }
    	        });
    	        mDialog.show(getFragmentManager() , "dialog_fragment");
			}
		});

        ButtonBackup = (Button) findViewById(R.id.dialog_backup);
        ButtonBackup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    	        mDialog = CustomDialogFragment.newInstance(
				    	 getString(R.string.title_confirm)
    					, "バックアップを実行してよろしいですか？"
    			);
    	        mDialog.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	if(v.getId()==R.id.positive_button) {
    	            		Intent intent = new Intent(MenuOtherActivity.this, AlertDialogBackup.class);
    	            		startActivity(intent);
    	            	}
    	                mDialog.dismiss();
    	            }
    	        });
    	        mDialog.show(getFragmentManager() , "dialog_fragment");
			}
		});

        ButtonSendBackup = (Button) findViewById(R.id.dialog_sendbackup);
        ButtonSendBackup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    	        mDialog = CustomDialogFragment.newInstance(
				    	 getString(R.string.title_confirm)
    					, "バックアップ送信を実行してよろしいですか？"
    			);
    	        mDialog.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	if(v.getId()==R.id.positive_button) {
    	            		Intent intent = new Intent(MenuOtherActivity.this, AlertDialogBakExport.class);
    	            		startActivity(intent);
    	            	}
    	                mDialog.dismiss();
    	            }
    	        });
    	        mDialog.show(getFragmentManager() , "dialog_fragment");
			}
		});

        ButtonRecvBackup = (Button) findViewById(R.id.dialog_recvbackup);
        // Only a long press opens this confirmation. No click listener is set, so a plain tap does
        // nothing.
        ButtonRecvBackup.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
    	        mDialog = CustomDialogFragment.newInstance(
				    	 getString(R.string.title_confirm)
    					, "バックアップ受信を実行してよろしいですか？"
    			);
    	        mDialog.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	if(v.getId()==R.id.positive_button) {
    	            		Intent intent = new Intent(MenuOtherActivity.this, AlertDialogBakInport.class);
    	            		startActivity(intent);
    	            	}
    	                mDialog.dismiss();
    	            }
    	        });
    	        mDialog.show(getFragmentManager() , "dialog_fragment");
                // false leaves the long press unconsumed. The dialog has already been shown, so
                // the return value does not change what the user sees.
                return false;
            }
        });

        ButtonRestore = (Button) findViewById(R.id.dialog_restore);
        // Restore is also started only by a long press and follows the same confirm, then start,
        // then dismiss order.
        ButtonRestore.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
    	        mDialog = CustomDialogFragment.newInstance(
				    	 getString(R.string.title_confirm)
    					, "データ復旧を実行します。よろしいですか？"
    			);
    	        mDialog.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	if(v.getId()==R.id.positive_button) {
    	            		Intent intent = new Intent(MenuOtherActivity.this, AlertDialogRestore.class);
    	            		startActivity(intent);
    	            	}
    	                mDialog.dismiss();
    	            }
    	        });
    	        mDialog.show(getFragmentManager() , "dialog_fragment");
                return false;
            }
        });

        ButtonVersionup = (Button) findViewById(R.id.dialog_versionup);
        ButtonVersionup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
    	        mDialog = CustomDialogFragment.newInstance(
				    	 getString(R.string.title_confirm)
    					, "バージョンアップを実行してよろしいですか？"
    			);
    	        mDialog.setCallbackListener(new View.OnClickListener() {
    	            public void onClick(View v) {
    	            	if(v.getId()==R.id.positive_button) {
    	            		// The download runs on its own thread, off the screen's.
    	            		new Thread(new Runnable() {
    	            			public void run() {
    	            				// app_no "0" leaves the number out of the file name. Otherwise
    	            				// it is appended to app_id, so an app_no of 3 gives a file
    	            				// named app_id followed by 3 and ".apk".
    	            				if(getString(R.string.app_no).equals("0")) {
            	        				download("https://downloads.example/"+getString(R.string.app_id)+".apk");
    	            				} else {
            	        				download("https://downloads.example/"+getString(R.string.app_id)+getString(R.string.app_no)+".apk");
    	            				}
    	            			}
    	            		}).start();
    	            	}
    	                mDialog.dismiss();
    	            }
    	        });
    	        // The version-up dialog reuses the shared mDialog field, like the other
    	        // confirmations.
    	        mDialog.show(getFragmentManager() , "dialog_fragment");
			}
		});
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// Home closes this screen, and super's result is still returned.
			case android.R.id.home:
				finish();
	    		break;
		}
		return super.onOptionsItemSelected(item);
	}

	// Downloads the APK to the app's own storage and opens the package installer on it
	public void download(String apkurl) {
	    // The file is saved as "app.apk" in the app's files directory. A MalformedURLException or
	    // any IOException is only printed, and then no installer is started.
	    URL url = null;
		try {
			url = new URL(apkurl);
    	    // This method does blocking network I/O, so it must run off the main thread. Android
    	    // throws NetworkOnMainThreadException for network calls made on the main thread.
    	    HttpURLConnection c = (HttpURLConnection) url.openConnection();
    	    c.setRequestMethod("GET");
	        c.connect();
	        File file = getFilesDir();
	        // mkdirs makes sure the files directory exists before the output file is opened inside
	        // it.
	        file.mkdirs();

	        File outputFile = new File(file, "app.apk");
	        // FileOutputStream without the append flag truncates, so a new download always
	        // replaces any earlier app.apk instead of adding to it.
	        FileOutputStream fos = new FileOutputStream(outputFile);

	        InputStream is = c.getInputStream();

	        byte[] buffer = new byte[1024];
	        int len1 = 0;
	        // read returns -1 only at the end of the stream. Each pass writes just the len1 bytes
	        // actually read, so a short last chunk of, say, 300 bytes writes 300 bytes, not the
	        // full 1024 of the buffer.
	        while ((len1 = is.read(buffer)) != -1) {
	            fos.write(buffer, 0, len1);
	        }
	        fos.close();
	        is.close();
	        // The false argument makes the file readable by all users, not only its owner, so the
	        // installer process can open it from app-private storage.
	        outputFile.setReadable(true, false);

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // The package-archive MIME type makes ACTION_VIEW resolve to the system package
            // installer.
            intent.setDataAndType(Uri.fromFile(outputFile), "application/vnd.android.package-archive");
            // Called on the download's thread; the installer is started on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    startActivity(intent);
                }
            });

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
