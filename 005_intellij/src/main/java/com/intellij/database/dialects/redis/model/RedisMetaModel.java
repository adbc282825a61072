package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.meta.BasicMetaModel;

/**
 * The Redis meta-model, as the facade hands it out.
 */
public final class RedisMetaModel {
  public static final BasicMetaModel<RedisModel> MODEL = RedisImplModel.META;

  private RedisMetaModel() {
  }
}
