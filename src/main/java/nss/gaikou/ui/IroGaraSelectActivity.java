/*
 * Lets the user pick a 色 (Iro) or 柄 (Gara) entry from a three-column grid and returns it to the
 * caller. The iro_gara extra chooses the mode: 1, the default, lists IroDao rows and returns them
 * under tb_iro, and 2 lists GaraDao rows under tb_gara. The grid is built in code and added to the
 * layout's empty container. A tap finishes with RESULT_OK and the tapped entity, while the clear
 * button returns an entity with id 0 and an empty name. Any other mode shows no items and the
 * clear button does nothing.
 */
package nss.gaikou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.List;

import nss.gaikou.R;
import nss.gaikou.db.Gara;
import nss.gaikou.db.GaraDao;
import nss.gaikou.db.Iro;
import nss.gaikou.db.IroDao;

public class IroGaraSelectActivity extends Activity {

    private GridView grid = null;                       // グリッドビュー
    private Button ButtonCancel = null;                 // クリアボタン
    /**
     * 1 for Iro, 2 for Gara; read once in onCreate and checked again by the clear button and by
     * the grid listener on every click.
     */
    private Integer iro_gara = 0;						// 色、柄
    private final int FP = LinearLayout.LayoutParams.FILL_PARENT;
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;

    //------------------------------------------------------------------------------
    // 画面起動処理
    //------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);

        // 色、柄
        this.iro_gara = getIntent().getIntExtra("iro_gara",1);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty);
        grid = new GridView(this);
        // Three columns with 5-pixel gaps both ways; the grid is added with width WRAP_CONTENT and
        // height FILL_PARENT.
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(5);
        grid.setVerticalSpacing(5);
        linearLayout.addView(grid, createParam(WC, FP));

        if(iro_gara == 1){
            setTitle("色選択");
            // 色
            IroDao dao = new IroDao(this);
            List<Iro> IroList = dao.list();
            this.IroDisp(IroList);
        }else if(iro_gara == 2){
            setTitle("柄選択");
            // 柄
            GaraDao dao = new GaraDao(this);
            List<Gara> GaraList = dao.list();
            this.GaraDisp(GaraList);
        }

        // クリアボタン
        this.ButtonCancel =(Button)this.findViewById(R.id.cancel);
        this.ButtonCancel.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                if(iro_gara == 1){
                    // A cleared choice is an entity with id 0 and an empty name under the same
                    // extra key as a real pick, so the caller handles both through one path.
                    Iro iro = new Iro();
                    iro.setIro_id(0L);
                    iro.setIro_name("");
                    Intent intent = new Intent();
                    intent.putExtra("tb_iro", iro);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(iro_gara == 2){
                    Gara gara = new Gara();
                    gara.setGara_id(0L);
                    gara.setGara_name("");
                    Intent intent = new Intent();
                    intent.putExtra("tb_gara", gara);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    //------------------------------------------------------------------------------
    // リニアレイアウト作成
    //------------------------------------------------------------------------------
    private LinearLayout.LayoutParams createParam(int w,int h){
        return new LinearLayout.LayoutParams(w,h);
    }

    //------------------------------------------------------------------------------
    // 色選択
    //------------------------------------------------------------------------------
    private void IroDisp(List<Iro> IroList) {
        // This ArrayAdapter constructor fills row_irogara with each item's toString(), so that
        // layout's root must be a TextView and Iro's toString() decides the label.
        ArrayAdapter<Iro> arrayAdapter = new ArrayAdapter<Iro>(this, R.layout.row_irogara, IroList);
        grid.setOnItemClickListener(new GridViewOnClick());
        grid.setAdapter(arrayAdapter);
    }

    //------------------------------------------------------------------------------
    // 柄選択
    //------------------------------------------------------------------------------
    private void GaraDisp(List<Gara> GaraList) {
        ArrayAdapter<Gara> arrayAdapter = new ArrayAdapter<Gara>(this, R.layout.row_irogara, GaraList);
        // GridViewOnClick casts items by iro_gara, so the adapter type set here and the mode must
        // agree.
        grid.setOnItemClickListener(new GridViewOnClick());
        grid.setAdapter(arrayAdapter);
    }

    //------------------------------------------------------------------------------
    // メニュー選択
    //------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id){
            // ActionBar戻るボタン
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    //------------------------------------------------------------------------------
    // グリッドアイテムクリック処理
    //------------------------------------------------------------------------------
    public class GridViewOnClick implements AdapterView.OnItemClickListener{
        public void onItemClick(AdapterView<?> parent,View v,int position,long id){
            // 色
            if(iro_gara == 1){
                // getItemAtPosition returns the adapter's own Iro object, which goes back to the
                // caller as is under tb_iro.
                Iro iro = (Iro)parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("tb_iro", iro);
                setResult(RESULT_OK, intent);
                finish();
            // 柄
            }else if(iro_gara == 2){
                Gara gara = (Gara)parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("tb_gara", gara);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
