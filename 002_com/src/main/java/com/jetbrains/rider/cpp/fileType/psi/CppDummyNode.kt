package com.jetbrains.rider.cpp.fileType.psi

import com.jetbrains.rider.cpp.fileType.lexer.CppElementType
import com.jetbrains.rider.cpp.fileType.psi.impl.CppPsiElementBase

/** A node of the frontend's shallow C/C++ tree (CppParser's DUMMY_NODE) whose children are the tokens it covers. */
open class CppDummyNode(type: CppElementType) : CppPsiElementBase(type), CppElement
