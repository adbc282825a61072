// Stand-in for the platform's Weighted: a thing that sorts by its weight.
package com.intellij.openapi.util;

public interface Weighted {
  double getWeight();
}
