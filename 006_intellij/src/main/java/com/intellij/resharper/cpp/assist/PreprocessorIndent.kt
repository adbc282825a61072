package com.intellij.resharper.cpp.assist

/**
 * How preprocessor directive lines are indented: at column zero, like code, or as they are.
 */
enum class PreprocessorIndent { None, Normal, LeaveAsIs }
