/*
 * Brings serialized model data saved by an older serialization version up to the current one by
 * running the relevant Converter steps in turn. A step is selected when the saved version is
 * strictly below the step's own version, and selected steps run in list order. convertMem works on
 * the raw memory form and afterwards resyncs its dbms with the root element's Dbms property.
 * applyMem and convertModel use the same selection against a built model. Nothing runs when the
 * version is current or newer.
 */
package com.intellij.database.model.serialization

import com.intellij.database.Dbms
import com.intellij.database.model.basic.BasicHierarchicalObject
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.serialization.converters.Converter_2_7
import com.intellij.database.model.serialization.converters.Converter_4_0
import com.intellij.database.model.serialization.converters.Converter_4_1
import com.intellij.database.model.serialization.converters.Converter_4_10
import com.intellij.database.model.serialization.converters.Converter_4_12
import com.intellij.database.model.serialization.converters.Converter_4_14
import com.intellij.database.model.serialization.converters.Converter_4_16
import com.intellij.database.model.serialization.converters.Converter_4_17
import com.intellij.database.model.serialization.converters.Converter_4_2
import com.intellij.database.model.serialization.converters.Converter_4_20
import com.intellij.database.model.serialization.converters.Converter_4_21
import com.intellij.database.model.serialization.converters.Converter_4_22
import com.intellij.database.model.serialization.converters.Converter_4_24
import com.intellij.database.model.serialization.converters.Converter_4_25
import com.intellij.database.model.serialization.converters.Converter_4_26
import com.intellij.database.model.serialization.converters.Converter_4_27
import com.intellij.database.model.serialization.converters.Converter_4_28
import com.intellij.database.model.serialization.converters.Converter_4_29
import com.intellij.database.model.serialization.converters.Converter_4_31
import com.intellij.database.model.serialization.converters.Converter_4_32
import com.intellij.database.model.serialization.converters.Converter_4_33
import com.intellij.database.model.serialization.converters.Converter_4_34
import com.intellij.database.model.serialization.converters.Converter_4_35
import com.intellij.database.model.serialization.converters.Converter_4_36
import com.intellij.database.model.serialization.converters.Converter_4_37
import com.intellij.database.model.serialization.converters.Converter_4_38
import com.intellij.database.model.serialization.converters.Converter_4_39
import com.intellij.database.model.serialization.converters.Converter_4_40
import com.intellij.database.model.serialization.converters.Converter_4_41
import com.intellij.database.model.serialization.converters.Converter_4_42
import com.intellij.database.model.serialization.converters.Converter_4_43
import com.intellij.database.model.serialization.converters.Converter_4_44
import com.intellij.database.model.serialization.converters.Converter_4_45
import com.intellij.database.model.serialization.converters.Converter_4_46
import com.intellij.database.model.serialization.converters.Converter_4_47
import com.intellij.database.model.serialization.converters.Converter_4_48
import com.intellij.database.model.serialization.converters.Converter_4_49
import com.intellij.database.model.serialization.converters.Converter_4_50
import com.intellij.database.model.serialization.converters.Converter_4_51
import com.intellij.database.model.serialization.converters.Converter_4_52
import com.intellij.database.model.serialization.converters.Converter_4_53
import com.intellij.database.util.Version

class ModelConverters {
  /**
   * The filter keeps this list order, so steps run in the order written here and each sees data
   * already changed by the ones before it.
   */
  private val ourConverters: List<Converter> = listOf(
    Converter_2_7, Converter_4_0, Converter_4_1, Converter_4_2, Converter_4_10, Converter_4_12, Converter_4_14, Converter_4_16,
    Converter_4_17, Converter_4_20, Converter_4_21, Converter_4_22, Converter_4_24, Converter_4_25, Converter_4_26, Converter_4_27,
    Converter_4_28, Converter_4_29, Converter_4_31, Converter_4_32, Converter_4_33, Converter_4_34, Converter_4_35, Converter_4_36,
    Converter_4_37, Converter_4_38, Converter_4_39, Converter_4_40, Converter_4_41, Converter_4_42, Converter_4_43, Converter_4_44,
    Converter_4_45, Converter_4_46, Converter_4_47, Converter_4_48, Converter_4_49, Converter_4_50, Converter_4_51, Converter_4_52,
    Converter_4_53)

  private fun getConverters(ver: Version): Sequence<Converter> {
    // Data at or past the current version needs no steps.
    if (ver.isOrGreater(ModelSerializationVersions.CURRENT_VERSION)) return emptySequence()
    // Strict comparison: data saved at version 4.20 runs only steps whose version is above 4.20,
    // so a step equal to the saved version is skipped.
    return ourConverters.asSequence().filter { ver.less(it.version) }
  }

  fun convertMem(modelMem: ModelMem) {
    val ver = modelMem.version
    // Returning here also skips alignDbmsWithRoot, so current data keeps its stored dbms even if
    // the root property differs.
    if (ver.isOrGreater(ModelSerializationVersions.CURRENT_VERSION)) return

    getConverters(ver).forEach { it.convertMem(modelMem) }
    // Runs after every step, so it reads the root's Dbms property as the steps left it.
    alignDbmsWithRoot(modelMem)
  }

  fun applyMem(modelMem: ModelMem, model: BasicModModel, getter: (ModelElementMem) -> BasicHierarchicalObject) {
    // getConverters yields nothing for current data, so no extra check is needed; the getter is
    // handed unchanged to each step.
    getConverters(modelMem.version).forEach { it.applyMem(modelMem, model, getter) }
  }

  private fun alignDbmsWithRoot(modelMem: ModelMem) {
    // Only the first node of kind root counts; without one nothing changes.
    val root = modelMem.findFirst { it.kind == "root" } ?: return
    val dbmsName = root.getProperty("Dbms")
    // Skips the lookup when names already match.
    if (dbmsName != modelMem.dbms.name) {
      // A missing property, or a name for which Dbms.byName returns null, leaves the current dbms
      // in place.
      val dbms = dbmsName?.let { Dbms.byName(it) }
      if (dbms != null) modelMem.dbms = dbms
    }
  }

  /**
   * Selection uses the caller's since version rather than a stored one, with the same strict rule,
   * so since at or past CURRENT_VERSION runs nothing.
   */
  fun convertModel(model: BasicModModel, since: Version) = getConverters(since).forEach { it.convertModel(model) }
}
