// Stand-in for the platform's Commenter: the comment markers of a language, registered at point com.intellij.lang.commenter.
package com.intellij.lang;

import java.util.Collections;
import java.util.List;

public interface Commenter {
  String getLineCommentPrefix();

  String getBlockCommentPrefix();

  String getBlockCommentSuffix();

  /** Every prefix that starts a line comment; the line comment prefix alone unless a language reads more. */
  default List<String> getLineCommentPrefixes() {
    String prefix = getLineCommentPrefix();
    return prefix == null ? Collections.emptyList() : Collections.singletonList(prefix);
  }
}
