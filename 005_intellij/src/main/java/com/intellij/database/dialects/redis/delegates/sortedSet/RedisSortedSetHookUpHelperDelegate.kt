package com.intellij.database.dialects.redis.delegates.sortedSet

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisSortedSetHookUpHelperDelegate : RedisHookUpHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.SORTED_SET

  override val filterCommand: String get() = "ZMSCORE"

  override val filterHint: String get() = "member [member ...]"
}
