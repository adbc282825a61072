/*
 * Mutable column record whose type and class can be filled in later.
 */
package com.intellij.database.console

internal class TempColumn(
  val columnNum : Int,
  val name : String,
  var type : Pair<Int, String>?,
  var clazz : String?
)
