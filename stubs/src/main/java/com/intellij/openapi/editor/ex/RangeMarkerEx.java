// Stand-in for the platform's RangeMarkerEx: a range marker with its id.
package com.intellij.openapi.editor.ex;

import com.intellij.openapi.editor.RangeMarker;

public interface RangeMarkerEx extends RangeMarker {
  long getId();
}
