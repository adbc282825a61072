package com.intellij.database.dialects.redis.delegates

import com.intellij.database.model.ObjectKind

/**
 * A delegate serves the keys of one Redis kind; RedisDelegateFactory picks it by that kind.
 */
abstract class RedisDelegate {
  abstract val kind: ObjectKind
}
