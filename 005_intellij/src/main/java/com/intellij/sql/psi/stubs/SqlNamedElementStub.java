package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of an element that a name stands for: the name as written, from which the name's reference is parsed
 * again (in the element's dialect) when the tree is not loaded.
 */
public class SqlNamedElementStub<T extends PsiElement> extends StubBase<T> {
  private final StringRef myName;

  public SqlNamedElementStub(StubElement<?> parent, @NotNull IStubElementType<?, ?> elementType, @Nullable StringRef name) {
    super(parent, elementType);
    myName = name;
  }

  public @Nullable String getName() {
    return StringRef.toString(myName);
  }

  /** The name as a reference of the type; null when the element has no name. */
  public @Nullable SqlReferenceExpression getNameReference(@NotNull SqlReferenceElementType type) {
    String name = getName();
    return createReference(type, name);
  }

  /**
   * The references that the name holds joined by the separator, in order; an empty part (a DEFAULT in place of a
   * name) stays as null.
   */
  public @NotNull List<SqlReferenceExpression> getNameReferences(@NotNull SqlReferenceElementType type, @NotNull String separator) {
    String name = getName();
    List<SqlReferenceExpression> result = new ArrayList<>();
    if (name == null) return result;
    int start = 0;
    while (true) {
      int end = name.indexOf(separator, start);
      String part = name.substring(start, end < 0 ? name.length() : end);
      result.add(part.isEmpty() ? null : createReference(type, part));
      if (end < 0) return result;
      start = end + separator.length();
    }
  }

  /** The text as a reference of the type, in the element's context; null for no text. */
  protected @Nullable SqlReferenceExpression createReference(@NotNull SqlReferenceElementType type, @Nullable String text) {
    if (text == null) return null;
    PsiElement context = getPsi();
    return SqlPsiElementFactory.createReferenceFromText(text, SqlImplUtil.getSqlDialectSafe(context), type, context);
  }
}
