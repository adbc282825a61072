// Stand-in for the platform's OccurenceNavigator: steps to the next or previous occurrence in a view.
package com.intellij.ide;

import com.intellij.pom.Navigatable;

public interface OccurenceNavigator {
  class OccurenceInfo {
    private final Navigatable myNavigatable;
    private final int myOccurenceNumber;
    private final int myOccurencesCount;

    public OccurenceInfo(Navigatable navigatable, int occurenceNumber, int occurencesCount) {
      myNavigatable = navigatable;
      myOccurenceNumber = occurenceNumber;
      myOccurencesCount = occurencesCount;
    }

    public Navigatable getNavigateable() { return myNavigatable; }
    public int getOccurenceNumber() { return myOccurenceNumber; }
    public int getOccurencesCount() { return myOccurencesCount; }
  }

  /**
   * This stub gives these four methods defaults meaning no occurrence, whereas the platform's
   * interface makes each implementer define them.
   */
  default boolean hasNextOccurence() { return false; }

  default boolean hasPreviousOccurence() { return false; }

  default OccurenceInfo goNextOccurence() { return null; }

  default OccurenceInfo goPreviousOccurence() { return null; }
}
