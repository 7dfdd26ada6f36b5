/*
 * Stores previously used server addresses in a local SQLite table with one text column plus an
 * autoincrement _id. SQLiteOpenHelper creates the table on first open. Login adds an address after
 * a successful connection, lists the addresses in its history dialog and clears them from its
 * menu.
 */
package com.oblebex.tivibu.kumanda;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Dbhelper extends SQLiteOpenHelper{
	
	private static final String DATABASE_NAME="bookmarks.db";
	private static final int DATABASE_VERSION=1;
	
	public static final String TABLE="ips";
	public static final String COL_IP="ip";
	
	public Dbhelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
	@Override
	public void onCreate(SQLiteDatabase db) {		
		String sql="create table " + TABLE + "( _id integer primary key autoincrement, " +
											   COL_IP  + " text not null);";
		
		
		Log.d("DbHelper", "onCreate: " + sql);
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Deletes any existing row with the same address before inserting, so each address appears at
	 * most once. Both statements use the same writable handle.
	 */
	public void ekle(String ip){
		SQLiteDatabase db = this.getWritableDatabase();
		String sql="DELETE FROM " + TABLE + " WHERE " + COL_IP + " = ?";		
		Log.d("DbHelper", "ip sil : " + sql);
		db.execSQL(sql, new Object[]{ip});
		
		ContentValues values=new ContentValues();
		values.put(COL_IP, ip);
		Log.d("DbHelper", "Ip Ekle: " + ip);
		db.insert(TABLE, null, values);
	}
	
	/**
	 * Returns an open cursor sorted by address text, not by insertion order, and the caller is
	 * responsible for closing it.
	 */
	public Cursor Get_Bookmarks(){
		SQLiteDatabase db = this.getReadableDatabase();
		String []columns={"_id", COL_IP };
		return db.query(TABLE, columns, null, null, null, null, COL_IP + " ASC");
	} 
	
	public void temizle(){
		SQLiteDatabase db = this.getWritableDatabase();
		String sql="DELETE FROM " + TABLE + " WHERE " + COL_IP + " != 0";		
		Log.d("DbHelper", "Tabloyu Bosalt : " + sql);
		db.execSQL(sql);
	}
}
