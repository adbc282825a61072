/*
 * Represents a parameter placeholder in SQL text and derives its name and navigation target from
 * its children. getName inspects the first and last tokens to tell apart external, custom-quoted
 * or prefixed, numbered and named placeholders. It falls back to DasUtil.NO_NAME when none
 * applies. getNavigationElement prefers the name element, then an integer token, then the
 * inherited navigation element.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.util.DasUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlVisitor;

import org.jetbrains.annotations.NotNull;

public class SqlParameterImpl extends SqlExpressionImpl implements SqlParameter {
  public SqlParameterImpl(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public @NotNull PsiElement getNavigationElement() {
    SqlNameElement identifier = getNameElement();

    if (identifier != null) {
      if (identifier == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getNavigationElement must not return null");
      }
      else {
        return identifier;
      }
    }
    else {
      // A placeholder with no name element but an integer token, a numbered one, navigates to that
      // number.
      PsiElement element = findPsiChildByType(SqlTokens.SQL_INTEGER_TOKEN);
      if (element != null) {
        if (element == null) {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getNavigationElement must not return null");
        }
        else {
          return element;
        }
      }
      else {
        PsiElement superElement = super.getNavigationElement();
        if (superElement == null) {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getNavigationElement must not return null");
        }
        else {
          return superElement;
        }
      }
    }
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlParameter(this);
  }

  @Override
  public SqlNameElement getNameElement() {
    return findChildByClass(SqlNameElement.class);
  }

  @Override
  public @NotNull String getName() {
    PsiElement first = getFirstChild();
    IElementType firstType = PsiUtilCore.getElementType(first);

    // A placeholder that starts with an external parameter token reports NO_NAME.
    if (firstType == SqlTokens.SQL_EXTERNAL_PARAM) {
      String name = DasUtil.NO_NAME;
      if (name == null) {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getName must not return null");
      }
      else {
        return name;
      }
    }
    if (firstType == SqlTokens.SQL_CUSTOM_PARAM_LQUOTE || firstType == SqlTokens.SQL_EXTERNAL_PARAM_PREFIX) {
      // After a quote or prefix token, the name is the text of the very next sibling. For example,
      // with abc directly after the opening quote, the name is abc. A sibling must follow the
      // first token.
      String text = first.getNextSibling().getText();
      if (text != null) {
        return text;
      }
      else {
        throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getName must not return null");
      }
    }
    else if (PsiUtilCore.getElementType(getLastChild()) == SqlTokens.SQL_INTEGER_TOKEN) {
      return getLastChild().getText();
    }
    else {
      // Otherwise the name element supplies the name, and NO_NAME is used when there is none.
      SqlNameElement identifier = getNameElement();
      if (identifier != null) {
        String name = identifier.getName();
        if (name == null) {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getName must not return null");
        }
        else {
          return name;
        }
      }
      else {
        String name = DasUtil.NO_NAME;
        if (name == null) {
          throw new IllegalStateException("@NotNull method com/intellij/sql/psi/impl/SqlParameterImpl.getName must not return null");
        }
        else {
          return name;
        }
      }
    }
  }
}
