package com.intellij.database.dialects.maria.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The MariaDB meta-model, as the facade hands it out.
 */
public final class MariaMetaModel {
  public static final BasicMetaModel<MariaModel> MODEL = MariaImplModel.META;

  private MariaMetaModel() {
  }
}
