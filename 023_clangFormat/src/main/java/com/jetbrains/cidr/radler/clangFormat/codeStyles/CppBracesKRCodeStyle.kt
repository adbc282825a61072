/*
 * K&R brace preset: localized name, id and naming schema both "kr".
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

import com.jetbrains.cidr.radler.RadBundle

class CppBracesKRCodeStyle : CppPredefinedCodeStyleBase(RadBundle.message("formatter.item.kr.braces"), "kr", "kr")
