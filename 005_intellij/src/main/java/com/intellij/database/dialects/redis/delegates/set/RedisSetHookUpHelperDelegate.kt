package com.intellij.database.dialects.redis.delegates.set

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisSetHookUpHelperDelegate : RedisHookUpHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.SET

  override val filterCommand: String get() = "SMISMEMBER"

  override val filterHint: String get() = "member [member ...]"
}
