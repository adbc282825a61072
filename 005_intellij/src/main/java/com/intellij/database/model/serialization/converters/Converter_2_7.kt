package com.intellij.database.model.serialization.converters

import com.intellij.database.model.serialization.Converter

/**
 * Marks format version 2.7; no file holds its rewrites, so a model stored before it is read as it is.
 */
object Converter_2_7 : Converter(*intArrayOf(2, 7))
