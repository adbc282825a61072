package com.intellij.database.dialects.redis.introspector

import com.intellij.database.TestServers
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.model.DasObject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import redis.clients.jedis.Jedis
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Refreshing a Redis data source: the introspector registered for Redis reads the server's databases and its keys, type by type. */
class RedisIntrospectorTest {
  @Test
  fun `a Redis server's databases and keys come into its data source's model`(@TempDir dir: Path) {
    // Debian's redis-server, on a free port of the loopback, for this test alone
    val port = ServerSocket(0).use { it.localPort }
    val server = ProcessBuilder("redis-server", "--port", "$port", "--bind", "127.0.0.1", "--save", "")
      .redirectErrorStream(true).redirectOutput(dir.resolve("redis.log").toFile()).start()
    try {
      val jedis = (1..100).firstNotNullOfOrNull { runCatching { Jedis("127.0.0.1", port).apply { ping() } }.getOrElse { Thread.sleep(100); null } }
                  ?: throw AssertionError("redis-server did not start on $port")
      jedis.use {
        it.set("a:b:1", "one")
        it.hset("a:b:2", "f", "v")
        it.rpush("l", "x", "y")
        it.zadd("z", 1.0, "p")
        it.select(1)
        it.set("other", "1")
      }
      // the current database is in the introspection scope
      Files.createDirectories(dir.resolve(".idea"))
      Files.writeString(dir.resolve(".idea/dataSources.local.xml"), """<project version="4"><component name="dataSourceStorageLocal">""" +
        """<data-source name="cache" uuid="${UUID.nameUUIDFromBytes("cache".toByteArray())}"><schema-mapping><introspection-scope>""" +
        """<node kind="schema" qname="@"/></introspection-scope></schema-mapping></data-source></component></project>""")
      val project = TestServers.dataSourceProject(dir, "cache", "jdbc:redis://127.0.0.1:$port/0")
      TestServers.connect(project).use { TestServers.refresh(project, it) }
      val model = DataSourceStorage.getProjectStorage(project).dataSources.single().model
      val lines = model.traverser().traverse().map { o: DasObject -> "${o.kind} ${o.name}" }.toList()
      // the server's sixteen databases, the current one's keys by their type
      assertEquals((0..15).map { "SCHEMA $it" }.sorted(), lines.filter { it.startsWith("SCHEMA ") })
      assertEquals(listOf("HASH_TABLE a:b:2", "LIST l", "SORTED_SET z", "STRING a:b:1"),
                   lines.dropWhile { it != "SCHEMA 0" }.drop(1).takeWhile { !it.startsWith("SCHEMA ") })
    }
    finally {
      server.destroy()
      server.waitFor(10, TimeUnit.SECONDS)
    }
  }
}
