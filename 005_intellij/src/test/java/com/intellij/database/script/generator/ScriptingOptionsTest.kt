/*
 * Reads a comma-separated options string into CustomScriptingOptions and checks the typed values,
 * the fallback to defaults, and that export writes back only the entries that were read. It also
 * checks that an option with an empty code cannot be looked up and is left out of
 * SCRIPTING_OPTIONS.
 */
package com.intellij.database.script.generator

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Scripting options as a saved task keeps them: text by option code, read back and written again. */
class ScriptingOptionsTest {
  @Test
  fun `options text reads back by code, drops unknown entries and falls back to defaults`() {
    // Nope is no option code and DropCascade has no value, so neither is stored; DROP_CASCADE then
    // falls back to false and the absent ALLOW_RECREATE to true, while 1 and 0 read as true and
    // false.
    val options = CustomScriptingOptions("IfExists=1, QualifyWithSchema=NEVER, Nope=1, DropCascade, Reformat=0")
    assertEquals(true, options[IF_EXISTS])
    assertEquals(AutoNeverAlways.NEVER, options[CONSIDER_SCHEMA_NAME])
    assertEquals(false, options[REFORMAT])
    assertEquals(false, options[DROP_CASCADE])
    assertNull(options.getStoredValue(DROP_CASCADE))
    assertEquals(true, options[ALLOW_RECREATE])
    assertEquals(mapOf("IfExists" to "1", "QualifyWithSchema" to "NEVER", "Reformat" to "0"),
                 HashMap<String, String>().also { options.export(it) })
    assertEquals(options.options, CustomScriptingOptions(options.export()!!).options)
  }

  @Test
  fun `internal options have no code and are not listed`() {
    assertEquals("", SKIP_COMMENTS.code)
    assertNull(getScriptingOptionByCode(""))
    assertTrue(SCRIPTING_OPTIONS.none { it.code.isEmpty() })
    assertTrue(SCRIPTING_OPTIONS.contains(getScriptingOptionByCode("IfExists")))
  }
}
