/*
 * Adds a new CMakeGeneratorComboBox to a UI DSL row and binds its selected item to the given
 * GraphProperty.
 */
@file:JvmName("CMakeGeneratorComboBoxKt")

package com.jetbrains.cidr.cpp.cmake.settings

import com.intellij.openapi.observable.properties.GraphProperty
import com.intellij.ui.dsl.builder.Cell
import com.intellij.ui.dsl.builder.Row
import com.intellij.ui.dsl.builder.bindItem

fun Row.generatorComboBox(prop: GraphProperty<CMakeGeneratorComboBox.Item>): Cell<CMakeGeneratorComboBox> =
  cell(CMakeGeneratorComboBox()).bindItem(prop)
