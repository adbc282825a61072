package com.intellij.database.dialects.redis.delegates.jsonString

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisJsonDocumentHookUpHelperDelegate : RedisHookUpHelperDelegate() {

  override val kind: ObjectKind = ObjectKind.JSON_DOCUMENT

  override val filterCommand: String get() = "JSON.GET"

  override val filterHint: String get() = "path [path ...]"
}
