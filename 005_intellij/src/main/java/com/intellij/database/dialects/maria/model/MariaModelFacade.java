/*
 * Supplies the MariaDB model entry points: the shared MariaMetaModel instance, plus the
 * MySQL-family model helper and description service.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseDescriptionService;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseModelHelper;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

public final class MariaModelFacade extends ModelFacade {
  public MariaModelFacade() {
    super(Dbms.MARIA);
  }

  /**
   * Returns the static MODEL, so every facade shares one meta model.
   */
  @NotNull
  @Override
  public BasicMetaModel<MariaModel> getMetaModel() {
    return MariaMetaModel.MODEL;
  }

  /**
   * Both this helper and the description service below are created fresh on each call rather than
   * cached.
   */
  @NotNull
  @Override
  public ModelHelper getModelHelper() {
    return new MysqlBaseModelHelper();
  }

  @NotNull
  @Override
  public DescriptionService getDescriptionService() {
    return new MysqlBaseDescriptionService();
  }
}
