/*
 * Keeps a province-and-city table in the app's SQLite database and looks its rows up by province.
 * getLocationManager builds one shared instance on its first call and runs createTable then. Each
 * database method gets a database from DbHelper and closes it in finally, so no connection is held
 * between calls and callers need no open or close steps. Query results go through
 * getLocationsFromCursor, which turns each row into a Bean_Location.
 */
package com.evdalin.ecuntao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdalin.ecuntao.bean.Bean_Location;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no data of its own; every read goes to the provinceandcity table through mDbHelper.
 */
public class LocationManager {
    private static final String TAG = "LocationManager";
	 public static final String TABLE_NAME = "provinceandcity";
	    public static final String ID = "id";
	    public static final String CITY = "city";//城市
	    public static final String PROVINCE = "province";//省份
	   
	    /**
	     * With "if not exists" this statement does nothing when the table is already there, so
	     * createTable can run on every first use of the manager.
	     */
	    public static final String CREATE_TABLE = "create table if not exists provinceandcity ( "
	            + "id integer PRIMARY KEY autoincrement,"
	            + "city char(40),"
	            + "province char(40))";
	    public static final String DROP_TABLE = "drop table if exists provinceandcity";

		
	    private DbHelper mDbHelper;
	    /**
	     * Process-wide instance, set once by getLocationManager and never cleared in this class.
	     */
	    private static LocationManager mLocationManager;
	    private Context mContext;

	    /**
	     * Only the first call's context is used; later calls return the same instance whatever
	     * context they pass.
	     */
	    public static LocationManager getLocationManager(Context context) {
	        if (mLocationManager == null) {
	            mLocationManager = new LocationManager(context);
	            mLocationManager.createTable();
	        }
	        return mLocationManager;
	    }

	    private LocationManager(Context context) {
	        this.mContext = context;
	        if (null == mDbHelper) {
	            mDbHelper = DbHelper.getDbHelper(context);
	        }
	    }

	    public void init() {}


	    /**
	     * Errors from either statement are printed and swallowed, so a caller cannot tell from
	     * this method whether the table exists.
	     */
	    public void createTable() {
	        SQLiteDatabase mSQLiteDatabase = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getWritableDatabase();
	            mSQLiteDatabase.execSQL(CREATE_TABLE);
	            mSQLiteDatabase.execSQL("insert into "+"Bean_Location"+"("+PROVINCE+","+CITY+") values('"+"北京"+"','"+"东城区"+"')");

	           
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (mSQLiteDatabase != null) {
	                mSQLiteDatabase.close();
	            }
	        }
	    }

	    public void dropTable() {
	        SQLiteDatabase mSQLiteDatabase = null;
	        try {
	        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
	            mSQLiteDatabase.execSQL(DROP_TABLE);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (mSQLiteDatabase != null) {
	            	mSQLiteDatabase.close();
	            }
	        }
	    }

	    /**
	     * 根据省份查询市
	     * @param province 省份
	     * @return
	     */
	    public List<Bean_Location> selectCityByProvince(String province) {
	        List<Bean_Location> list = new ArrayList<Bean_Location>();
	        SQLiteDatabase mSQLiteDatabase = null;
	        Cursor cursor = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getReadableDatabase();
	            StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select * from ");
	            selectSql.append(TABLE_NAME);
	            selectSql.append(" where ");
	            selectSql.append(PROVINCE);
	            selectSql.append(" like ?");
				// The province is used as a like pattern: without % or _ it matches the whole
				// value, ignoring ASCII case, while a value containing % or _ matches more rows.
				cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), new String[] { province });
				list = getLocationsFromCursor(cursor);
	            
	        } catch (Exception e) {
	            // The list is only replaced after the cursor is fully read, so any failure returns
	            // an empty list.
	            e.printStackTrace();
	        } finally {
	        	if(cursor != null){
	        		cursor.close();
				}
	        	if (mSQLiteDatabase != null) {
	        		mSQLiteDatabase.close();
	        	}
	        }
	        return list;
	    }


	    /**
	     * Walks the cursor from its current position to the end, making one Bean_Location per row
	     * with id, city and province taken by column name. A null cursor yields an empty list.
	     * Both this manager and mDbHelper are locked while reading.
	     */
	    private synchronized List<Bean_Location> getLocationsFromCursor(Cursor cursor) {
	    	List<Bean_Location> list = new ArrayList<Bean_Location>();
	        synchronized (mDbHelper) {
	         
	            if (cursor == null) {
	            	return list;
	            }
	        
	            while (cursor.moveToNext()) {
	            	Bean_Location location = new Bean_Location();
		                location.city = cursor.getString(cursor
	                        .getColumnIndex(CITY));
		                location.province = cursor.getString(cursor
		                        .getColumnIndex(PROVINCE));
		                location.id = cursor.getInt(cursor
		                        .getColumnIndex(ID));
	            	
	            	list.add(location);
	            }
	            
	        }
	        return list;
	    }

	    
}
