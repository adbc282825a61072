/*
 * Entry point for the PostgreSQL dialect. It hands out the shared meta model held in PgMetaModel,
 * a new description service on each call, and the single shared model helper.
 */
package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the PostgreSQL meta model, description service and model helper.
 */
public final class PgModelFacade extends ModelFacade {
  /**
   * The Dbms is passed through to the base facade unchanged.
   */
  public PgModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  @NotNull
  public BasicMetaModel<PgModel> getMetaModel() {
    // Returns PgMetaModel.MODEL, which is the same object as PgImplModel.META.
    return PgMetaModel.MODEL;
  }

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    // Builds a new service on each call; nothing is cached here.
    return new PgDescriptionService();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    // Returns the shared helper instance, not a new one.
    return PgModelHelper.INSTANCE;
  }
}
