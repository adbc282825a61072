// Stand-in for the platform's OrderEntry: an entry of a module's dependencies (the host's modules have none).
package com.intellij.openapi.roots;

public interface OrderEntry {
  OrderEntry[] EMPTY_ARRAY = new OrderEntry[0];
}
