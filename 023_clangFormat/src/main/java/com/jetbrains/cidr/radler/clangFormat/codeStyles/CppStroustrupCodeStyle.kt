package com.jetbrains.cidr.radler.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

/**
 * Stroustrup brace preset: localized name, id "stroustrup", naming schema "Stroustrup".
 */
class CppStroustrupCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.stroustrup.braces"), "stroustrup", "Stroustrup")
