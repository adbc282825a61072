/*
 * Runs CommonPreprocessor over query text, with parameter values taken from an evaluator map.
 * Named parameters become ?, and a list parameter expands to one ? per element. TheNull is written
 * in as null and not bound. A #[name]: … #: … #. section keeps one branch and comments out the
 * other.
 */
package com.intellij.database.introspection.query

import com.intellij.database.remote.jdba.sql.SqlQuery
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** An introspection query's text gets its named and list parameters as JDBC placeholders and its conditional sections chosen. */
class CommonPreprocessorTest {
  /**
   * withComments is false, so the section below keeps its second branch.
   */
  private val values = mapOf("schema" to "main", "ids" to listOf(1, 2, 3), "withComments" to false, "oid" to TheNull)

  @Test
  fun `parameters become placeholders bound in order and conditional sections are chosen`() {
    val preprocessor = CommonPreprocessor(MapEvaluator(values))
    val query = preprocessor.preprocess(SqlQuery<Any>(
      "select t.name::text from t where t.schema = :schema and t.id in (:[*ids]) and t.oid = :oid\n" +
      "#[withComments]: and t.comment is not null #: and true #.;"))
    // oid's TheNull is written inline, so it adds no bound value.
    assertEquals("select t.name::text from t where t.schema = ? and t.id in (?,?,?) and t.oid = null\n" +
                 "/* and t.comment is not null */and true ;", query.query.text)
    // The bound values follow placeholder order: schema, then the three ids.
    assertArrayEquals(arrayOf<Any>("main", 1, 2, 3), query.bindableParameters)
  }

  @Test
  fun `quoted text and comments are left alone and an unclosed section is reported`() {
    // a is only in the first map and schema only in values, and both resolve.
    val preprocessor = CommonPreprocessor(CascadeMapEvaluator(mapOf("a" to 1), MapEvaluator(values)))
    assertEquals("select ':schema' /* :schema */ from t where x = ?", preprocessor.apply("select ':schema' /* :schema */ from t where x = :schema"))
    // Holds the parameters of the latest apply call.
    assertArrayEquals(arrayOf<Any>("main"), preprocessor.bindableParameters)
    // a section header takes the blanks after it along
    val unclosed = preprocessor.apply("select 1 #[a]: , 2")
    // The unclosed text comes back as it was, with a comment line appended that names the header.
    assertEquals("select 1 #[a]: , 2\n-- The macro-conditional block #[a]:  is not closed!\n", unclosed)
  }
}
