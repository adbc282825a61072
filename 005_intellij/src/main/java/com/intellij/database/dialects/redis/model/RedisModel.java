package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.basic.BasicModModel;

import org.jetbrains.annotations.NotNull;

/**
 * A model of a Redis server.
 */
public interface RedisModel extends BasicModModel {
  @Override
  @NotNull RedisRoot getRoot();
}
