package com.intellij.database.dialects.redis;

import com.intellij.database.Dbms;

/**
 * The Redis DBMS, as the Redis dialect's classes name it.
 */
public final class RedisDbms {
  public static final Dbms REDIS = Dbms.create("REDIS");

  private RedisDbms() {
  }
}
