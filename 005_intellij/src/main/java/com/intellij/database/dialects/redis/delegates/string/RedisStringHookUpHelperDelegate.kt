/*
 * String keys pass no filter command, so isFilterApplicable is false and the filter prefix is the
 * key alone.
 */
package com.intellij.database.dialects.redis.delegates.string

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisStringHookUpHelperDelegate : RedisHookUpHelperDelegate() {
  override val kind: ObjectKind = ObjectKind.STRING
}
