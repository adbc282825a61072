package com.intellij.database.dialects.redis.introspector

/**
 * The name of a schema of the Redis introspector: the number of the server's database, as text.
 */
object RedisIntrospectorApplyClusterSchemaClosure : (Int) -> String {
  override fun invoke(db: Int): String = db.toString()
}
