package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the umeng update SDK: the update check that MainActivity starts, doing nothing.
 */
public class c {

	public static void a(Context context) {
	}

}
