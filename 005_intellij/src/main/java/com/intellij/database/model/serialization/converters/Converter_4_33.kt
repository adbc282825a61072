package com.intellij.database.model.serialization.converters

import com.intellij.database.model.serialization.Converter

/**
 * Marks format version 4.33; no file holds its rewrites, so a model stored before it is read as it is.
 */
object Converter_4_33 : Converter(*intArrayOf(4, 33))
