package com.intellij.database.types

import com.intellij.database.model.DasTypedObject

/**
 * A composite type made of typed columns, such as a user-defined object or record type.
 */
interface DasColumniationType : DasCompositeType {
  fun getColumnScope(): DasScope<out DasTypedObject>
}
