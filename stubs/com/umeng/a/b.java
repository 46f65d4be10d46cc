package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the umeng analytics SDK: the calls the activities make, doing nothing.
 */
public class b {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void c(Context context) {
	}

}
