package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.basic.BasicModNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * A key of a Redis database, of any value type.
 */
public interface RedisKey extends BasicModNamedElement {
  @Override
  @Nullable RedisSchema getParent();

  @Override
  default @Nullable RedisSchema getSchema() {
    return getParent();
  }
}
