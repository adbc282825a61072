package com.jetbrains.cidr.cpp.workspace.compiler.resolver

import com.jetbrains.cidr.lang.workspace.compiler.OCCompilerKind

/** The outcome of resolving a compiler for one language. */
sealed class CppCMakeCompilerKind {
  /** CMake named a compiler id that maps to [value]. */
  class CppCMakeRegularCompilerKind(val value: OCCompilerKind) : CppCMakeCompilerKind()

  /** This language told nothing; the next one may. */
  object CppCMakeContinue : CppCMakeCompilerKind()

  /** CMake ran and named a compiler id with no kind: stop. */
  object CppCMakeTerminate : CppCMakeCompilerKind()
}
