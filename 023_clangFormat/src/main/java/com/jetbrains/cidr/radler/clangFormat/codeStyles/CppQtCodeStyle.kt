package com.jetbrains.cidr.radler.clangFormat.codeStyles

/**
 * Qt preset: name, id "qt" and naming schema "QT".
 */
class CppQtCodeStyle : CppPredefinedCodeStyleBase("QT", "qt", "QT")
