/*
 * Declares a single refresh() callback for fragments that can reload their content.
 */
package com.evdalin.ecuntao.fragment;

public interface IRefresh {
	public void refresh();
}
