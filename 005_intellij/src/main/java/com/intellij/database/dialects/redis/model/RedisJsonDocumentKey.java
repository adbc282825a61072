/*
 * Marks JSON document keys; RedisKey supplies their parent schema, and nothing is added.
 */
package com.intellij.database.dialects.redis.model;

public interface RedisJsonDocumentKey extends RedisKey {
}
