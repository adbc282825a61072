package com.intellij.database.dialects.redis.delegates.stream

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisStreamHookUpHelperDelegate : RedisHookUpHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.STREAM

  override val filterCommand: String get() = "XRANGE"

  override val filterHint: String get() = "start end"
}
