/*
 * GNU preset: localized name, id "gnu", backend naming schema "GNU".
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppGNUCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.gnu"), "gnu", "GNU")
