// Stand-in for the JDBA library's DBSchemaAccessDeniedException: the server refused access to a schema or database.
package com.intellij.database.remote.jdba.exceptions;

import java.sql.SQLException;

public class DBSchemaAccessDeniedException extends DBException {
  public DBSchemaAccessDeniedException(SQLException cause, String queryText) {
    super(cause.getMessage(), cause, queryText);
  }
}
