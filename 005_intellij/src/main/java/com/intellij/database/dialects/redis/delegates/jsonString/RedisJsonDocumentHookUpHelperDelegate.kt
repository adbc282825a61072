/*
 * Gives JSON document keys a filter prefix of JSON.GET and the key, so the filter's words are read
 * as paths.
 */
package com.intellij.database.dialects.redis.delegates.jsonString

import com.intellij.database.dialects.redis.delegates.RedisHookUpHelperDelegate
import com.intellij.database.model.ObjectKind

internal object RedisJsonDocumentHookUpHelperDelegate : RedisHookUpHelperDelegate("JSON.GET", "path [path ...]") {
  override val kind: ObjectKind = ObjectKind.JSON_DOCUMENT
}
