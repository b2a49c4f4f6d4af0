/*
 * Exposes one custom permission name as a string constant under Manifest.permission.
 */
package com.evdalin.ecuntao;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE="com.evdalin.ecuntao.permission.JPUSH_MESSAGE";
	}
}
