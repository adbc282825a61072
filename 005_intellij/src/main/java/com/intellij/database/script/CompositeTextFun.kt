/*
 * Extension helpers for CompositeText: copy returns an existing SimpleCompositeText unchanged and
 * wraps any other kind; remapFragmentKinds rebuilds the text with its fragment kinds translated,
 * and unmapped kinds become PLAIN_TEXT.
 */
@file:JvmName("CompositeTextFun")

package com.intellij.database.script

import com.intellij.database.model.properties.CompositeText

fun CompositeText.copy(): SimpleCompositeText = (this as? SimpleCompositeText) ?: SimpleCompositeText(this)

fun CompositeText.remapFragmentKinds(map: Map<CompositeText.Kind, CompositeText.Kind>): CompositeText = SimpleCompositeText(this, map, CompositeText.Kind.PLAIN_TEXT)
