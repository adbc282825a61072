// Stand-in for the platform's FoldingModel: the fold regions of an editor, kept in offset order.
package com.intellij.openapi.editor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FoldingModel {
  private final List<FoldRegion> myRegions = new ArrayList<>();

  public synchronized FoldRegion[] getAllFoldRegions() { return myRegions.toArray(new FoldRegion[0]); }

  /** A region that overlaps an existing one without nesting is refused (null), as the platform does. */
  public synchronized FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText) {
    if (startOffset >= endOffset) return null;
    for (FoldRegion r : myRegions) {
      boolean nested = startOffset >= r.getStartOffset() && endOffset <= r.getEndOffset()
                       || r.getStartOffset() >= startOffset && r.getEndOffset() <= endOffset;
      boolean disjoint = endOffset <= r.getStartOffset() || startOffset >= r.getEndOffset();
      if (!nested && !disjoint || startOffset == r.getStartOffset() && endOffset == r.getEndOffset()) return null;
    }
    FoldRegion region = new FoldRegion(startOffset, endOffset, placeholderText);
    myRegions.add(region);
    myRegions.sort(Comparator.comparingInt(FoldRegion::getStartOffset));
    return region;
  }

  /** The regions that overlap the range [startOffset, endOffset). */
  public synchronized List<FoldRegion> getRegionsOverlappingWith(int startOffset, int endOffset) {
    return myRegions.stream().filter(r -> r.getStartOffset() < endOffset && startOffset < r.getEndOffset()).toList();
  }

  public synchronized void removeFoldRegion(FoldRegion region) { myRegions.remove(region); }

  public void runBatchFoldingOperation(Runnable operation) { operation.run(); }
}
