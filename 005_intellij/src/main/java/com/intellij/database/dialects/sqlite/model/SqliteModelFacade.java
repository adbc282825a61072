/*
 * Supplies the SQLite pieces of the generic database model layer for the Dbms passed to the
 * constructor: a shared meta model constant, plus a description service and a model helper.
 */
package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

public final class SqliteModelFacade extends ModelFacade {
  public SqliteModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  public @NotNull BasicMetaModel<SqliteModel> getMetaModel() {
    return SqliteMetaModel.MODEL;
  }

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    // A new service object is built on each call, unlike the meta model, which is one shared
    // constant.
    return new SqliteDescriptionService();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return new SqliteModelHelper();
  }
}
