package com.intellij.database.types

/**
 * What types of one kind share: the name, and where a user-defined one is declared.
 */
interface DasTypeClass {
  val name: String
  val schemaName: String?
  val packageName: String?
}
