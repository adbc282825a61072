package com.jetbrains.rider.editors

/** A place in a document: its line and column, both from 0. */
data class DocCoordinates(val line: Int, val column: Int)
