/*
 * Tells whether the current cell's location code can be read for a carrier number, the 1, 2 or 3
 * that TelephoneUtils.getProvidersType returns.
 */
package com.sybelio.seer;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class CheckLacTool {

	/** 0 when the serving cell's area code can be read for that carrier, else 1 */
	public static int isGoodLac(Context context, int phoneType) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		CellLocation location = tm.getCellLocation();
		// A null location fails every instanceof and an unknown GSM area code is not above zero,
		// so both fall to 1, as does carrier 0; a cell with area code 9 and carrier 1 gives 0.
		if ((phoneType == 1 || phoneType == 2) && location instanceof GsmCellLocation
				&& ((GsmCellLocation) location).getLac() > 0) {
			return 0;
		}
		if (phoneType == 3 && location instanceof CdmaCellLocation
				&& ((CdmaCellLocation) location).getNetworkId() > 0) {
			return 0;
		}
		return 1;
	}
}
