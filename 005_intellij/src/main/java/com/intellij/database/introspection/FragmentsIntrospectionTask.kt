/*
 * Base for database-bound tasks that target fragments: which fragments, whether all,
 * dropped-object checks, and the L3 and fragment-mode forcing flags.
 */
package com.intellij.database.introspection

sealed class FragmentsIntrospectionTask protected constructor(
    dataSourceId: String, databaseName: String
) : DefiniteIntrospectionTask(dataSourceId, databaseName) {
  abstract val fragments: FamilyFragments?
  abstract val all: Boolean
  abstract val checkForDroppedObjects: Boolean
  abstract val forceL3: Boolean
  abstract val forceFragmentMode: Boolean
}
