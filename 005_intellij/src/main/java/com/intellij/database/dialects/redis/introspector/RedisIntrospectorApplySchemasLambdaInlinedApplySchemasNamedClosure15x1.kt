package com.intellij.database.dialects.redis.introspector

/**
 * The name a schema is searched by: the name the introspector gives the database it stands for.
 */
class RedisIntrospectorApplySchemasLambdaInlinedApplySchemasNamedClosure15x1<T>(private val name: (T) -> String) : (T) -> String {
  override fun invoke(db: T): String = name(db)
}
