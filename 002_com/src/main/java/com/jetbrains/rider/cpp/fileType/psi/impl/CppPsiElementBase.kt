package com.jetbrains.rider.cpp.fileType.psi.impl

import com.intellij.psi.impl.source.tree.CompositePsiElement
import com.jetbrains.rider.cpp.fileType.lexer.CppElementType

/** A node of the frontend's C/C++ PSI with its element type; it is given a place when its file builds its tree. */
open class CppPsiElementBase(type: CppElementType) : CompositePsiElement(type)
