/*
 * Passes ImportManager the MySQL-family import settings: the type name TEXT, the number 1000, and
 * integer and double mergers that name INT and DOUBLE.
 */
package com.intellij.database.dialects.mysqlbase;

import com.intellij.database.Dbms;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.TypeMerger;

public final class MysqlBaseImportManager extends ImportManager {
  public MysqlBaseImportManager(Dbms dbms) {
    super(dbms, "TEXT", 1000,
          new TypeMerger.IntegerMerger("INT"),
          new TypeMerger.DoubleMerger("DOUBLE"));
  }
}
