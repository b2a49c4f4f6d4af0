/*
 * Stores the signed-in user's profile in one SQLite table and reads it back as Bean_User objects.
 * getUserManager creates one shared instance and its table on the first call. insert adds a row
 * when the table is empty and otherwise rewrites the row with id 1 through updateUserInfoLogin.
 * Other update methods change chosen columns by phone or by id 1, and the select methods map
 * cursor rows to beans or phone strings. Each method gets a database from DbHelper and closes it
 * in finally, and exceptions are printed and swallowed, so callers see defaults rather than
 * errors.
 */
package com.evdalin.ecuntao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evdalin.ecuntao.bean.Bean_User;
import com.evdalin.ecuntao.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息数据库操作类
 */
public class UserManager {
    private static final String TAG = "UserManager";
	 public static final String TABLE_NAME = "user";
	    public static final String ID = "id";
	    public static final String PHONE = "phone";//手机号
	    public static final String NAME = "name";//姓名
	    public static final String EMAIL = "email";//邮箱
	    /**
	     * insert and updateUserInfoLogin fill this column from Bean_User.birthday, and
	     * getUserFromCursor reads it back into birthday.
	     */
	    public static final String PASSWORD = "password";//生日号
	    public static final String SEX = "sex";//性别
	    
	    public static final String SUB_LIN = "sub_line";
	    public static final String SUB_STATION = "sub_station";
	    /**
	     * Holds userHeadImgURL; insert, updateUserInfoLogin, updateLocation and updateUserPic all
	     * write it.
	     */
	    public static final String XIAOQUMING = "xiaoqu";//头像地址
	    public static final String XIAOQUADDR = "xiaoqu_addr";
	    /**
	     * Holds userPassword as written by insert, updateUserInfoLogin and updateUserPasss.
	     * getUserFromCursor reads it into user.method, while getUserListFromCursor reads it into
	     * userPassword.
	     */
	    public static final String METHOD = "method";//密码
	    public static final String USERID = "user_id";//用户ID
	    public static final String AUTOTYPE = "authType";//认证type
	    
	    public static final String CREATE_TABLE = "create table if not exists user ( "
	            + "id integer PRIMARY KEY autoincrement,"
	            + "name char(40),"
	            + "password char(40),"
	            + "sex char(10),"
	            + "email char(40),"
	            + "authType integer(10),"
	            + "sub_line char(40),"
	            + "sub_station char(40),"
	            + "xiaoqu char(40),"
	            + "xiaoqu_addr char(40),"
	            + "method char(10),"
	            + "user_id integer(40),"
	            + "phone char(30))";
	    /**
	     * The placeholder order fixes the bind indexes used in insert: 1 phone, 2 password, 3 sex,
	     * 4 name, 5 email, 6 sub_line, 7 sub_station, 8 xiaoqu, 9 xiaoqu_addr, 10 authType, 11
	     * method, 12 user_id. Changing the columns here means renumbering every bind there.
	     */
	    public static final String INSERT = "insert into user(phone,password,sex,name,email,sub_line,sub_station,xiaoqu,xiaoqu_addr,authType,method,user_id) values(?,?,?,?,?,?,?,?,?,?,?,?)";
	    public static final String DROP_TABLE = "drop table if exists user";

		
	    private DbHelper mDbHelper;
	    private static UserManager mUserManager;
	    private Context mContext;

	    /**
	     * Only the first call's context is used; it also creates the table once, and later calls
	     * return the same instance.
	     */
	    public static UserManager getUserManager(Context context) {
	        if (mUserManager == null) {
	            mUserManager = new UserManager(context);
	            mUserManager.createTable();
	        }
	        return mUserManager;
	    }

	    private UserManager(Context context) {
	        this.mContext = context;
	        if (null == mDbHelper) {
	            mDbHelper = DbHelper.getDbHelper(context);
	        }
	    }

	    public void init() {}


