/*
 * Stores and reads advert attributes keyed by package name in the SQLite table that
 * ApplicationOpenHelper creates, and builds ApplicationInfos beans directly from Advert or
 * RecommendItem objects. Each instance method opens its own handle into the shared db field and
 * closes it before returning. insert writes a row and then calls query, which turns matching rows
 * back into a bean. isQuery only checks whether a row exists, and delete removes rows.
 */
package com.selnovio.plat.alibs.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravatro.utilmy.RecommendItem;
import com.selnovio.plat.alibs.bean.Advert;
import com.selnovio.plat.alibs.bean.ApplicationInfos;

/**
 * 初始化程序名称的添加与删除操作
 *
 *
 */
public class ApplicationNameDao {

	/**
	 * Each instance method reassigns this and closes it before returning, so it holds no open
	 * handle between calls.
	 */
	private SQLiteDatabase db;
	private ApplicationOpenHelper applicationOpenHelper;

	public ApplicationNameDao(Context context) {
		applicationOpenHelper = new ApplicationOpenHelper(context);
	}

	public void insert(Advert ad) {
		db = applicationOpenHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("packagename", ad.getPackagename());

		values.put("adtypes", ad.getAdtypes());
		values.put("adtype", ad.getAdtype());
		values.put("srctype", ad.getSrctype());

		values.put("type", ad.getType());
		// A click type above 1 stores adid as "0", which query later reads back as 0 rather than
		// the advert's id.
		if(ad.getClicktype()>1){
			values.put("adid", "0");
		}else{
			values.put("adid", ad.getAdid());
		}
		
		
		values.put("adsdkid", ad.getAdsdkid());
		values.put("adpt", ad.getAdpt());
		
		// 添加广告联盟id
		
		if (ad.getAdlibid() != null && ad.getAdlibid().matches("\\d+")) {
			// Only an all-digit adlibid is stored as a number: "12" becomes 12, while null, empty
			// or "a1" take the else branch and store 3.
			values.put("adlibid", Integer.parseInt(ad.getAdlibid()));
		} else{
			values.put("adlibid", 3);
		}
		values.put("adan", ad.getAdan());

		// Rows are appended without checking for an existing packagename, so one package can gain
		// several rows.
		db.insert(ApplicationOpenHelper.DATABASE_TALE_NAME, null, values);
		db.close();
		// This reopens the database after the close above, and the returned bean is discarded.
		query(ad.getPackagename());
	}

	/**
	 * Removes every row whose packagename matches, not just the first.
	 */
	public void delete(String packagename) {
		db = applicationOpenHelper.getWritableDatabase();
		db.delete(ApplicationOpenHelper.DATABASE_TALE_NAME, "packagename=?",
				new String[] { packagename });
		db.close();
	}

	/**
	 * Returns null when no row matches. Otherwise it fills one bean, and with duplicate rows each
	 * pass of the loop overwrites it, so the last row read wins. Numeric fields are stored as text
	 * and parsed back with Integer.parseInt.
	 */
	public ApplicationInfos query(String packagename) {
		ApplicationInfos applicationInfos = null;
		db = applicationOpenHelper.getReadableDatabase();

		Cursor cursor = db.query(ApplicationOpenHelper.DATABASE_TALE_NAME,
				new String[] { "packagename", "adtypes", "adtype", "srctype",
						"type", "adid", "adsdkid", "adpt", "adlibid", "adan" },
				"packagename=?", new String[] { packagename }, null, null, null);
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return applicationInfos;
		} else {
			applicationInfos = new ApplicationInfos();
			while (cursor.moveToNext()) {

				applicationInfos.setAdtypes(cursor.getString(cursor
						.getColumnIndex("adtypes")));
				applicationInfos.setAdtype(Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("adtype"))));
				applicationInfos.setSrctype(Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("srctype"))));

				applicationInfos.setType(Integer.parseInt(cursor
						.getString(cursor.getColumnIndex("type"))));

				applicationInfos.setAdid(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("adid"))));
				applicationInfos.setAdsdkid(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("adsdkid"))));
				applicationInfos.setAdlibid(Integer.parseInt(cursor.getString(cursor
						.getColumnIndex("adlibid"))));
				applicationInfos.setAdpt(cursor.getString(cursor
						.getColumnIndex("adpt")));

				applicationInfos
						.setAdan(cursor.getString(cursor.getColumnIndex("adan")));
			}
			cursor.close();
			db.close();
			return applicationInfos;
		}

	}

	/**
	 * 查询是否已存在 true 为已存在 false 其他
	 */
	public Boolean isQuery(String packagename) {
		db = applicationOpenHelper.getReadableDatabase();
		Cursor cursor = db.query(ApplicationOpenHelper.DATABASE_TALE_NAME,
				new String[] { "packagename" }, "packagename=?",
				new String[] { packagename }, null, null, null);
		// A count of one or more means the package is already stored.
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return false;
		} else {
			cursor.close();
			db.close();
			return true;
		}

	}
	/**
	 * 初始化存储bean
	 */
	public static ApplicationInfos getApplicationInfos(Advert ad){
		// Unlike insert, no default adlibid of 3 is applied here, so an empty or missing adlibid
		// leaves the bean's value unset.
		if(ad == null){
			return null;
		}
		ApplicationInfos applicationInfos = new ApplicationInfos();
		try{
			applicationInfos.setSrctype(ad.getSrctype());
			applicationInfos.setAdpt(ad.getAdpt());
			applicationInfos.setAdtype(ad.getAdtype());
			applicationInfos.setAdtypes(ad.getAdtypes());
			applicationInfos.setType(ad.getType());
			applicationInfos.setAdid(ad.getAdid());
			applicationInfos.setAdsdkid(ad.getAdsdkid());
			applicationInfos.setAdds(ad.getAdds());
			applicationInfos.setAddl(ad.getAddl());
			applicationInfos.setAdcl(ad.getAdcl());
			applicationInfos.setAdan(ad.getAdan());    
			
			if(ad.getAdlibid() != null && !"".equals(ad.getAdlibid())){
				applicationInfos.setAdlibid(Integer.parseInt(ad.getAdlibid()));
			}
			
			
		}catch(Exception e){
			// A failure, such as a non-numeric adlibid, is printed, and the partly filled bean is
			// still returned.
			e.printStackTrace();
			
		}
		
		return applicationInfos;
	}
	public static ApplicationInfos getApplicationInfos(RecommendItem ad){
		ApplicationInfos applicationInfos = new ApplicationInfos();
		
		try{
			// ItemId is parsed first inside the same try, so a non-numeric ItemId skips every
			// later setter and an empty bean comes back. A null ad ends the same way.
			applicationInfos.setAdlibid(Integer.parseInt(ad.ItemId));
			applicationInfos.setAdpt(ad.adpt);
			applicationInfos.setAdtype(ad.adtype);
			applicationInfos.setSrctype(ad.srctype);
			applicationInfos.setAdtypes(ad.adtypes);
			applicationInfos.setType(ad.type);
			applicationInfos.setAdid(ad.adid);
			applicationInfos.setAdsdkid(ad.adsdkid);
			applicationInfos.setAdds(ad.adds);
			applicationInfos.setAddl(ad.addl);
			applicationInfos.setAdcl(ad.adcl);
			applicationInfos.setAdan(ad.adan);        
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return applicationInfos;
	}
}
