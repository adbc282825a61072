/*
 * Checks Redis's model facade and model. The test builds a Redis model with one database holding a
 * string key, a hash key and a list key. It then checks the order of the database's children and
 * each key's parent link. Finally it writes the model as XML, reads that text back into a new
 * model, and requires the rewrite to give identical text.
 */
package com.intellij.database.dialects.redis.model

import com.intellij.database.Dbms
import com.intellij.database.model.ModelFacade
import com.intellij.database.model.ModelFactory
import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.serialization.deserialize
import com.intellij.database.model.serialization.serialize
import com.intellij.idea.Host
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter
import com.thoughtworks.xstream.io.xml.XppReader
import io.github.xstream.mxparser.MXParser
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.StringReader
import java.io.StringWriter

/** Redis's registered model facade builds a model: numbered databases holding keys of each value type. */
class RedisModelTest {
  /**
   * Serializes a model to pretty-printed XML text; both sides of the round trip use it, so their
   * output can be compared as plain strings.
   */
  private fun xml(model: BasicModel) = StringWriter().also { serialize(model, PrettyPrintWriter(it), null) }.toString()

  @Test
  fun `the Redis facade's model holds keys by kind, family by family, and is written as XML and read back the same`() {
    Host.start()
    val redis = Dbms.byName("REDIS")
    assertInstanceOf(RedisModelFacade::class.java, ModelFacade.forDbms(redis))
    val model = ModelFactory.BLACK_HOLE.createModel(redis, RedisModel::class.java)
    // Keys are created in the order string, hash, list; the child order asserted below differs
    // from this.
    model.modify(RedisRoot::class.java) { root ->
      val db0 = root.schemas.createOrGet("0")
      db0.stringKeys.createOrGet("a:b:1")
      db0.hashTableKeys.createOrGet("user:1")
      db0.listKeys.createOrGet("queue")
    }

    // The root is read after modify, once the keys are in the model.
    val db0 = (model.root as RedisRoot).schemas.get("0")!!
    // Children come family by family in the schema's family order: hash tables and lists before strings.
    assertEquals(listOf("user:1" to ObjectKind.HASH_TABLE, "queue" to ObjectKind.LIST, "a:b:1" to ObjectKind.STRING),
                 db0.children.map { (it as RedisKey).name to it.kind }.toList())
    // A key's schema must be the database it was created under.
    assertEquals(db0, db0.stringKeys.get("a:b:1")!!.schema)

    val text = xml(model)
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" dbms=\"REDIS\""), text)
    // Reads the XML back through the same black-hole factory.
    val back = deserialize(XppReader(StringReader(text), MXParser()), ModelFactory.BLACK_HOLE)
    assertInstanceOf(RedisModel::class.java, back)
    // Equal text after the round trip means every kind, name and order survived.
    assertEquals(text, xml(back))
  }
}
