/*
 * Facade whose unknown type is the shared UNKNOWN constant of the type system.
 */
package com.intellij.database.types

class DasTypeFacadeImpl() : DasTypeFacade() {
  override fun getUnknown(): DasBuiltinType<*> = DasTypeSystemBase.UNKNOWN
}
