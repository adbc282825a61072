// Stand-in for the platform's CodeDocumentationAwareCommenter: a commenter that also names its comments' token types.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface CodeDocumentationAwareCommenter extends Commenter {
  IElementType getLineCommentTokenType();
}
