// Stand-in for the C/C++ language engine's formatting model builder: the requests for a full model are counted only
// (this host formats nothing).
package com.jetbrains.cidr.lang.formatting;

import java.util.concurrent.atomic.AtomicInteger;

public final class CidrFormattingModelBuilder {
  private static final AtomicInteger ourFullModelRequests = new AtomicInteger();

  private CidrFormattingModelBuilder() { }

  public static void requestAlwaysCreateFullModel() { ourFullModelRequests.incrementAndGet(); }

  public static void releaseAlwaysCreateFullModel() { ourFullModelRequests.decrementAndGet(); }
}
