/*
 * Whitesmiths brace preset: localized name, id "whitesmiths", naming schema "Whitesmiths".
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppBracesWhitesmithsCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.whitesmiths.braces"), "whitesmiths", "Whitesmiths")
