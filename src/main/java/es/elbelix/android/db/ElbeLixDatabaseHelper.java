/*
 * Keeps a local SQLite database with a user table and a parameter/value configuration table.
 * onCreate builds both tables at the current schema and seeds the personal-data consent parameter
 * with "0". onUpgrade adds the columns missing from older schemas, then makes sure the
 * configuration table and its seed row exist. insertParameterInConfiguration relies on
 * searchParameterInConfiguration to count existing rows, so it inserts a parameter only when it is
 * absent.
 */
package es.elbelix.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ElbeLixDatabaseHelper extends SQLiteOpenHelper {
  private static final String DATABASE_NAME = "salud_informa";
  /**
   * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each new column
   * needs a matching oldVersion check there as well as a place in onCreate.
   */
  private static final int DATABASE_VERSION = 4;

  public static final String TABLE_USUARIO = "usuario";
  public static final String TABLE_CONFIGURATION = "configuration";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_VALUE = "value";
  public static final String COLUMN_PARAMETER = "parameter";
  public static final String COLUMN_NOMBRE = "nombre";
  public static final String COLUMN_NUM_DOCUMENTO = "num_documento";
  public static final String COLUMN_CIA = "cia";
  public static final String COLUMN_FECHA_NACIMIENTO = "fecha_nacimiento";
  public static final String COLUMN_PIN = "pin";
  public static final String COLUMN_RECORDAR_PIN = "recordar_pin";
  public static final String COLUMN_JWT = "jwt";
  public static final String COLUMN_SEXO = "sexo";

  public static final String CONFIGURATION_PARAMETER_DATOS_PERSONALES = "consentimientoDatosPersonales";

  /**
   * Takes the parameter name as its single bind argument and yields only the value column.
   */
  public static final String CONFIGURATION_QUERY_SELECT_VALUE = "SELECT value FROM configuration " +
          "WHERE parameter=?";

  /**
   * IF NOT EXISTS lets onUpgrade run this on every upgrade, including from schemas that already
   * have the table.
   */
  private static final String DATABASE_CREATE_CONFIGURATION = "CREATE TABLE IF NOT EXISTS " +
          TABLE_CONFIGURATION + " (" + COLUMN_PARAMETER
          + " TEXT PRIMARY KEY, " + COLUMN_VALUE + " TEXT)";

  private static final String DATABASE_ALTER_PIN1 = "ALTER TABLE " + TABLE_USUARIO + " ADD COLUMN "
          + COLUMN_PIN + " TEXT";

  /**
   * The CHECK limits the column to the two strings, and the default fills rows that already exist
   * when the column is added.
   */
  private static final String DATABASE_ALTER_PIN2 = "ALTER TABLE " + TABLE_USUARIO + " ADD COLUMN "
          + COLUMN_RECORDAR_PIN + " TEXT CHECK (" + COLUMN_RECORDAR_PIN + " IN ('FALSE', 'TRUE')) "
          + "DEFAULT 'FALSE'";
  
  private static final String DATABASE_ALTER_JWT = "ALTER TABLE " + TABLE_USUARIO + " ADD COLUMN "
          + COLUMN_JWT + " TEXT";
  
  private static final String DATABASE_ALTER_SEXO = "ALTER TABLE " + TABLE_USUARIO + " ADD COLUMN "
          + COLUMN_SEXO + " TEXT";

  public ElbeLixDatabaseHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Already includes every column the ALTER statements add, so a fresh install at version 4
    // never goes through onUpgrade.
    db.execSQL("CREATE TABLE " + TABLE_USUARIO + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_NOMBRE + " TEXT, "
            + COLUMN_CIA + " TEXT, "
            + COLUMN_NUM_DOCUMENTO + " TEXT, "
            + COLUMN_FECHA_NACIMIENTO + " TEXT, "
            + COLUMN_PIN + " TEXT, "
            + COLUMN_RECORDAR_PIN + "\tTEXT CHECK (" + COLUMN_RECORDAR_PIN + " IN ('FALSE', 'TRUE')) DEFAULT 'FALSE', "
            + COLUMN_JWT + "\tTEXT, "
            + COLUMN_SEXO + " TEXT)");

    db.execSQL(DATABASE_CREATE_CONFIGURATION);
    insertParameterInConfiguration(db, CONFIGURATION_PARAMETER_DATOS_PERSONALES, "0");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // The checks are cumulative, not else-if: upgrading from 1 to 4 runs all three blocks and adds
    // pin, recordar_pin, jwt and sexo in that order. The version guards matter because adding a
    // column that already exists fails.
    if (oldVersion < 2) {
      db.execSQL(DATABASE_ALTER_PIN1);
      db.execSQL(DATABASE_ALTER_PIN2);
    }

    if (oldVersion < 3) {
      db.execSQL(DATABASE_ALTER_JWT);
    }

    if (oldVersion < 4) {
      db.execSQL(DATABASE_ALTER_SEXO);
    }

    // Runs for any old version; creation is skipped if the table exists and the insert is skipped
    // if the row exists, so a stored consent value survives.
    db.execSQL(DATABASE_CREATE_CONFIGURATION);

    insertParameterInConfiguration(db, CONFIGURATION_PARAMETER_DATOS_PERSONALES, "0");

  }

  /**
   * Counts rows with that parameter, bound as an argument rather than concatenated; since
   * parameter is the primary key the result is 0 or 1. The finally block closes the cursor even if
   * reading fails.
   */
  public int searchParameterInConfiguration(SQLiteDatabase sqLiteDatabase, String parameter){
    String countQuery = "select count(*) from " + TABLE_CONFIGURATION + " WHERE " + COLUMN_PARAMETER + "= ?";
    Cursor cursor = null;
    try {
      cursor = sqLiteDatabase.rawQuery(countQuery, new String[]{parameter});
      if (!cursor.moveToFirst()) return 0;
      return cursor.getInt(0);
    } finally {
      if(cursor!=null)
        cursor.close();
    }
  }

  /**
   * Never overwrites an existing value, so reseeding "0" on every upgrade keeps whatever value was
   * stored before. The insert's result is not checked.
   */
  public void insertParameterInConfiguration(SQLiteDatabase db, String parameter, String value){
    int countParameter = searchParameterInConfiguration(db, parameter);
    if(countParameter == 0){
      ContentValues values = new ContentValues();
      values.put(COLUMN_PARAMETER, parameter);
      values.put(COLUMN_VALUE, value);
      db.insert(TABLE_CONFIGURATION, null, values);
    }
  }
}
