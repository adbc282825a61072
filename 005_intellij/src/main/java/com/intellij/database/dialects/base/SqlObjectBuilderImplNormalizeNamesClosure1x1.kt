/*
 * Matches a named element whose name equals c, ignoring case.
 */
package com.intellij.database.dialects.base

import com.intellij.database.model.basic.BasicNamedElement

internal class SqlObjectBuilderImplNormalizeNamesClosure1x1(private val c: String?) : (BasicNamedElement) -> Boolean {

  override fun invoke(it: BasicNamedElement): Boolean {
    return it.name.equals(c, ignoreCase = true)
  }
}
