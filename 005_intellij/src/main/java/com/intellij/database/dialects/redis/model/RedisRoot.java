package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.basic.BasicModSingleDatabaseRoot;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * The root of a Redis model; its schemas are the numbered databases.
 */
public interface RedisRoot extends BasicModSingleDatabaseRoot {
  @Override
  @NotNull ModNamingFamily<? extends RedisSchema> getSchemas();
}
