// Stand-in for the platform's DocumentEx: a document that also lets its range markers and guarded blocks be walked.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.util.Processor;

public interface DocumentEx extends Document {
  /** The guarded (read-only) blocks that are still valid. */
  java.util.List<RangeMarker> getGuardedBlocks();

  /** Gives the processor each valid marker that overlaps or touches [start, end]; false when the processor stopped. */
  boolean processRangeMarkersOverlappingWith(int start, int end, Processor<? super RangeMarker> processor);
}
