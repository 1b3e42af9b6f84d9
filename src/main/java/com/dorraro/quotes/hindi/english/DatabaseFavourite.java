/*
 * SQLiteOpenHelper for the favourite database, which holds saved statuses in favourite_table and
 * matches them by s_id. addfavourite checks for an existing s_id before inserting and returns a
 * message for either outcome. deleteContact and checkExistFavouriteSMS also match on s_id, and
 * getAllContacts hands back an open cursor.
 */
package com.dorraro.quotes.hindi.english;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseFavourite extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;    
    private static final String DATABASE_NAME = "favourite";
    
	public DatabaseFavourite(Context context) {
		 super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	     
	}

	//Creating Tables in Database
    @Override
    public void onCreate(SQLiteDatabase db) {  	
    	// The table name is the database name plus _table; s_id is an integer column, but every
    	// query here passes its string form.
    	String CREATE_CONTACTS_TABLE = "create table " + DATABASE_NAME + "_table(id integer primary key" + " ,s_id integer" + " ,s_cid text" + " ,s_date text" + ",s_hindi text" + ",like text"+ ",s_hen text)";    	
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
        // Upgrading drops all saved favourites.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_NAME + "_table");
     
        onCreate(db);
    }
   //Adding Records to Tables 
    public String addfavourite(String s_id ,String s_cid,String s_date,String s_hindi,String like,String s_hen) {
    	
    	String selectQuery = "SELECT  * FROM " + DATABASE_NAME + "_table where s_id=?"; 
    	Cursor c;
    	String msg; 
    	
    	SQLiteDatabase db = this.getWritableDatabase();
    	c =  db.rawQuery(selectQuery, new String[]{String.valueOf(s_id)});
    	// A matching s_id means nothing is inserted, so this method stores each status at most
    	// once.
    	if(c.moveToFirst()){ 
    		msg = "Status is Already Favourite";
    		c.close();   		  		
    	}
    	else 
    	{
    		c.close();
    		// The helper caches its open database, so db1 is the same connection as db, and
    		// closing it closes both.
    		SQLiteDatabase db1 = this.getWritableDatabase();    		
        	ContentValues values = new ContentValues();
            values.put("s_id", s_id);
            values.put("s_cid", s_cid);
            values.put("s_date", s_date);
            values.put("s_hindi", s_hindi);
            values.put("like", like);
            values.put("s_hen", s_hen);

   
            // Inserting Row        
            db1.insert(DATABASE_NAME + "_table", null, values);
            db1.close(); // Closing database connection
            msg = "Status is Added to Favourite";
    	} 
    	return msg;
    	 
    } 
  
    /**
     * The caller must close the cursor; Category also closes the helper after counting.
     */
    public Cursor getAllContacts() {
        String selectQuery = "SELECT  * FROM " + DATABASE_NAME + "_table";     
        SQLiteDatabase db1 = this.getWritableDatabase();
    	return db1.rawQuery(selectQuery, null);   
        // return contact list 
    	
    }
    
    public void deleteContact(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that s_id; an unknown id deletes nothing.
        db.delete(DATABASE_NAME + "_table", "s_id = ?", new String[]{String.valueOf(id)});
        db.close();
    }
    
    public boolean checkExistFavouriteSMS(String id) {
        Boolean exists = false;
        String selectQuery = "SELECT * FROM " + DATABASE_NAME + "_table" + " WHERE s_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        // Any matching row makes this true; the cursor is closed before returning.
        if (c.moveToFirst()) {
            exists = true;
        }
        c.close();
        return exists;
    }

}
