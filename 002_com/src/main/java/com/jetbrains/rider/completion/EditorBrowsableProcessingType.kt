package com.jetbrains.rider.completion

/**
 * Which items completion shows by their editor-browsable state: all, only normal ones, or normal and advanced ones.
 */
enum class EditorBrowsableProcessingType { All, Normal, Advanced }
