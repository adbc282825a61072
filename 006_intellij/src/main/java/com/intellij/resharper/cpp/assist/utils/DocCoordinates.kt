package com.intellij.resharper.cpp.assist.utils

/** A zero-based line and column of a document. */
data class DocCoordinates(val line: Int, val column: Int)
