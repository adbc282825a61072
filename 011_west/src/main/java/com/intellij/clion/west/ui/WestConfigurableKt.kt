/*
 * Helpers for the west settings fields: they show a default as placeholder text and map stored
 * values to field text and back.
 */
@file:JvmName("WestConfigurableKt")

package com.intellij.clion.west.ui

import com.intellij.openapi.observable.properties.ObservableMutableProperty
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.bindText
import com.intellij.util.ui.ComponentWithEmptyText

import javax.swing.JTextField

internal fun <T> Cell<T>.bindTextWithDefault(property: ObservableMutableProperty<String>, default: String) where T : JTextField, T : ComponentWithEmptyText =
  bindText(property)
    .applyToComponent { emptyText.text = default }

// A blank value stands for the default; the default is shown as an empty field.
internal fun normalize(property: String, defaultValue: String): String = property.trim().ifBlank { defaultValue }

/**
 * This is the inverse of normalize: denormalize("build", "build") gives "", while normalize("",
 * "build") gives "build".
 */
internal fun denormalize(property: String, defaultValue: String): String = if (property == defaultValue) "" else property
