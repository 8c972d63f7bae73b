/*
 * Fixed integer ids for the sign-out, menu_mt_refund and menu_rt menu entries.
 */
package com.prinefen;

public final class MenuIds {
	public static final int menu_signout=2131558406;
	public static final int menu_mt_refund=2131558403;
	public static final int menu_rt=2131558405;
	
}
