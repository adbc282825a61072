/*
 * Gives set keys a filter prefix of SMISMEMBER and the key, so the filter's words are tested as
 * members.
 */
package com.intellij.database.dialects.redis.delegates.set

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisSetHookUpHelperDelegate : RedisHookUpHelperDelegate("SMISMEMBER", "member [member ...]") {
  override val kind: ObjectKind = ObjectKind.SET
}
