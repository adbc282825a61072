package com.intellij.database.dialects.oracle.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.UNSUPPORTED
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.oracle.model.OraCollectionType
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase

/**
 * Emits an Oracle "create type" statement for a collection type, either a bounded varray or a
 * nested table.
 */
class OraCreateCollectionType(context: ScriptingContext, element: OraCollectionType) : CreateProducerBase<OraCollectionType>(context, element) {
  override fun produceCreate() {
    newCoding {
      // An element type equal to DasTypeSystemBase.UNKNOWN is treated as absent, so the script
      // shows the "no element type" error instead of an unknown type name.
      val type: DasType? = element.elementType.let { if (it == DasTypeSystemBase.UNKNOWN) null else it }
      val et: String? = type?.let { script(it) }
      // A varray is always emitted as a varray; with a bound of zero or less the script shows
      // the "no upper bound" error instead of a bound.
      if (element.typeKind == OraCollectionTypeKind.VARIABLE_SIZE_ARRAY) {
        +"create type" + fqName() + "is varray(" - orError(element.upperBound.takeIf { it > 0 }?.toString(), "no upper bound") - ") of" + orError(et, "no element type")
      }
      else {
        +"create type" + fqName() + "as table of" + orError(et, "no element type")
      }
    }
  }

  override fun canComment() = UNSUPPORTED
}
