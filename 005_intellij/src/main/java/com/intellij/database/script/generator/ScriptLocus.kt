/*
 * Places a script position may be: outside, or inside a construct.
 */
package com.intellij.database.script.generator

enum class ScriptLocus {
  OUTSIDE, IN_STATEMENT, IN_SCHEMA, IN_TABLE, IN_COLUMN, IN_CODE_BLOCK
}
