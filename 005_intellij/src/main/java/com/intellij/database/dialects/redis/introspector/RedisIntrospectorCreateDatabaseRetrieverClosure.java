package com.intellij.database.dialects.redis.introspector;

import com.intellij.database.dialects.base.introspector.BaseNativeIntrospector;
import com.intellij.database.dialects.redis.model.RedisRoot;
import com.intellij.database.dialects.redis.model.RedisSchema;
import com.intellij.database.layoutedQueries.DBTransaction;

// Written in Java: the superclass is an inner class and needs the introspector as its outer instance.
final class RedisIntrospectorCreateDatabaseRetrieverClosure extends BaseNativeIntrospector<RedisRoot, RedisRoot, RedisSchema>.AbstractDatabaseRetriever<RedisRoot> {
  /**
   * The database retriever of the Redis introspector: the root is the only database, and it retrieves nothing of its
   * own (the schemas are the server's numbered databases, retrieved with the namespaces).
   */
  RedisIntrospectorCreateDatabaseRetrieverClosure(RedisIntrospector introspector, DBTransaction transaction, RedisRoot database) {
    introspector.super(transaction, database);
  }
}
