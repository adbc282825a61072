// Stand-in for the platform's CallHierarchyBrowserBase: a hierarchy browser with two views of a method's calls, its
// callers and its callees, one tree each.
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JPanel;
import javax.swing.JTree;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public abstract class CallHierarchyBrowserBase extends HierarchyBrowserBaseEx {
  private static final String CALLER_TYPE = "Callers of {0}";
  private static final String CALLEE_TYPE = "Callees of {0}";

  protected CallHierarchyBrowserBase(Project project, PsiElement method) { super(project, method); }

  public static String getCallerType() { return CALLER_TYPE; }

  public static String getCalleeType() { return CALLEE_TYPE; }

  @Override protected void createTrees(Map<? super String, ? super JTree> trees) {
    trees.put(CALLER_TYPE, createTree(false));
    trees.put(CALLEE_TYPE, createTree(false));
  }

  @Override protected Map<String, Supplier<String>> getPresentableNameMap() {
    Map<String, Supplier<String>> map = new HashMap<>();
    map.put(CALLER_TYPE, () -> "Caller Methods Hierarchy");
    map.put(CALLEE_TYPE, () -> "Callee Methods Hierarchy");
    return map;
  }

  @Override protected String getActionPlace() { return "CallHierarchyViewToolbar"; }

  @Override protected String getPrevOccurenceActionNameImpl() { return "Previous Method"; }

  @Override protected String getNextOccurenceActionNameImpl() { return "Next Method"; }

  @Override protected JPanel createLegendPanel() { return null; }
}
