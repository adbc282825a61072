package com.intellij.database.dialects.redis.introspector

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.model.DasObject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** Refreshing a Redis data source: the introspector registered for Redis reads the server's databases and its keys, type by type. */
class RedisIntrospectorTest {
  @Test
  fun `a Redis server's databases and keys come into its data source's model`(@TempDir dir: Path) {
    TestServers.withRedis(dir) { project, jedis ->
      jedis.set("a:b:1", "one")
      jedis.hset("a:b:2", "f", "v")
      jedis.rpush("l", "x", "y")
      jedis.zadd("z", 1.0, "p")
      jedis.select(1)
      jedis.set("other", "1")
      TestServers.connect(project).use { TestServers.refresh(project, it) }
      val model = DataSourceStorage.getProjectStorage(project).dataSources.single().model
      val lines = model.traverser().traverse().map { o: DasObject -> "${o.kind} ${o.name}" }.toList()
      // the server's sixteen databases, the current one's (in the introspection scope) keys by their type
      assertEquals((0..15).map { "SCHEMA $it" }.sorted(), lines.filter { it.startsWith("SCHEMA ") })
      assertEquals(listOf("HASH_TABLE a:b:2", "LIST l", "SORTED_SET z", "STRING a:b:1"),
                   lines.dropWhile { it != "SCHEMA 0" }.drop(1).takeWhile { !it.startsWith("SCHEMA ") })
    }
  }
}
