package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.basic.GeneratedModelUtil;

/**
 * The Redis model's accessors for the properties it keeps no field for; all are the shared ones.
 */
final class RedisGeneratedModelUtil extends GeneratedModelUtil {
  private RedisGeneratedModelUtil() {
  }
}
