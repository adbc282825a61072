/*
 * Gives hash keys a filter prefix of HMGET and the key, so the filter's words are read as field
 * names.
 */
package com.intellij.database.dialects.redis.delegates.hashTable

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisHashTableHookUpHelperDelegate : RedisHookUpHelperDelegate("HMGET", "field [field ...]") {
  override val kind: ObjectKind = ObjectKind.HASH_TABLE
}
