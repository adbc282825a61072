// Stand-in for the platform's inline documentation: a documentation comment's range in its file and its rendered text.
package com.intellij.platform.backend.documentation;

import com.intellij.openapi.util.TextRange;

public interface InlineDocumentation {
  TextRange getDocumentationRange();

  /** The comment rendered as HTML, or null when there is nothing to show. */
  String renderText();
}
