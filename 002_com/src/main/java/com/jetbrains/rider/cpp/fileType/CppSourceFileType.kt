/*
 * The source file type, with default extension cpp and the Cpp icon.
 */
package com.jetbrains.rider.cpp.fileType

import icons.CidrLangIcons

object CppSourceFileType : CppFileType("C++", "C/C++ source", "cpp", CidrLangIcons.FileTypes.Cpp)
