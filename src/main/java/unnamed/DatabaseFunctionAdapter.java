package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Binds a Database and a Query into one function. The argument to apply must be an SQLiteDatabase,
 * or a ClassCastException is thrown.
 */
final class DatabaseFunctionAdapter implements Database.DatabaseFunction {
  private final Database database;
  private final Query query;

  private DatabaseFunctionAdapter(Database database, Query query) {
    this.database = database;
    this.query = query;
  }

  /**
   * Creates a DatabaseFunction that runs the Query on the database.
   */
  public static Database.DatabaseFunction create(Database database, Query query) {
    return new DatabaseFunctionAdapter(database, query);
  }

  /**
   * Delegates to the database with the query and the given SQLiteDatabase.
   */
  @Override
  public Object apply(Object db) {
    return database.runQuery(query, (SQLiteDatabase) db);
  }
}
