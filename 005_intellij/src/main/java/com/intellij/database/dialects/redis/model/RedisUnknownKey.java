/*
 * Marks unknown-type keys; RedisKey supplies their parent schema, and nothing is added.
 */
package com.intellij.database.dialects.redis.model;

public interface RedisUnknownKey extends RedisKey {
}
