// Stand-in for the C/C++ test runner's language support: how a test framework's tests are found for run configurations.
package com.jetbrains.cidr.execution.testing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.Set;
import java.util.function.Function;

public interface CidrTestLanguageSupport {
  /** The elements a run configuration's test path names. */
  Collection<CidrTestScopeElement> findTestScopeElementsSync(String findPath, String configName, String metainfo, Project project,
                                                             GlobalSearchScope scope,
                                                             Function<? super CidrTestScopeElementImpl, ? extends CidrTestScopeElementImpl.AbstractPropertiesGenerator> generator);

  /** The names of all suites, those the condition accepts. */
  Set<String> collectAllSuiteNames(Project project, Condition<? super String> conditionForSuiteName);

  /** The element running all tests of a file; null where the framework can't. */
  default CidrTestScopeElement createAllFileTests(PsiFile file) { return null; }
}
