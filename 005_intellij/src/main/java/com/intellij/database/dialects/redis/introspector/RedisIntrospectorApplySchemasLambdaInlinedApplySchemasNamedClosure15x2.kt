package com.intellij.database.dialects.redis.introspector

import com.intellij.database.model.basic.BasicElement

/**
 * The filler of a new schema: the searcher has given it its name already, and nothing more is set.
 */
object RedisIntrospectorApplySchemasLambdaInlinedApplySchemasNamedClosure15x2 : (BasicElement, Any?) -> Unit {
  override fun invoke(schema: BasicElement, db: Any?) {}
}
