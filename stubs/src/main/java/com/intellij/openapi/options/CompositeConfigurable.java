// Stand-in for the platform's configurable made of child configurables (created once, on first use).
package com.intellij.openapi.options;

import java.util.List;

public abstract class CompositeConfigurable<T extends UnnamedConfigurable> implements UnnamedConfigurable {
  private List<T> myConfigurables;

  protected abstract List<T> createConfigurables();

  public List<T> getConfigurables() {
    if (myConfigurables == null) myConfigurables = createConfigurables();
    return myConfigurables;
  }
}
