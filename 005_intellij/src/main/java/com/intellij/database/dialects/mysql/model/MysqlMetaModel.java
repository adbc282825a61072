package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The MySQL meta-model, as the facade hands it out.
 */
public final class MysqlMetaModel {
  public static final BasicMetaModel<MysqlModel> MODEL = MysqlImplModel.META;

  private MysqlMetaModel() {
  }
}
