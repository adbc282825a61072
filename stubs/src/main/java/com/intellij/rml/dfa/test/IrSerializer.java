// Stand-in for the data-flow engine's IR serializer of its tests (the engine is absent): writes the IR's located
// elements, the result's relations and the warning locations as text.
package com.intellij.rml.dfa.test;

import com.intellij.rml.dfa.DfaAnalysisRmlResult;
import com.intellij.rml.dfa.attributes.Attribute;
import com.intellij.rml.dfa.ir.IrLocationOwner;
import com.intellij.rml.dfa.ir.IrProject;

import java.util.Map;

public class IrSerializer {
  private final StringBuilder out = new StringBuilder();
  private DfaAnalysisRmlResult result;
  private Map<IrLocationOwner, Attribute> warningLocations = Map.of();

  public void setAnalysisResult(DfaAnalysisRmlResult result) { this.result = result; }

  public void setWarningLocations(Map<IrLocationOwner, Attribute> locations) { this.warningLocations = locations; }

  public void serialize(IrProject project) {
    for (IrLocationOwner element : project.elements()) {
      Attribute warning = warningLocations.get(element);
      out.append(element.getLocation()).append(warning == null ? "" : " " + warning.getKey()).append('\n');
    }
    if (result != null) result.tuples().forEach((relation, tuples) -> out.append(relation).append(": ").append(tuples).append('\n'));
  }

  public String getResult() { return out.toString(); }
}
