/*
 * Extension helpers that accept null, exposed to Java as static methods of ScriptedNameFun, for
 * working with ScriptedName.
 */
@file:JvmName("ScriptedNameFun")

package com.intellij.database.introspection

import com.intellij.database.util.ObjectPart

fun ObjectPart?.toScriptedName(): ScriptedName {
  // A null receiver maps to Current, not Unspecified.
  val name = this?.name ?: return ScriptedName.Current

  return ScriptedName.of(name, this!!.isQuoted)
}

fun ScriptedName?.isNotNullAndSpecified(): Boolean {
  return this != null && this.isSpecified()
}
