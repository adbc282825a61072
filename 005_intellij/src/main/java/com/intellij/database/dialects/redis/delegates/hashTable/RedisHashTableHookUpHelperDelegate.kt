package com.intellij.database.dialects.redis.delegates.hashTable

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisHashTableHookUpHelperDelegate : RedisHookUpHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.HASH_TABLE

  override val filterCommand: String get() = "HMGET"

  override val filterHint: String get() = "field [field ...]"
}
