/*
 * Creates and queries the app's local SQLite database. The TABLES map pairs each table name with
 * its column list; onCreate builds every table from it and then fills the state table from STATES.
 * Readers return cursors that these methods never close, and several readers are only other names
 * for getAllRows or getRowsWhere. Every read or write opens the database again through
 * getReadableDatabase or getWritableDatabase.
 */
package com.norvalia.HelperLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's local SQLite tables. Every query returns a cursor (empty when nothing matches).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "evrera.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, which only reruns onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String DB_CONFIG_KEY = "DBConfig";
    public static final String CONFIG_TABLE = "ConfigTable";
    public static final String USER_TABLE = "UserTable";
    public static final String THEME_TABLE = "ThemeTable";
    public static final String LOGIN_TABLE = "LoginTable";
    public static final String TABLE_SERVICES = "ServiceTable";
    public static final String TABLE_STATE = "StateTable";
    /**
     * Another name for StateTable.
     */
    public static final String STATE_TABLE = TABLE_STATE;
    public static final String TABLE_BANK = "BankTable";
    /**
     * tableBankList and RECIPIENT_TABLE also name BankTable, so bank and recipient rows go into
     * one table.
     */
    public static final String tableBankList = TABLE_BANK;
    public static final String RECIPIENT_TABLE = TABLE_BANK;
    public static final String proofTypeTable = "ProofTypeTable";

    /** The states the sender enrol form offers, by id. */
    private static final String[] STATES = {"Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh",
            "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli and Daman and Diu", "Delhi", "Goa",
            "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Ladakh",
            "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha",
            "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh",
            "Uttarakhand", "West Bengal"};

    /**
     * Maps each table name to its column definitions. LinkedHashMap keeps the order of the puts,
     * so onCreate creates the tables in the order listed here.
     */
    private static final Map<String, String> TABLES = new LinkedHashMap<>();

    static {
        TABLES.put(CONFIG_TABLE, "ConfigKey TEXT PRIMARY KEY, ConfigValue INTEGER");
        TABLES.put(USER_TABLE, "UserID TEXT, Password TEXT");
        TABLES.put(THEME_TABLE, "Themename TEXT");
        TABLES.put(LOGIN_TABLE, "MobileNumber TEXT");
        TABLES.put(TABLE_SERVICES, "ServiceID TEXT, ServiceName TEXT, SMSCode TEXT, ServiceType TEXT, "
                + "ServiceMode TEXT, UBServices INTEGER");
        // onCreate fills StateID with values 1 to 36, one for each entry of STATES.
        TABLES.put(TABLE_STATE, "StateID INTEGER, StateName TEXT");
        TABLES.put(TABLE_BANK, "BankID TEXT, BankCode TEXT, BankName TEXT, IFSCStatus INTEGER, Channels INTEGER, "
                + "Verifications INTEGER, MasterIFSC TEXT");
        TABLES.put(proofTypeTable, "ID INTEGER, ProofName TEXT");
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (Map.Entry<String, String> table : TABLES.entrySet()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table.getKey() + " (" + table.getValue() + ")");
        }
        // Each StateID is the array index plus one. For example, "Andaman and Nicobar Islands"
        // gets 1 and "West Bengal" gets 36.
        for (int i = 0; i < STATES.length; i++) {
            db.execSQL("INSERT INTO " + TABLE_STATE + " (StateID, StateName) VALUES (?, ?)", new Object[]{i + 1, STATES[i]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * The column list is looked up in TABLES, so the name must be a key there. Any other name
     * yields the text "null" as the column list, and execSQL throws.
     */
    public void createTable(String table) {
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + TABLES.get(table) + ")");
    }

    /**
     * ConfigKey is the primary key and CONFLICT_REPLACE is set, so writing a key that already
     * exists replaces its value instead of adding a second row.
     */
    public void setConfig(String key, int value) {
        ContentValues values = new ContentValues();
        values.put("ConfigKey", key);
        values.put("ConfigValue", value);
        getWritableDatabase().insertWithOnConflict(CONFIG_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * All columns and all rows, in no set order; the cursor is empty when the table has no rows.
     */
    public Cursor getAllRows(String table) {
        return getReadableDatabase().query(table, null, null, null, null, null, null);
    }

    /**
     * getData, getTableData and queryTable all read the whole table through getAllRows.
     */
    public Cursor getData(String table) {
        return getAllRows(table);
    }

    /**
     * The column name is joined into the SQL, while the value is bound through the ? placeholder
     * and matched by equality.
     */
    public Cursor getRowsWhere(String table, String column, String value) {
        return getReadableDatabase().query(table, null, column + " = ?", new String[]{value}, null, null, null);
    }

    public Cursor getData(String table, String column, String value) {
        return getRowsWhere(table, column, value);
    }

    public Cursor getTableData(String table) {
        return getAllRows(table);
    }

    public Cursor queryTable(String table) {
        return getAllRows(table);
    }

    /**
     * Each bean becomes one new row, and no earlier rows are removed, so calling this twice stores
     * each bank twice unless clearTable runs first.
     */
    public void insertBankList(String table, java.util.ArrayList<com.norvalia.AppSession.BankListBean> banks) {
        SQLiteDatabase db = getWritableDatabase();
        for (com.norvalia.AppSession.BankListBean bank : banks) {
            ContentValues values = new ContentValues();
            values.put("BankID", bank.getBankId());
            values.put("BankCode", bank.getBankCode());
            values.put("BankName", bank.getBankName());
            // The bean's bank type is stored in the IFSCStatus column.
            values.put("IFSCStatus", bank.getBankType());
            values.put("Channels", bank.getChannels());
            // SQLite has no boolean type, so the verified flag is stored as 1 or 0.
            values.put("Verifications", bank.isVerified() ? 1 : 0);
            values.put("MasterIFSC", bank.getIfsc());
            db.insert(table, null, values);
        }
    }

    /**
     * A null where clause deletes every row but keeps the table.
     */
    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    /**
     * UserID has no unique constraint, so each call adds another row.
     */
    public void insertUser(String userId, String password) {
        ContentValues values = new ContentValues();
        values.put("UserID", userId);
        values.put("Password", password);
        getWritableDatabase().insert(USER_TABLE, null, values);
    }
}
