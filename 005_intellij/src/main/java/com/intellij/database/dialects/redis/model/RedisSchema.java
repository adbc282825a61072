/*
 * Each getter gives one family of the database's keys, split by value type. Keys of unknown type
 * form their own family, and data structure keys form one more, so a caller wanting every key must
 * read each family.
 */
package com.intellij.database.dialects.redis.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSchema;
import com.intellij.database.model.families.ModNamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * A numbered Redis database.
 */
public interface RedisSchema extends BasicModSchema, BasicModNamedElement {
  /**
   * Holds keys whose value type fits none of the typed families below.
   */
  @NotNull ModNamingFamily<? extends RedisUnknownKey> getUnknownKeys();

  @NotNull ModNamingFamily<? extends RedisStringKey> getStringKeys();

  @NotNull ModNamingFamily<? extends RedisListKey> getListKeys();

  @NotNull ModNamingFamily<? extends RedisSetKey> getSetKeys();

  @NotNull ModNamingFamily<? extends RedisSortedSetKey> getSortedSetKeys();

  @NotNull ModNamingFamily<? extends RedisHashTableKey> getHashTableKeys();

  @NotNull ModNamingFamily<? extends RedisStreamKey> getStreamKeys();

  @NotNull ModNamingFamily<? extends RedisJsonDocumentKey> getJsonDocumentKeys();

  /**
   * This family is separate from the per-type families above, and its element interface adds
   * nothing to RedisKey.
   */
  @NotNull ModNamingFamily<? extends RedisDataStructureKey> getDataStructureKeys();
}
