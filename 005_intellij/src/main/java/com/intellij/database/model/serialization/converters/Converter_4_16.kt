package com.intellij.database.model.serialization.converters

import com.intellij.database.model.serialization.Converter

/**
 * Marks format version 4.16; no file holds its rewrites, so a model stored before it is read as it is.
 */
object Converter_4_16 : Converter(*intArrayOf(4, 16))
