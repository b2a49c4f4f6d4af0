package com.evdalin.ecuntao;

import java.lang.reflect.Field;

import org.junit.Before;

import com.evdalin.ecuntao.db.DbHelper;
import com.evdalin.ecuntao.db.UserManager;

/**
 * Base of the screen tests: each test starts as a fresh install. Robolectric gives every test a new
 * application and files, but the app's database singletons are static and would keep the previous
 * test's database open.
 */
public abstract class FreshInstall {

	@Before
	public void forgetDatabaseSingletons() throws Exception {
		for (Class<?> type : new Class<?>[] { DbHelper.class, UserManager.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}
}
