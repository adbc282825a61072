/*
 * Gives stream keys a filter prefix of XRANGE and the key, so the filter's two words are the start
 * and end.
 */
package com.intellij.database.dialects.redis.delegates.stream

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisStreamHookUpHelperDelegate : RedisHookUpHelperDelegate("XRANGE", "start end") {
  override val kind: ObjectKind = ObjectKind.STREAM
}
