package com.intellij.database.dialects.redis.introspector

/**
 * The name of a schema of the Redis introspector from the keyspace info: the database's number as the info writes it.
 */
object RedisIntrospectorApplySchemasClosure2 : (String) -> String {
  override fun invoke(db: String): String = db
}
