/*
 * Subclass of CppLLVMCodeStyle whose constructor receives "LLDB" and "lldb".
 */
package com.jetbrains.cidr.radler.clangFormat.codeStyles

class CppLLDBCodeStyle : CppLLVMCodeStyle("LLDB",  "lldb")
