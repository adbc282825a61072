/*
 * Gives a NetSuite Dbms the generic meta model while reusing the Oracle description service, model
 * helper and level analyzer. Each getter builds a new instance on every call, so callers get no
 * shared state from this facade.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.generic.model.GenericMetaModel;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.LevelAnalyzer;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

public final class NetSuiteModelFacade extends ModelFacade {

  public NetSuiteModelFacade(@NotNull Dbms dbms) {super(dbms);}

  @NotNull
  @Override
  public BasicMetaModel<?> getMetaModel() {return GenericMetaModel.MODEL;}

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    return new OraDescriptionService();
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return new OraModelHelper();
  }

  @Override
  public @NotNull LevelAnalyzer createLevelAnalyzer(String dsId) {
    return new OraLevelAnalyzer(dsId);
  }
}
