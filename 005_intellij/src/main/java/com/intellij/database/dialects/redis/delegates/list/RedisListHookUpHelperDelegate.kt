/*
 * Gives list keys a filter prefix of LINDEX and the key, so the filter's word is an index.
 */
package com.intellij.database.dialects.redis.delegates.list

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisListHookUpHelperDelegate : RedisHookUpHelperDelegate("LINDEX", "index") {
  override val kind: ObjectKind = ObjectKind.LIST
}
