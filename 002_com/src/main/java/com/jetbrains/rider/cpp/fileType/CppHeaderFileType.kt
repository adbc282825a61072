/*
 * The header file type, with default extension h and the H icon.
 */
package com.jetbrains.rider.cpp.fileType

import icons.CidrLangIcons

object CppHeaderFileType : CppFileType("C++ Header", "C/C++ header", "h", CidrLangIcons.FileTypes.H)
