package com.intellij.database.dialects.base.generator

import com.intellij.database.model.ModelConsts
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.script.generator.CONSIDER_SURROGATE_NAMES
import com.intellij.database.model.isNameSurrogate

/**
 * Quotes as an SQL literal by doubling embedded quotes, e.g. it's becomes 'it''s'.
 */
val String.sqlString: String
  get() = "'" + replace("'", "''") + "'"

val SizeAndScale1 = SizeAndScale(1)

/**
 * Unnamed elements never use their name; surrogate names are used only when the option allows
 * them.
 */
fun BasicElement.useName(context: ScriptingContext): Boolean = this.name != ModelConsts.NO_NAME &&
                                                               (!this.isNameSurrogate() ||
                                                               context.options[CONSIDER_SURROGATE_NAMES])
