package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The generic meta-model, as the facade hands it out.
 */
public final class GenericMetaModel {
  public static final BasicMetaModel<GenericModel> MODEL = GenericImplModel.META;

  private GenericMetaModel() {
  }
}
