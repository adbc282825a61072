package com.jetbrains.cidr.radler.clangFormat.codeStyles

/**
 * The LLVM style; subclasses reuse it under their own name and id with the LLVM naming schema.
 */
open class CppLLVMCodeStyle(name: String, id: String) : CppPredefinedCodeStyleBase(name, id, "LLVM") {
  constructor() : this("LLVM", "llvm")
}
