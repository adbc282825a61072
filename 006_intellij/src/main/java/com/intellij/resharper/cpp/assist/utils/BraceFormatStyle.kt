package com.intellij.resharper.cpp.assist.utils

/**
 * Where an opening brace goes: on the header's line (with or without a space), or on the next line, optionally
 * shifted by one indent step (SHIFTED) or with the block content shifted twice (SHIFTED_2).
 */
enum class BraceFormatStyle { END_OF_LINE, END_OF_LINE_NO_SPACE, NEXT_LINE, NEXT_LINE_SHIFTED, NEXT_LINE_SHIFTED_2 }
