/*
 * Builds two builtin types with a length and checks the dasType pattern conditions. withName tests
 * the type's name against a string pattern, and withSpec tests its whole specification string.
 */
package com.intellij.sql.psi.patterns

import com.intellij.database.types.DasBuiltinTypeWithLengthImpl
import com.intellij.database.types.DasSimpleBuiltinTypeClass
import com.intellij.database.types.DasTypeCategory
import com.intellij.patterns.StandardPatterns
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** A type pattern matches a type by its name or by its whole specification, and nothing that is no type. */
class SqlPatternsTest {
  @Test
  fun `a type pattern tests the type's name or its specification`() {
    val varchar = DasBuiltinTypeWithLengthImpl.of(DasSimpleBuiltinTypeClass.of("varchar", DasTypeCategory.STRING), 10)
    val numeric = DasBuiltinTypeWithLengthImpl.of(DasSimpleBuiltinTypeClass.of("numeric", DasTypeCategory.REAL), 8)
    val byName = SqlPatterns.dasType().withName(StandardPatterns.string().oneOf("varchar", "text"))
    assertTrue(byName.accepts(varchar))
    assertFalse(byName.accepts(numeric))
    // A bare String is not a type, so even "varchar" is rejected.
    assertFalse(byName.accepts("varchar"))
    assertTrue(SqlPatterns.dasType().withSpec(StandardPatterns.string().oneOf(varchar.specification)).accepts(varchar))
    // The specification of varchar with length 10 differs from the bare name, so a pattern of just
    // "varchar" rejects it.
    assertFalse(SqlPatterns.dasType().withSpec(StandardPatterns.string().oneOf("varchar")).accepts(varchar))
  }
}
