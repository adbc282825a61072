/*
 * Supplies the SQL Server pieces of the generic ModelFacade. It returns the shared meta model and
 * builds a description service and a model helper on request.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;
import org.jetbrains.annotations.NotNull;

/**
 * Model facade for SQL Server: its meta model, description service and model helper.
 */
public final class MsModelFacade extends ModelFacade {
  /**
   * Passes the Dbms straight to ModelFacade; this class keeps no state of its own.
   */
  public MsModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  public @NotNull BasicMetaModel<MsModel> getMetaModel() {
    // The single static meta model, MsImplModel.META by way of MsMetaModel, so every facade
    // returns the same instance.
    return MsMetaModel.MODEL;
  }

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    // A new MsDescriptionService is created on each call, so two calls never return the same
    // object.
    return new MsDescriptionService();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    // Like the description service, a fresh MsModelHelper is built on every call.
    return new MsModelHelper();
  }
}
