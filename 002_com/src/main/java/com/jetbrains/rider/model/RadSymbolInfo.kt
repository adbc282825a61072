package com.jetbrains.rider.model

/** A symbol the backend found: the file it is in and its offset there. */
data class RadSymbolInfo(val filePath: String, val offset: Int)
