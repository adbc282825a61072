// Stand-in for the C/C++ test runner's Doctest support, an application service the language engine provides.
package com.jetbrains.cidr.execution.testing.doctest;

import com.intellij.openapi.application.ApplicationManager;
import com.jetbrains.cidr.execution.testing.CidrTestLanguageSupport;

public interface DoctestTestLanguageSupport extends CidrTestLanguageSupport {
  static DoctestTestLanguageSupport getInstance() {
    return ApplicationManager.getApplication().getService(DoctestTestLanguageSupport.class);
  }
}
