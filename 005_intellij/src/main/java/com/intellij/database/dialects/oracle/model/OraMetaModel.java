package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The Oracle meta-model, as the facade hands it out.
 */
public final class OraMetaModel {
  public static final BasicMetaModel<OraModel> MODEL = OraImplModel.META;

  private OraMetaModel() {
  }
}
