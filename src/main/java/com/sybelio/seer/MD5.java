/*
 * Fingerprints the app's signing certificate as a 32-character lower-case hex MD5 string.
 */
package com.sybelio.seer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class MD5 {

	/** lower-case hex MD5 of the app's first signing certificate, null when it has none */
	public static String getSign(Context context) {
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures;
			byte[] digest = MessageDigest.getInstance("MD5").digest(signs[0].toByteArray());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and padding to two digits keeps every byte at exactly two hex
				// digits, so the 16 digest bytes always give 32 characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
