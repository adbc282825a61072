package com.intellij.database.dialects.redis.delegates.list

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisListHookUpHelperDelegate : RedisHookUpHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.LIST

  override val filterCommand: String get() = "LINDEX"

  override val filterHint: String get() = "index"
}
