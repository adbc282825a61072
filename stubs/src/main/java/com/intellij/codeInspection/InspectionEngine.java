// Stand-in for the platform's InspectionEngine: runs local inspections over a file and collects their problems.
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.LocalInspectionToolWrapper;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.PairProcessor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InspectionEngine {
  private InspectionEngine() { }

  /** Each tool's problems on the file, those on the given elements and inside the range, as the filter accepts them. */
  public static Map<LocalInspectionToolWrapper, List<ProblemDescriptor>> inspectElements(List<LocalInspectionToolWrapper> tools,
                                                                                         PsiFile file, TextRange range,
                                                                                         boolean ignoreSuppressedElements,
                                                                                         boolean isOnTheFly,
                                                                                         ProgressIndicator indicator,
                                                                                         List<? extends PsiElement> elements,
                                                                                         PairProcessor<? super LocalInspectionToolWrapper, ? super ProblemDescriptor> filter) {
    Map<LocalInspectionToolWrapper, List<ProblemDescriptor>> result = new LinkedHashMap<>();
    for (LocalInspectionToolWrapper tool : tools) {
      // Runs each tool's checkFile over the whole file and keeps problems whose start element is
      // the file or a given element, while the platform visits only the given elements with each
      // tool's visitor. The indicator and the suppression flag are ignored here.
      ProblemDescriptor[] found = tool.getTool().checkFile(file, InspectionManager.getInstance(file.getProject()), isOnTheFly);
      List<ProblemDescriptor> problems = new java.util.ArrayList<>();
      if (found != null) {
        for (ProblemDescriptor problem : found) {
          PsiElement element = problem.getStartElement();
          if ((element == file || elements.contains(element)) && range.intersects(element.getTextRange()) && filter.process(tool, problem)) {
            problems.add(problem);
          }
        }
      }
      result.put(tool, problems);
    }
    return result;
  }
}
