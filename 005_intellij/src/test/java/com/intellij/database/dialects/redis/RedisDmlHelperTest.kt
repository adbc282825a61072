package com.intellij.database.dialects.redis

import com.intellij.database.Dbms
import com.intellij.database.dialects.redis.model.RedisModel
import com.intellij.database.dialects.redis.model.RedisRoot
import com.intellij.database.model.ModelFactory
import com.intellij.database.script.generator.dml.PlainWhereClause
import com.intellij.database.script.generator.dml.allColumns
import com.intellij.database.script.generator.dml.dmlGenerator
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version
import com.intellij.idea.Host
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** The data editor's select of a Redis key: the DML helper registered for Redis writes the command of the key's kind. */
class RedisDmlHelperTest {
  @Test
  fun `a hash and a list are browsed by the commands of their kinds, a filter giving the hash's fields`() {
    Host.start()
    val redis = Dbms.byName("REDIS")
    val model = ModelFactory.BLACK_HOLE.createModel(redis, RedisModel::class.java)
    model.modify(RedisRoot::class.java) { root ->
      root.schemas.createOrGet("0").apply { hashTableKeys.createOrGet("user:1"); listKeys.createOrGet("my list") }
    }
    val db0 = (model.root as RedisRoot).schemas.get("0")!!
    val helper = dmlGenerator(redis)
    fun builder() = DdlBuilder().withDialect(DbImplUtilCore.getDatabaseDialect(redis))
    val hash = db0.hashTableKeys.get("user:1")!!
    assertEquals("HRANDFIELD user:1 5 WITHVALUES", helper.generate(allColumns(hash).limit(5).version(Version.of(7, 0)).build(builder())).getStatement())
    // an older server has no HRANDFIELD count
    assertEquals("HGETALL user:1", helper.generate(allColumns(hash).limit(5).version(Version.of(6, 0)).build(builder())).getStatement())
    assertEquals("-- field: name age\nHMGET user:1 name age",
                 helper.generate(allColumns(hash).whereClause(PlainWhereClause(" name age ")).build(builder())).getStatement())
    // a list pages by index; a key with a blank is quoted for the command line
    val list = db0.listKeys.get("my list")!!
    assertEquals(true, helper.supportsOffset(list))
    assertEquals("LRANGE \"my list\" 10 14", helper.generate(allColumns(list).limit(5).offset(10).build(builder())).getStatement())
  }
}
