/*
 * Maps a meta property to its id; the capabilities collector applies it to a meta object's
 * properties to get the property ids it checks.
 */
package com.intellij.database.dialects.base.generator

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.meta.BasicMetaProperty
import com.intellij.database.model.meta.BasicMetaPropertyId

internal object AbstractScriptGeneratorCapabilitiesCollectorGetCapsPropertiesClosure : Function1<BasicMetaProperty<out BasicElement, *>, BasicMetaPropertyId<out Any>> {
  override fun invoke(property: BasicMetaProperty<out BasicElement, *>): BasicMetaPropertyId<out Any> = property.id
}
