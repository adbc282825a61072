package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the PostgreSQL meta model.
 */
public final class PgModelFacade extends ModelFacade {
  public PgModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  @NotNull
  public BasicMetaModel<PgModel> getMetaModel() {
    return PgMetaModel.MODEL;
  }
}
