package com.jetbrains.cidr.radler.clangFormat.codeStyles

/**
 * STL preset: name "STL", id "stl", naming schema "STL".
 */
class CppSTLCodeStyle : CppPredefinedCodeStyleBase("STL", "stl", "STL")
