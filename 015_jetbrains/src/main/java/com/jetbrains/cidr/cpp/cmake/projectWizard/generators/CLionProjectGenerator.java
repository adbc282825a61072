package com.jetbrains.cidr.cpp.cmake.projectWizard.generators;

import com.intellij.platform.DirectoryProjectGenerator;

/** Base of the new-project generators; the group order places a generator among the others. */
public abstract class CLionProjectGenerator<T> implements DirectoryProjectGenerator<T> {
  public enum GroupOrders {
    CPP(100), C(200), CUDA(300);

    public final int order;

    GroupOrders(int order) { this.order = order; }
  }

  public abstract int getGroupOrder();
}
