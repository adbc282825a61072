package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The SQLite meta-model, as the facade hands it out.
 */
public final class SqliteMetaModel {
  public static final BasicMetaModel<SqliteModel> MODEL = SqliteImplModel.META;

  private SqliteMetaModel() {
  }
}
