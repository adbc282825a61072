/*
 * Gives one reference per requested name, in order: the first same-named model column, else a
 * NameColumnRef.
 */
package com.intellij.database.data.types

import com.intellij.database.model.DasColumn

fun toColumnsRef(columns: List<DasColumn>, names: Array<String>): List<ColumnRef> =
  names.map { name -> columns.find { it.name == name}?.let(::DasColumnRef) ?: NameColumnRef(name) }
