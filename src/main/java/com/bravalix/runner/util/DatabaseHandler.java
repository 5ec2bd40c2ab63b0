/*
 * Stores per-level progress in one SQLite table, levels, with columns for chapter, level number,
 * locked flag, nuts, bolts, distance and energy. When the database is first created, the table is
 * filled from the levels.xml asset, which XMLLevelHandler parses. onUpgrade and reload rebuild the
 * table the same way and then unlock again every level that was unlocked before. Rows are found by
 * the chapter and level number pair, not by id. Most operations come in two forms: one opens the
 * database itself, the other takes an SQLiteDatabase, which onCreate and onUpgrade must use
 * because calling getWritableDatabase inside them throws.
 */
package com.bravalix.runner.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravalix.runner.scene.game.Level;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.util.StreamUtils;
import org.andengine.util.debug.Debug;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DatabaseHandler extends SQLiteOpenHelper {
	 
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
 
    // Database Name
    public static final String DATABASE_NAME = "WelveRixDB";
 
    // Levels table name
    private static final String TABLE_LEVELS = "levels";
    
    /**
     * Kept only to reach the assets in onCreate, which receives no Context of its own.
     */
    private Context context;
     
    // Levels table column names
    private static final String KEY_ID = "id";
    private static final String KEY_CHAPTER = "chapter";
    private static final String KEY_NUMBER = "levelNo";
    private static final String KEY_LOCKED = "locked";
    private static final String KEY_NUTS = "nuts";
    private static final String KEY_BOLTS = "bolts";
    private static final String KEY_DISTANCE = "distance";
    private static final String KEY_ENERGY = "energy";
 
    public DatabaseHandler(Context pContext) {
        super(pContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = pContext;
    }     
    
 
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so numbers come back as strings and are parsed with
        // Integer.parseInt. The id is INTEGER PRIMARY KEY, an alias for the rowid that SQLite
        // assigns on insert.
        String CREATE_LEVELS_TABLE = "CREATE TABLE " + TABLE_LEVELS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CHAPTER + " TEXT,"
                + KEY_NUMBER + " TEXT," + KEY_LOCKED + " TEXT,"
                + KEY_NUTS + " TEXT," + KEY_BOLTS + " TEXT,"
                + KEY_DISTANCE + " TEXT," + KEY_ENERGY + " TEXT" + ")";
        db.execSQL(CREATE_LEVELS_TABLE);
        // If levels.xml cannot be opened or read, the IOException is only logged and the new table
        // stays empty.
        try {
			addLevels(loadLevelsFromAsset(this.context.getAssets(), "levels.xml"), db);
		} catch (IOException e) {
			Debug.e(e);
		}
    }
 
    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Old rows must be read before the drop. Only their locked flag carries over, so nuts,
    	// bolts, distance and energy go back to the asset values. Example: a row for chapter 1,
    	// level 3 that was stored unlocked is reseeded from levels.xml and then unlocked again.
    	ArrayList<Level> oldLevels = getAllLevels(db); 
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);
 
        // Create tables again
        onCreate(db);
        
        for (Level level : oldLevels) {
			if (!level.isLocked()) {
				this.unlockLevel(level.getChapter(), level.getLevelNo(), db);
			}
		}
    }
    
    /**
     * Performs the same rebuild as onUpgrade, on demand, on the writable database. Unlocks
     * survive; all other progress is reset from levels.xml.
     */
    public void reload(){
    	SQLiteDatabase db = this.getWritableDatabase();
    	ArrayList<Level> oldLevels = getAllLevels(db); 
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);
 
        // Create tables again
        onCreate(db);
        
        for (Level level : oldLevels) {
			if (!level.isLocked()) {
				this.unlockLevel(level.getChapter(), level.getLevelNo(), db);
			}
		}
    }
    
    /**
     * Unlike reload, this recreates and reseeds the table without restoring unlocks, so every
     * level takes its locked state from levels.xml.
     */
    public void drop(){
    	SQLiteDatabase db = this.getWritableDatabase();
        // Drop table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LEVELS);
        // Create tables again
        onCreate(db);
    }
    
    /**
     * Removes every row but keeps the table and does not reseed. Afterwards isEmpty is true for
     * every chapter and isLevelLocked reports true for every level.
     */
    public void deleteAll(){
    	this.getWritableDatabase().delete(TABLE_LEVELS, null, null);
    }
 
    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */
 
    // Adding new level
    public void addLevel(Level level) {
        // No id is put, so SQLite assigns the next rowid. Nothing stops a second row with the same
        // chapter and level number; getLevel then reads whichever row the query returns first.
        SQLiteDatabase db = this.getWritableDatabase();
 
        ContentValues values = new ContentValues();
        values.put(KEY_CHAPTER, level.getChapter());
        values.put(KEY_NUMBER, level.getLevelNo());
        // ContentValues stores the boolean as 1 or 0, and the readers turn it back into a flag
        // with getInt(...) > 0.
        values.put(KEY_LOCKED, level.isLocked()); 
        values.put(KEY_NUTS, level.getNuts());
        values.put(KEY_BOLTS, level.getBolts());
        values.put(KEY_DISTANCE, level.getDistance());
        values.put(KEY_ENERGY, level.getEnergy());
        
        // Inserting Row
        db.insert(TABLE_LEVELS, null, values);
    }
    
    // Adding new levels
    private void addLevels(ArrayList<Level> levels, SQLiteDatabase db) {
        // Writes through the given db because it runs from onCreate, where the helper's own
        // database getters cannot be called.
        for (Level level : levels) {
    		ContentValues values = new ContentValues();
            values.put(KEY_CHAPTER, level.getChapter());
            values.put(KEY_NUMBER, level.getLevelNo());
            values.put(KEY_LOCKED, level.isLocked());
            values.put(KEY_NUTS, level.getNuts());
            values.put(KEY_BOLTS, level.getBolts());
            values.put(KEY_DISTANCE, level.getDistance());
            values.put(KEY_ENERGY, level.getEnergy());
            
            // Inserting Row
            db.insert(TABLE_LEVELS, null, values);
		}
    }

 
    // Getting single level
    public Level getLevel(int pChapter, int levelNo) {
    	return getLevel(pChapter, levelNo, this.getReadableDatabase());
    }
    
    /**
     * Expects a matching row, since the reads below assume moveToFirst succeeded. The projection
     * leaves out id, so column 0 here is chapter.
     */
    public Level getLevel(int pChapter, int levelNo, SQLiteDatabase db) {
        Cursor cursor = db.query(TABLE_LEVELS, new String[] {
        		KEY_CHAPTER, KEY_NUMBER, KEY_LOCKED, KEY_NUTS, KEY_BOLTS, KEY_DISTANCE, KEY_ENERGY}, 
        		KEY_CHAPTER + " = ? AND " + KEY_NUMBER + " = ?",
                new String[] { String.valueOf(pChapter), String.valueOf(levelNo) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
 
        Level level = new Level();
        level.setChapter(Integer.parseInt((cursor.getString(0))));
        level.setLevelNo(Integer.parseInt((cursor.getString(1))));
        level.setLocked((cursor.getInt(2)) > 0);
        level.setNuts(Integer.parseInt((cursor.getString(3))));
        level.setBolts(Integer.parseInt((cursor.getString(4))));
        level.setDistance(Integer.parseInt((cursor.getString(5))));
        level.setEnergy(Integer.parseInt((cursor.getString(6))));
        
        cursor.close();
        return level;
    }
 
    /**
     * Used by onUpgrade and reload with their own handle. SELECT * returns columns in table order,
     * so index 0 is id and the fields are read from 1 to 7, one higher than in getLevel.
     */
    private ArrayList<Level> getAllLevels(SQLiteDatabase pDb) {
        ArrayList<Level> levelList = new ArrayList<Level>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LEVELS;
        Cursor cursor = pDb.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Reached only when the table has at least one row; an empty table yields an empty
            // list.
            do {
                Level level = new Level();
                level.setChapter(Integer.parseInt(cursor.getString(1)));
                level.setLevelNo(Integer.parseInt(cursor.getString(2)));
                level.setLocked((cursor.getInt(3)) > 0);
                level.setNuts(Integer.parseInt(cursor.getString(4)));
                level.setBolts(Integer.parseInt(cursor.getString(5)));
                level.setDistance(Integer.parseInt(cursor.getString(6)));
                level.setEnergy(Integer.parseInt(cursor.getString(7)));
                // Adding level to list
                levelList.add(level);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return level list
        return levelList;
    }
    
    public ArrayList<Level> getAllLevels() {
    	return getAllLevels(this.getReadableDatabase());
    }
 
    // Updating single level
    public int updateLevel(Level level) {
    	return updateLevel(level, this.getWritableDatabase());
    }
    
    /**
     * Only the progress columns change, because chapter and level number form the match key.
     * Returns the number of rows updated: 0 when none matches, and more than 1 if duplicate rows
     * exist.
     */
    public int updateLevel(Level level, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put(KEY_LOCKED, level.isLocked());
        values.put(KEY_NUTS, level.getNuts());
        values.put(KEY_BOLTS, level.getBolts());
        values.put(KEY_DISTANCE, level.getDistance());
        values.put(KEY_ENERGY, level.getEnergy());
 
        // updating row
        return db.update(TABLE_LEVELS, values, KEY_CHAPTER + " = ? AND " + KEY_NUMBER + " = ?",
                new String[] { String.valueOf(level.getChapter()), String.valueOf(level.getLevelNo()) });
    }
 
    // Deleting single level
    public void deleteLevel(Level level) {
    	deleteLevel(level, this.getWritableDatabase());
    }
    
    /**
     * Closes db after deleting, so a caller that passed its own handle cannot keep using it.
     * SQLiteOpenHelper opens a new handle on the next getReadableDatabase or getWritableDatabase
     * call.
     */
    public void deleteLevel(Level level, SQLiteDatabase db) {
        db.delete(TABLE_LEVELS, KEY_CHAPTER + " = ? AND " + KEY_NUMBER + " = ?",
                new String[] { String.valueOf(level.getChapter()), String.valueOf(level.getLevelNo()) });
        db.close();
    }
 
 
    // Getting levels Count
    public int getLevelCount(int pChapter) {
    	return getLevelCount(pChapter, this.getReadableDatabase());
    }
    
    /**
     * Counts matching rows by the cursor size. Chapter is stored as TEXT but compared with an
     * integer literal; SQLite applies the column's TEXT affinity to the literal, so chapter 2
     * matches the stored '2'.
     */
    public int getLevelCount(int pChapter, SQLiteDatabase db) {
        String countQuery = "SELECT * FROM " + TABLE_LEVELS + " WHERE "+ KEY_CHAPTER + " = " + pChapter;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount(); 
        cursor.close(); 
        return count;
    }
    
    /**
     * True when the chapter has no rows, for example after deleteAll or when seeding failed.
     */
    public boolean isEmpty(int pChapter) {
    	return getLevelCount(pChapter) <= 0;
    }
    
    public boolean isLevelLocked(int pChapter, int levelNo) {
    	return isLevelLocked(pChapter, levelNo, this.getReadableDatabase());
    }
    
    /**
     * Defaults to locked when no row matches, so an unknown chapter or level number reads as
     * locked instead of failing.
     */
    public boolean isLevelLocked(int pChapter, int levelNo, SQLiteDatabase db) {
    	boolean locked = true;
    	Cursor cursor = db.query(TABLE_LEVELS, new String[] {
        		KEY_LOCKED}, 
        		KEY_CHAPTER + " = ? AND " + KEY_NUMBER + " = ?",
                new String[] { String.valueOf(pChapter), String.valueOf(levelNo) }, null, null, null, null);
    	if (cursor.moveToFirst()) {
    		locked = ((cursor.getInt(0)) > 0);
    	}
    	cursor.close();
    	return locked;
    }
    
    public int unlockLevel(int pChapter, int levelNo) {
    	return unlockLevel(pChapter, levelNo, this.getWritableDatabase());
    }
    
    /**
     * Sets only the locked flag to false and returns how many rows changed; 0 means no such level
     * exists.
     */
    public int unlockLevel(int pChapter, int levelNo, SQLiteDatabase pDb) {
    	ContentValues newValues = new ContentValues();
        newValues.put(KEY_LOCKED, false);
        return pDb.update(TABLE_LEVELS, newValues, KEY_CHAPTER + " = ? AND " + KEY_NUMBER + " = ?",
                new String[] { String.valueOf(pChapter), String.valueOf(levelNo) });
    }
    
    public void print(){
    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_LEVELS + ")", null);
        if (cursor.moveToFirst()) do {Debug.v("col: " + cursor.getString(1));} while (cursor.moveToNext());
        cursor.close();
    }
    
    /**
     * Opens the named asset and hands the stream to loadLevelsFromStream, which closes it.
     */
    private ArrayList<Level> loadLevelsFromAsset(final AssetManager assetManager, final String pAssetPath) throws IOException {
		return this.loadLevelsFromStream(assetManager.open(pAssetPath));
	}
	
	/**
	 * Parses the XML with a SAX reader whose XMLLevelHandler collects levels as events arrive.
	 * Errors in parser setup or in the XML are logged and the still-null list is returned, while
	 * I/O errors during parsing propagate to the caller. The finally block closes the stream in
	 * every case.
	 */
	private ArrayList<Level> loadLevelsFromStream(final InputStream pInputStream) throws IOException {
		ArrayList<Level> parsedLevels = null;
		try {
			/* Create a new SAXParserFactory. */
			final SAXParserFactory spf = SAXParserFactory.newInstance();
	
			/* Create a new SAXParser. */
			final SAXParser sp = spf.newSAXParser();
	
			/* Create a new XMLReader. */
			final XMLReader xr = sp.getXMLReader();
	
			/* Create a new ContentHandler applying the SAX-events. */
			final XMLLevelHandler lvlHandler = new XMLLevelHandler();
			xr.setContentHandler(lvlHandler);
			xr.parse(new InputSource(new BufferedInputStream(pInputStream)));
			parsedLevels = lvlHandler.getLevels();
		} catch (final SAXException se) {
			Debug.e(se);
			return parsedLevels;
		} catch (final ParserConfigurationException pe) {
			Debug.e(pe);
			return parsedLevels;
		} finally {
			StreamUtils.close(pInputStream);
		}
		return parsedLevels;
	}
}
