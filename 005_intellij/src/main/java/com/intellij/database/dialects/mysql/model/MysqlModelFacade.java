/*
 * Gives the MySQL dialect its model services: a shared static meta-model plus description and
 * helper objects.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseDescriptionService;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

public final class MysqlModelFacade extends ModelFacade {
  public MysqlModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  @NotNull
  public BasicMetaModel<MysqlModel> getMetaModel() {
    // Always the same static instance; the other two getters build a new object on each call.
    return MysqlMetaModel.MODEL;
  }

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    return new MysqlBaseDescriptionService();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return new MysqlModelHelper();
  }
}
