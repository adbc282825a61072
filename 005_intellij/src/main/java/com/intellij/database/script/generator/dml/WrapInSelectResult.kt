/*
 * Generated statement plus an optional cursor offset within it.
 */
package com.intellij.database.script.generator.dml

class WrapInSelectResult(val statement: String, val offset: Int? = null)
