// Stand-in for the platform's Facet: a framework setting attached to a module.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

public abstract class Facet<C> {
  private final Module module;

  protected Facet(Module module) { this.module = module; }

  public Module getModule() { return module; }
}
