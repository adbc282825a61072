package com.intellij.sql.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlPsiElementFactory;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub of a definition with a data type (a variable, a parameter, a type): besides the definition's, the type
 * and the default value as written, parsed back in the definition's dialect when asked for.
 */
public class SqlTypedDefinitionStub<T extends SqlTypedDefinition> extends SqlDefinitionStub<T> {
  private final StringRef myType;
  private final String myDefault;

  public SqlTypedDefinitionStub(StubElement<?> parent,
                                @NotNull SqlDefinitionExStubElementType<? extends SqlDefinitionStub<T>, T> elementType,
                                @Nullable StringRef name,
                                @NotNull SqlDefinitionStub.ModelInfo info,
                                @Nullable StringRef type,
                                @Nullable String def) {
    super(parent, elementType, name, info);
    myType = type;
    myDefault = def;
  }

  public @Nullable String getTypeText() {
    return StringRef.toString(myType);
  }

  /** The default value's text; null when none is written. */
  public @Nullable String getDefault() {
    return myDefault;
  }

  public @Nullable SqlTypeElement getTypeElement() {
    String type = getTypeText();
    PsiElement context = getPsi();
    return type == null ? null : SqlPsiElementFactory.createDataTypeFromText(type, SqlImplUtil.getSqlDialectSafe(context), context);
  }

  public @Nullable SqlExpression getDefaultElement() {
    PsiElement context = getPsi();
    return myDefault == null ? null : SqlPsiElementFactory.createExpressionFromText(myDefault, SqlImplUtil.getSqlDialectSafe(context), context);
  }
}
