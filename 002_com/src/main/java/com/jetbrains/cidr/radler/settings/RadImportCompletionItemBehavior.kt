package com.jetbrains.cidr.radler.settings

/**
 * How completing an item that is not yet visible brings in its declaration.
 */
enum class RadImportCompletionItemBehavior {
  INSERT_INCLUDE,
  INSERT_IMPORT
}
