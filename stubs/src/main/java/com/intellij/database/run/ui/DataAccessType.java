// Stand-in for the data grid plug-in's DataAccessType: a grid's data as read from the database, or with the user's edits.
package com.intellij.database.run.ui;

public enum DataAccessType {
  DATABASE_DATA, DATA_WITH_MUTATIONS
}
