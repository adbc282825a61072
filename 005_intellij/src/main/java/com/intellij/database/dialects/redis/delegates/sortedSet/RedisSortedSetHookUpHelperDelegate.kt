/*
 * Gives sorted set keys a filter prefix of ZMSCORE and the key, so the filter's words are members
 * whose scores are read.
 */
package com.intellij.database.dialects.redis.delegates.sortedSet

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisSortedSetHookUpHelperDelegate : RedisHookUpHelperDelegate("ZMSCORE", "member [member ...]") {
  override val kind: ObjectKind = ObjectKind.SORTED_SET
}
