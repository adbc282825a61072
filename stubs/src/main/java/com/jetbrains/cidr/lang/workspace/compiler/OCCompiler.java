// Stand-in for the C/C++ language engine's compiler: collects what a compiler predefines and searches.
package com.jetbrains.cidr.lang.workspace.compiler;

import com.intellij.execution.ExecutionException;
import com.jetbrains.cidr.lang.OCLanguageKind;
import com.jetbrains.cidr.lang.toolchains.CidrCompilerSwitches;

public interface OCCompiler {
  CompilerInfo collectInfo(OCLanguageKind languageKind, CidrCompilerSwitches switches) throws ExecutionException;
}