	    public void createTable() {
	        SQLiteDatabase mSQLiteDatabase = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getWritableDatabase();
	            mSQLiteDatabase.execSQL(CREATE_TABLE);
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
	     * 插入用户，已有记录时改为更新
	     * @param user 用户
	     */
	    public void insert(Bean_User user) {
	        SQLiteDatabase mSQLiteDatabase = null;
	        // ifhas checks for any row at all, not for this user's phone, so once a row exists
	        // every later insert becomes an update of the row with id 1.
	        if(!this.ifhas()){
		        try {
		        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
		        	// The transaction wraps a single insert. If a bind or the insert throws,
		        	// setTransactionSuccessful is skipped and the finally block ends the
		        	// transaction, which rolls it back.
		        	mSQLiteDatabase.beginTransaction();//开始事务
		        	final SQLiteStatement stat = mSQLiteDatabase.compileStatement(INSERT);

		            // SQLiteStatement.bindString throws IllegalArgumentException on null, so any
		            // null String field in user aborts the insert and nothing is stored.
		            stat.bindString(1,user.userMobile);//电话
		            stat.bindString(2,user.birthday);//生日
		            // bindDouble stores sex as a floating value, so in this char column a sex of 1
		            // becomes the text 1.0. The readers use getDouble and cast to int, which turns
		            // it back into 1.
		            stat.bindDouble(3, user.userSex);//性别
		            stat.bindString(4, user.userName);//姓名
		            stat.bindString(5, user.userEmail);//邮箱
		            stat.bindString(6, user.job);
		            stat.bindString(7, user.company);
		            UIHelper.printLog("-=-=!ifhas()====="+user.company);

		            stat.bindString(8, user.userHeadImgURL);//头像地址
		            stat.bindString(9, user.addr);//地址
		            stat.bindLong(10, user.authType);//认证type
		            stat.bindString(11, user.userPassword);//密码
		            stat.bindLong(12, user.sid);//用户ID
		            
		            stat.executeInsert();
		            
		            mSQLiteDatabase.setTransactionSuccessful();
					// The transaction is ended here on success; the finally block checks
					// inTransaction so it is not ended a second time.
					mSQLiteDatabase.endTransaction();

				UIHelper.printLog("-=-=插入成功=====");
		        } catch (Exception e) {
		            e.printStackTrace();
		        } finally {
		            if (mSQLiteDatabase != null) {
		                if (mSQLiteDatabase.inTransaction()) {
		                    mSQLiteDatabase.endTransaction();
		                }
		                mSQLiteDatabase.close();
		               
		            }
		        }
	        }else{
	        	
	           // The 0 or 1 result code of the update is discarded here.
	           this.updateUserInfoLogin(user);
	        }
	    }
	    /**
	     * 判断是否存在
	     * @return
	     */
	    public Boolean ifexit(String user){
	    	Boolean ifexit = false;
	    	SQLiteDatabase mSQLiteDatabase = null;
	        try {
	        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
	        	StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select id from ");
	            selectSql.append(TABLE_NAME);
	            selectSql.append(" where ");
	            selectSql.append(PHONE);
	            selectSql.append(" = ?");
	            // This is an exact match on phone, unlike the like used in selectUserByPhone, and
	            // it is true when at least one row has that phone.
	            Cursor cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), new String[] { user });
	            if(cursor.getCount()>0){
		            ifexit = true;
	            }
	            cursor.close();
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (mSQLiteDatabase != null) {
	                mSQLiteDatabase.close();
	                
	            }
	        }
	    	// Returns false when the query throws as well as when no row matches.
	    	return ifexit;
	    }
	    
	    /**
	     * 判断是否有登录过
	     * @return
	     */
	    public Boolean ifhas(){
	    	Boolean ifhas = false;
	    	SQLiteDatabase mSQLiteDatabase = null;
	        try {
	        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
	        	StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select * from ");
	            selectSql.append(TABLE_NAME);

	            // Counts every row regardless of user; the result makes insert choose between
	            // adding a row and updating id 1.
	            Cursor cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), null);
	            if(cursor.getCount()>0){
	            	ifhas = true;
	            }
	            cursor.close();
	            
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (mSQLiteDatabase != null) {
	                mSQLiteDatabase.close();
	                
	            }
	        }
	    	return ifhas;
	    }
	    /**
	     * 删除全部
	     */
	    public void deleteAllWords() {
	        SQLiteDatabase mSQLiteDatabase = null;
	        try {
	        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
	            // A null where clause removes every row. AUTOINCREMENT keeps new ids above the
	            // largest one used before, so the next inserted row does not get id 1 again.
	            mSQLiteDatabase.delete(TABLE_NAME, null, null);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	            if (mSQLiteDatabase != null) {
	                mSQLiteDatabase.close();
	            }
	        }
	    }

	    public int updateUserInfoLogin(Bean_User user) {
	    	// Returns 1 for a null user or an exception, and 0 once the update ran without error.
	    	// execSQL reports no row count, so 0 is returned even when no row has id 1.
	    	int row = 1;
	    	if(user!= null){
		    	SQLiteDatabase mSQLiteDatabase = null;
		    	try {
		    		mSQLiteDatabase = mDbHelper.getWritableDatabase();
						// Columns and arguments pair by position: name from userName, sex from
						// userSex, password from birthday, email from userEmail, sub_line from
						// job, sub_station from company, xiaoqu_addr from addr, phone from
						// userMobile, xiaoqu from userHeadImgURL, authType, method from
						// userPassword, user_id from sid. Reorder both lists together.
						String sql = "update " +TABLE_NAME+" set " +
								" "+ NAME + " = ?,"+
								""+ SEX + " = ?,"+
								""+ PASSWORD + " = ?,"+
								""+ EMAIL + " = ?,"+
								""+ SUB_LIN + " = ?,"+
								""+ SUB_STATION + " = ?,"+
								""+ XIAOQUADDR + " = ? "+
								", "+ PHONE + " = ?,"+
								""+ XIAOQUMING + " = ?,"+
								""+ AUTOTYPE + " = ?,"+
								""+ METHOD + " = ?,"+
								""+ USERID + " = ?"+
								" where "+ID+" = 1";
						mSQLiteDatabase.execSQL(sql, new Object [] { user.userName,user.userSex,user.birthday,user.userEmail,user.job,user.company,user.addr,user.userMobile,user.userHeadImgURL,user.authType,user.userPassword,user.sid});
						row = 0;
						UIHelper.printLog("-=-=updateUserInfoLogin====="+user.company);

					} catch (Exception e) {
						row = 1;
						e.printStackTrace();
					} finally {
							
						if(mSQLiteDatabase != null){
							mSQLiteDatabase.close();
						}
					}
		    	}
	    	
	     return  row;
	    }
	    
	    /**
	     * 更新用户密码
	     * @param password
	     */
	    public void updateUserPasss(String password) {
	      
	        SQLiteDatabase mSQLiteDatabase = null;
	        try {
	        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
					// Sets only the method column, the one insert fills from userPassword, and
					// only on the row with id 1.
					String sql = "update " +TABLE_NAME+" "+
							"set "+ METHOD + " = ?"+
							" where "+ID+" = 1";
					mSQLiteDatabase.execSQL(sql, new Object [] {  password });
					
					
				} catch (Exception e) {
					
					e.printStackTrace();
				} finally {
						
					if(mSQLiteDatabase != null){
						mSQLiteDatabase.close();
					}
				}
	       
	    }
	    
	    public void updateLocation(Bean_User user){
	    	if(user!= null){
		    	SQLiteDatabase mSQLiteDatabase = null;
		        try {
		        	mSQLiteDatabase = mDbHelper.getWritableDatabase();
						// Matches by phone, so every row with that phone gets sub_line from job,
						// sub_station from company and xiaoqu from userHeadImgURL. A phone with no
						// row changes nothing.
						String sql = "update " +TABLE_NAME+" set " +
								" "+ SUB_LIN + " = ?,"+
								""+ SUB_STATION + " = ?,"+
								""+ XIAOQUMING + " = ?"+
								" where "+ PHONE + " = ?";
						mSQLiteDatabase.execSQL(sql, new Object [] {  
								user.job,
								user.company,
								user.userHeadImgURL,
								user.userMobile});
						
						
					} catch (Exception e) {
						
						e.printStackTrace();
					} finally {
							
						if(mSQLiteDatabase != null){
							mSQLiteDatabase.close();
						}
					}
		       
	    	}
	    }
	    /**
	     * 修改用户头像
	     * @param URL
	     * @param userMobile
	     */
	    public void updateUserPic(String URL,String userMobile){
	    	if(userMobile!= null){
	    		SQLiteDatabase mSQLiteDatabase = null;
	    		try {
	    			mSQLiteDatabase = mDbHelper.getWritableDatabase();
					// The picture URL goes into the xiaoqu column, the same one insert fills from
					// userHeadImgURL.
					String sql = "update " +TABLE_NAME+" set " +
							" "+ XIAOQUMING + " = ?"+
							" where "+ PHONE + " = ?";
					mSQLiteDatabase.execSQL(sql, new Object [] {  
							URL,
							userMobile});
					
					
				} catch (Exception e) {
					
					e.printStackTrace();
				} finally {
						
					if(mSQLiteDatabase != null){
						mSQLiteDatabase.close();
					}
				}
	    		
	    	}
	    }
	    /**
	     * 通过手机查询
	     * @param userMobile 手机号
	     * @return
	     */
	    public Bean_User selectUserByPhone(String userMobile) {
	        // Starts as an empty bean, so a failed query returns a bean with default fields rather
	        // than null.
	        Bean_User user = new Bean_User();
	        SQLiteDatabase mSQLiteDatabase = null;
	        Cursor cursor = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getReadableDatabase();
	            StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select * from ");
	            selectSql.append(TABLE_NAME);
	            selectSql.append(" where ");
	            selectSql.append(PHONE);
	            // The phone is used as a like pattern: without % or _ it matches the whole value,
	            // and % or _ in the input act as wildcards.
	            selectSql.append(" like ?");

				cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), new String[] { userMobile });
				
				// When several rows match, getUserFromCursor keeps the last one.
				user = getUserFromCursor(cursor);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	if(cursor != null){
	        		cursor.close();
				}
	        	if (mSQLiteDatabase != null) {
	        		mSQLiteDatabase.close();
	        	}
	        }
	        return user;
	    }
	    /**
	     * 查询全部手机号
	     * 
	     * @return
	     */
	    public List<String> selectAllPhone() {
	    	List<String> list = new ArrayList<String>();
	        SQLiteDatabase mSQLiteDatabase = null;
	        Cursor cursor = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getReadableDatabase();
	            StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select * from ");
	            selectSql.append(TABLE_NAME);

				cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), null);
				// Collects the phone column of each row in cursor order; a row whose phone is NULL
				// adds a null entry.
				list = getPhoneListFromCursor(cursor);
	        } catch (Exception e) {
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
	    public List<Bean_User> selectAllUser() {
	    	List<Bean_User> list = new ArrayList<Bean_User>();
	        SQLiteDatabase mSQLiteDatabase = null;
	        Cursor cursor = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getReadableDatabase();
	            StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select * from ");
	            selectSql.append(TABLE_NAME);

				cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), null);
				// Each row becomes its own bean, with the partial field set that
				// getUserListFromCursor fills.
				list = getUserListFromCursor(cursor);
	        } catch (Exception e) {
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
	     * 查询一个
	     * 
	     * @return
	     */
	    public Bean_User selectOneAllUser() {
	    	// Null only when the query throws before getUserFromCursor returns; an empty table
	    	// gives a bean with default fields.
	    	Bean_User user = null;
	    	SQLiteDatabase mSQLiteDatabase = null;
	        Cursor cursor = null;
	        try {
	            mSQLiteDatabase = mDbHelper.getReadableDatabase();
	            StringBuilder selectSql = new StringBuilder();
	            selectSql.append("select * from ");
	            selectSql.append(TABLE_NAME);

				cursor = mSQLiteDatabase.rawQuery(selectSql.toString(), null);
				user =getUserFromCursor(cursor);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	if(cursor != null){
	        		cursor.close();
	        	}
	        	if (mSQLiteDatabase != null) {
	        		mSQLiteDatabase.close();
	        	}
	        }
	        return user;
	    }


	    /**
	     * Returns 0 for a null cursor instead of throwing.
	     */
	    private int getCountFromCursor(Cursor cursor) {
	        int count = 0;
	        if (cursor != null) {
	            count = cursor.getCount();
	        }
	        return count;
	    }
	    
	    private List<String> getPhoneListFromCursor(Cursor cursor) {
	    	List<String> list =new ArrayList<String>();
	    	if (cursor != null) {
	    		while (cursor.moveToNext()) {
	    			String phone = cursor.getString(cursor
	    					.getColumnIndex(PHONE));
	    			list.add(phone);
	    			
	    		}
	    	}
	    	return list;
	    }
	    /**
	     * Fills fewer fields than getUserFromCursor: job, userHeadImgURL, addr and birthday stay
	     * at the bean's defaults, and the method column goes into userPassword.
	     */
	    private List<Bean_User> getUserListFromCursor(Cursor cursor) {
	    	List<Bean_User> ulist =new ArrayList<Bean_User>();
	    	if (cursor != null) {
	    		while (cursor.moveToNext()) {
	    			Bean_User user = new Bean_User();
	    			
	    			
	    			user.userMobile = cursor.getString(cursor
	    					.getColumnIndex(PHONE));
	    			user.userPassword = cursor.getString(cursor
	    					.getColumnIndex(METHOD));
	    			user.userName= cursor.getString(cursor
	    					.getColumnIndex(NAME));
	    			user.userEmail= cursor.getString(cursor
	    					.getColumnIndex(EMAIL));
	    			user.userSex= (int) cursor.getDouble(cursor
	    					.getColumnIndex(SEX));
	    			user.company= cursor.getString(cursor
	    					.getColumnIndex(SUB_STATION));
	    			
	    			user.sid= cursor.getInt(cursor
	    					.getColumnIndex(USERID));
	    			user.authType= cursor.getInt(cursor
	    					.getColumnIndex(AUTOTYPE));

		    		UIHelper.printLog("=----getUserListFromCursor-----"+user.userMobile+"::"+user.company);
		    		ulist.add(user);
	    		}
	    	}
	    	return ulist;
	    }
	    
	    /**
	     * Reads every row into the same bean, so each row overwrites the one before and the last
	     * row wins; no rows or a null cursor leave a fresh bean with default fields. Both this
	     * manager and mDbHelper are locked while reading.
	     */
	    private synchronized Bean_User getUserFromCursor(Cursor cursor) {
	    	Bean_User user = new Bean_User();
	        synchronized (mDbHelper) {
	         
	            if (cursor == null) {
	            	return user;
	            }
	        
	            while (cursor.moveToNext()) {
	                user.userMobile = cursor.getString(cursor
	                        .getColumnIndex(PHONE));
	                user.userName= cursor.getString(cursor
	                        .getColumnIndex(NAME));
	                user.userEmail= cursor.getString(cursor
	                        .getColumnIndex(EMAIL));
	                user.userSex= (int) cursor.getDouble(cursor
	                        .getColumnIndex(SEX));
	                user.job= cursor.getString(cursor
	                        .getColumnIndex(SUB_LIN));
	                user.company= cursor.getString(cursor
	                        .getColumnIndex(SUB_STATION));
	                user.userHeadImgURL= cursor.getString(cursor
	                        .getColumnIndex(XIAOQUMING));
	                user.addr= cursor.getString(cursor
	                        .getColumnIndex(XIAOQUADDR));
	                // The method column, written from userPassword, lands in user.method here.
	                user.method= cursor.getString(cursor
	                        .getColumnIndex(METHOD));
	                // The password column, written from birthday, is read back into birthday.
	                user.birthday= cursor.getString(cursor
	                        .getColumnIndex(PASSWORD));
	                
	                user.sid= cursor.getInt(cursor
	                        .getColumnIndex(USERID));
	                user.authType= cursor.getInt(cursor
	                        .getColumnIndex(AUTOTYPE));
	                int Buttonid = cursor.getInt(cursor
	                        .getColumnIndex(ID));

	            	
	            }
	        }
	        return user;
	    }

	    
}
