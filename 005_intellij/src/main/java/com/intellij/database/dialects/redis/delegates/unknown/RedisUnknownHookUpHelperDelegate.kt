/*
 * Unknown-type keys pass no filter command, so isFilterApplicable is false and the prefix is the
 * key alone.
 */
package com.intellij.database.dialects.redis.delegates.unknown

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisUnknownHookUpHelperDelegate : RedisHookUpHelperDelegate() {
  override val kind: ObjectKind = ObjectKind.UNKNOWN_OBJECT
}
