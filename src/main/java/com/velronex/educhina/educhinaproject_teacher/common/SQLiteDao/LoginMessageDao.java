/*
 * Clears the loginMessage table, deleting every row through the shared DBHelper singleton with no
 * user filter, then closes the database.
 */
package com.velronex.educhina.educhinaproject_teacher.common.SQLiteDao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.velronex.educhina.educhinaproject_teacher.common.util.UIUtils;

public class LoginMessageDao {
	private DBHelper dbHelper;

	public LoginMessageDao(Context context) {
		dbHelper = new DBHelper(context);
	}

	public void deleteLoginMessage() {
		DBHelper dbHelper = DBHelper.getInstance(UIUtils.getContext());
		SQLiteDatabase sql = dbHelper.openDataBase();
		sql.delete("loginMessage", null, null);
		dbHelper.closeDataBase();
	}
}
