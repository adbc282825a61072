/*
 * Allman brace preset: localized name, id "allman", naming schema "Allman".
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppBracesAllmanCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.allman.braces"), "allman", "Allman")
