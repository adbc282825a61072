package com.intellij.database.dialects.generic;

import com.intellij.database.Dbms;
import com.intellij.database.dbimport.ImportManager;
import com.intellij.database.dbimport.TypeMerger;

/**
 * The importer of a DBMS that has none of its own: {@link ImportManager#of} falls back to the one registered for the
 * unknown DBMS. One record a statement; new columns take plain SQL types.
 */
public final class GenericImportManager extends ImportManager {
  public GenericImportManager(Dbms dbms) {
    super(dbms, "TEXT", 1,
          new TypeMerger.IntegerMerger("INTEGER"),
          new TypeMerger.DoubleMerger("DOUBLE PRECISION"));
  }
}
