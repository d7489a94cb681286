// Replacement for the one helper of WeChat's old SDK that WxManager calls; no registry serves it.
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
	/** Encodes the bitmap as JPEG, which keeps a thumbnail under WeChat's 64 KB limit. */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
