// Stand-in for the C/C++ tooling's CidrTargetRunConfigurationProducer: a producer of run configurations of build
// targets, which tells the executable targets a file is built into; its instances are the registered run configuration
// producers of this kind.
package com.jetbrains.cidr.execution;

import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.actions.RunConfigurationProducer;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.List;

public abstract class CidrTargetRunConfigurationProducer<T extends RunConfiguration> extends LazyRunConfigurationProducer<T> {
  public abstract List<?> getExecutableTargetsForFile(PsiFile file);

  public static List<CidrTargetRunConfigurationProducer<?>> getInstances(Project project) {
    List<CidrTargetRunConfigurationProducer<?>> producers = new java.util.ArrayList<>();
    for (RunConfigurationProducer<?> p : RunConfigurationProducer.EP_NAME.getExtensionList()) {
      if (p instanceof CidrTargetRunConfigurationProducer<?> producer) producers.add(producer);
    }
    return producers;
  }
}
