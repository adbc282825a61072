/*
 * Extension forms of the top-level token tests in CppTokenTypes.
 */
package com.intellij.resharper.cpp.assist

import com.intellij.psi.tree.IElementType

fun IElementType.isWhitespace(): Boolean = isWhitespace(this)

fun IElementType.isComment(): Boolean = isComment(this)
