package com.jetbrains.rider.asm.fileType

import com.intellij.lang.Language

/** The language of assembly text, which is tokenized by the C++ lexer. */
object AsmLanguage : Language("Asm")
