// Stand-in for the platform's QuickFix: a named fix of a problem.
package com.intellij.codeInspection;

public interface QuickFix {
  String getFamilyName();
}
