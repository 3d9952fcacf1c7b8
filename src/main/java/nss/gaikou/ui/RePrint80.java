/*
 * Takes the paper width, sets 48 columns for 80 mm, and then runs the shared AzuPrintJob so all
 * layout follows the wider line.
 */
package nss.gaikou.ui;

import android.content.Context;

import java.util.List;

import nss.gaikou.db.AzuDtal;
import nss.gaikou.db.AzuHead;

/**
 * 預り伝票の印刷（80mm）
 * The slip of RePrint laid out on 80 mm paper: 48 half-width columns a line.
 */
public class RePrint80 extends RePrint {

	//＜プリントジョブ＞ width: 用紙幅(mm)
	public void AzuPrintJob(Context context, int Denpyo, String Path, int width, AzuHead azuhead, List<AzuDtal> AzuDtalList) {
		if (width == 80) {
			// Other widths keep the current columns; nothing here sets it back to 32 on this
			// instance.
			columns = 48;
		}
		AzuPrintJob(context, Denpyo, Path, azuhead, AzuDtalList);
	}
}
