/*
 * Supplies the generic dialect's model services: the shared GenericMetaModel.MODEL as meta model,
 * and one GenericModelHelper, built for the given dbms in the constructor, returned on every
 * getModelHelper call.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

public final class GenericModelFacade extends ModelFacade {

  private final GenericModelHelper myHelper;

  public GenericModelFacade(@NotNull Dbms dbms) {
    super(dbms);
    myHelper = new GenericModelHelper(dbms);
  }

  @Override
  public @NotNull BasicMetaModel<GenericModel> getMetaModel() {
    return GenericMetaModel.MODEL;
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return myHelper;
  }
}
