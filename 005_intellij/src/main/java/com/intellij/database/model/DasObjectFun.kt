/*
 * Extension properties that get the basic model or basic element behind data sources, database PSI
 * elements and other objects, returning null when the underlying object is not of a basic type.
 */
@file:JvmName("DasObjectFun")

package com.intellij.database.model

import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbElement

val DbDataSource.dbModel: BasicModel? get() = delegate.basicModel

val DasDataSource.basicModel: BasicModel? get() = model as? BasicModel

/**
 * BasicElement is matched first so it returns itself, and a data source resolves to its model's
 * root.
 */
val DasObject.basicElement: BasicElement?
  get() = when (this) {
    is BasicElement -> this
    is DbDataSource -> dbModel?.root
    is DbElement -> basicElement
    else -> null
  }

val DbElement.basicElement: BasicElement? get() = delegate as? BasicElement
