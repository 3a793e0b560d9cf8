package com.lanmetra.sdahymnbeta;

import android.database.Cursor;

public class Utility {

	public Utility() {
	}

	/**
	 * Gets the value of the column
	 * @param cur
	 * @param ColumnName
	 * @return blank if column is not found else returns the value
	 */
	public static String GetColumnValue(Cursor cur, String ColumnName){
		String ret = "";
		try{
			// Unknown column gives index -1, which throws and yields blank; a NULL value returns
			// null.
			ret = cur.getString(cur.getColumnIndex(ColumnName));
		}catch(Exception exc){
			/* Trap the error. Do nothing. Return Blank */
		}
		return ret;
	}
}
