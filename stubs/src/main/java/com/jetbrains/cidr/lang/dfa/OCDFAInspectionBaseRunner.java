// Stand-in for the C/C++ language engine's base of its data-flow runners. The input tuples are built by the engine's
// own clangd (its clionBuildDfaInput request), which Debian's clangd does not have, so a file's input holds no tuples;
// the data-flow engine that solves the analyses over them is absent too, so its result holds no tuples either.
package com.jetbrains.cidr.lang.dfa;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.rml.dfa.DfaAnalysisRmlResult;
import com.intellij.rml.dfa.ir.IrEnvironment;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class OCDFAInspectionBaseRunner {
  protected static final Logger LOG = Logger.getInstance(OCDFAInspectionBaseRunner.class);

  public static final Key<ProblemsHolder> TEST_PROBLEMS_HOLDER = Key.create("DFA_TEST_PROBLEMS_HOLDER");
  public static final Key<List<VirtualFile>> TEST_SCOPE = Key.create("DFA_TEST_SCOPE");
  public static final Key<String> GENERATE_IR = Key.create("DFA_GENERATE_IR");

  public static OCDFAInput getDFAInput(List<VirtualFile> files, Project project, boolean batch) {
    LOG.info("data-flow input of " + files.size() + " file(s): 0 tuples (clangd here builds no data-flow input)");
    return new OCDFAInput(List.of(), false);
  }

  public static DfaAnalysisRmlResult computeDFA(OCDFAInput input, Project project, long timeLimit, long perFunctionTimeLimit,
                                                int maxIterations, Set<String> options, VirtualFile file) {
    LOG.info("data-flow analysis over " + input.getAllTuples().size() + " tuples: no results (the data-flow engine is absent)");
    return new DfaAnalysisRmlResult(Map.of(), new IrEnvironment());
  }
}
