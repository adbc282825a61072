package com.intellij.sql.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlErrorSpec;
import com.intellij.sql.psi.SqlKeywordTokenType;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An error class named by a keyword: SQLWARNING, NOT FOUND, SQLEXCEPTION or OTHERS.
 */
public class SqlSpecialErrorSpec extends SqlCompositeElementImpl implements SqlErrorSpec {
  public enum Kind {
    WARNING, NOT_FOUND, EXCEPTION, OTHERS
  }

  public SqlSpecialErrorSpec(@NotNull IElementType elementType) {
    super(elementType);
  }

  /** The class its first keyword names; null for any other keyword. */
  public @Nullable Kind getErrorKind() {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(PsiUtilCore.getElementType(child) instanceof SqlKeywordTokenType)) continue;
      return switch (child.getText().toUpperCase(Locale.ROOT)) {
        case "SQLWARNING" -> Kind.WARNING;
        case "NOT", "NOTFOUND" -> Kind.NOT_FOUND;
        case "SQLEXCEPTION" -> Kind.EXCEPTION;
        case "OTHERS" -> Kind.OTHERS;
        default -> null;
      };
    }
    return null;
  }
}
