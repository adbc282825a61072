/*
 * Microsoft preset: fixed name, id "microsoft", naming schema "Microsoft".
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

class CppMicrosoftCodeStyle : CppPredefinedCodeStyleBase("Microsoft", "microsoft", "Microsoft")
