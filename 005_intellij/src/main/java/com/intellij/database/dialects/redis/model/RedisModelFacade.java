/*
 * Ties the Redis database model to its supporting singletons: the description service, the meta
 * model and the model helper. Each getter returns the same shared instance. The Dbms given to the
 * constructor goes to ModelFacade unchanged.
 */
package com.intellij.database.dialects.redis.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.DescriptionService;
import com.intellij.database.model.ModelFacade;
import com.intellij.database.model.ModelHelper;
import com.intellij.database.model.meta.BasicMetaModel;

import org.jetbrains.annotations.NotNull;

public final class RedisModelFacade extends ModelFacade {
  public RedisModelFacade(@NotNull Dbms dbms) {
    super(dbms);
  }

  @Override
  public @NotNull DescriptionService getDescriptionService() {
    return RedisDescriptionService.INSTANCE;
  }

  @Override
  public @NotNull BasicMetaModel<RedisModel> getMetaModel() {
    return RedisMetaModel.MODEL;
  }

  @Override
  public @NotNull ModelHelper getModelHelper() {
    return RedisModelHelper.INSTANCE;
  }
}
