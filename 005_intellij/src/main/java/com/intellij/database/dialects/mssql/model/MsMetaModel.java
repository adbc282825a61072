package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The SQL Server meta-model, as the facade hands it out.
 */
public final class MsMetaModel {
  public static final BasicMetaModel<MsModel> MODEL = MsImplModel.META;

  private MsMetaModel() {
  }
}
