@file:JvmName("DasTypeUtilsKt")
@file:JvmMultifileClass

package com.intellij.database.types

import com.intellij.database.Dbms
import com.intellij.database.DbmsExtension
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.properties.DataTypeFactory

import kotlin.jvm.JvmStatic

/**
 * Each Dbms gets its type system from this extension point.
 */
object DasTypeSystems: DbmsExtension<DasTypeSystemBase>("com.intellij.database.typeSystem") {
  @JvmStatic
  fun getTypeSystem(dbms: Dbms): DasTypeSystemBase = forDbms(dbms)
}

/** The type system of the element's model's DBMS (an element read into no model yet: its meta model's). */
fun getTypeSystem(element: BasicElement): DasTypeSystemBase = DasTypeSystems.getTypeSystem(element.model?.dbms ?: element.metaObject.model.dbms)

/** A type read back from the text [serialize] writes, as a reference that no type system has resolved yet. */
fun String.deserializeDasType(): DasType = DasUnresolvedTypeReference.of(DataTypeFactory.deserialize(this))

/** The type as the element's DBMS's type system holds it, as a model element of that DBMS stores it; the unknown type stays unknown. */
fun DasType.remapAgainst(element: BasicElement): DasType =
  if (this == DasTypeSystemBase.UNKNOWN) this else getTypeSystem(element).createDasType(toDataType())
