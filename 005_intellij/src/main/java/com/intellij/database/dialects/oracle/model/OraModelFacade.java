/*
 * Hands out the Oracle meta model, OraMetaModel.MODEL, which is OraImplModel.META. It also returns
 * a new OraDescriptionService on each call to getDescriptionService.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the Oracle meta model.
 */
public final class OraModelFacade extends ModelFacade {
  public OraModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  @NotNull
  public BasicMetaModel<OraModel> getMetaModel() {
    return OraMetaModel.MODEL;
  }

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    // A fresh instance on each call; the facade keeps nothing.
    return new OraDescriptionService();
  }
}
