/*
 * Lets SQL path literals be edited in place. The editable range is narrowed for a literal made of
 * one string or delimited-identifier token. A content change reparses the new text as a whole path
 * literal in the element's dialect and swaps it into the tree.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public final class SqlPathLiteralManipulator extends AbstractElementManipulator<SqlPathLiteral> {

  @Override
  public @NotNull TextRange getRangeInElement(@NotNull SqlPathLiteral element) {
    PsiElement firstChild = element.getFirstChild();
    // firstChild == lastChild means the literal has exactly one child, such as one quoted token; a
    // path of several tokens falls back to the whole-element range from the superclass.
    if (firstChild != null && firstChild == element.getLastChild()) {
      IElementType type = PsiUtilCore.getElementType(firstChild);
      if (type == SqlTokens.SQL_STRING_TOKEN || type == SqlTokens.SQL_IDENT_DELIMITED) {
        // The range is computed the same way as for string token elements, from the token's node.
        return SqlStringTokenElement.getRangeInElement(firstChild.getNode());
      }
    }
    return super.getRangeInElement(element);
  }

  @Override
  public SqlPathLiteral handleContentChange(@NotNull SqlPathLiteral element, @NotNull TextRange range, String newContent)
    throws IncorrectOperationException {

    // The range argument is not used here: newContent is parsed as the full text of a new path
    // literal in the element's dialect.
    SqlElement res = SqlPsiElementFactory.createElementFromText(newContent,
                                                                SqlImplUtil.getSqlDialectSafe(element),
                                                                SqlCompositeElementTypes.SQL_PATH_LITERAL,
                                                                element.getProject(),
                                                                null);
    SqlPathLiteral newPath = ObjectUtils.tryCast(res, SqlPathLiteral.class);
    // A parse that yields anything other than a path literal aborts the edit, so no node of the
    // wrong type is put into the tree.
    if (newPath == null) throw new IncorrectOperationException("Failed to parse new text");

    return (SqlPathLiteral)element.replace(newPath);
  }
}
