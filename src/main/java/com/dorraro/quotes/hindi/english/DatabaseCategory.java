/*
 * SQLiteOpenHelper for a database whose single table shares the name statusforyou and stores
 * category rows: c_id, c_status, c_url, c_items and c_type, all text, under an integer id. Callers
 * add rows one at a time, test for or look up rows by c_id or c_status, count rows and delete them
 * all. A version change drops the table and recreates it empty.
 */
package com.dorraro.quotes.hindi.english;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseCategory extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;    
    private static final String DATABASE_NAME = "statusforyou";
    
	public DatabaseCategory(Context context) {
		 super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	     
	}

	//Creating Tables in Database
    @Override
    public void onCreate(SQLiteDatabase db) {  	
    	// id is an integer primary key, so SQLite assigns it when addContact leaves it out. c_id
    	// is stored as text; exists puts an int into the SQL, and getStatusID reads the value back
    	// with getInt.
    	String CREATE_CONTACTS_TABLE = "create table " + DATABASE_NAME + "(id integer primary key" + " ,c_id text" + " ,c_status text" + " ,c_url text" + ",c_items text" + ",c_type text)";    	
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
        // Every stored row is lost on upgrade; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME);
     
        onCreate(db);
    }
   //Adding Records to Tables 
    public void addContact(String s_id ,String c_status,String s_url,String items,String type) {
    	// Opens the database, inserts one row and closes it on each call; a repeated c_id is
    	// inserted as another row.
    	SQLiteDatabase db = this.getWritableDatabase();
    	
    	ContentValues values = new ContentValues();
        values.put("c_id", s_id);
        values.put("c_status", c_status);
        values.put("c_url", s_url);
        values.put("c_items", items);
        values.put("c_type", type);
        
        // Inserting Row        
        db.insert(DATABASE_NAME, null, values);
        db.close(); // Closing database connection
    	
    }
  
    public Boolean exists(int s_id) {
    	String selectQuery = "SELECT  * FROM " + DATABASE_NAME + " where c_id=" + s_id; 
    	Cursor c;
    	Boolean ex;
    	
        SQLiteDatabase db = this.getReadableDatabase();
    	c =  db.rawQuery(selectQuery, null);
    	// True when at least one row has that c_id.
    	ex = c.moveToFirst();
    	c.close();
		return ex;
  }
    /**
     * The caller owns the returned cursor and must close it; the database stays open for it.
     */
    public Cursor getAllContacts() {
        String selectQuery = "SELECT  * FROM " + DATABASE_NAME;     
        SQLiteDatabase db = this.getReadableDatabase();
    	return db.rawQuery(selectQuery, null);   
    	// return contact list     
    }
    
    /**
     * Deletes every row and returns the cursor's row count, or 25 when any exception is thrown.
     */
    int removeAllData(){
       try {
    	// Delete all rows
        String selectQuery = "DELETE FROM " + DATABASE_NAME;
        	int i = 0;
        	
	        SQLiteDatabase db = this.getWritableDatabase();
	        Cursor cursor = db.rawQuery(selectQuery, null);
	        i=cursor.getCount();
	        cursor.close();
	        return i;        
       } catch (Exception e) {
		}
       return 25;       
    }
    
    public String getStatusName(String s_id) {
    	String selectQuery = "SELECT  c_status FROM " + DATABASE_NAME +" where c_id=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(s_id)});
        // Uses the first matching row; null when no row has this id.
        String name = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("c_status")) : null;
        cursor.close();
        return name;	
    }
    
    
    public int getStatusID(String status_name) {
    	String selectQuery = "SELECT  c_id FROM " + DATABASE_NAME +" where c_status=?";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(status_name)});
        // c_id is stored as text; getInt converts it to an integer. -1 when no row has this name.
        int id = cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("c_id")) : -1;
        cursor.close();
        return id;
    	
    }
    
    public int getDataCount() {
    	// id is the primary key, so counting distinct ids equals the row count; an empty table
    	// gives 0.
    	String selectQuery = "SELECT COUNT(DISTINCT id) AS NumberOfRecode FROM " + DATABASE_NAME + ";";     
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // The COUNT result is read as a string and parsed back into an int.
        int count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("NumberOfRecode")));
        cursor.close();
        return count;	
    }
    

}
