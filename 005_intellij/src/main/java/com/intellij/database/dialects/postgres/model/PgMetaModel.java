package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The PostgreSQL meta-model, as the facade hands it out.
 */
public final class PgMetaModel {
  public static final BasicMetaModel<PgModel> MODEL = PgImplModel.META;

  private PgMetaModel() {
  }
}
