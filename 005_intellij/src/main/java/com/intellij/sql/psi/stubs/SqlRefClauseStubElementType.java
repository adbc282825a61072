package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Stub element type of a clause that names one object (OWNER TO a user): its stub stores the name as written, as a
 * reference of the type's reference type.
 */
public class SqlRefClauseStubElementType<T extends SqlClause> extends SqlNamedStubElementType<SqlNamedElementStub<T>, T> {
  public static NotNullFunction<String, SqlRefClauseStubElementType<?>> factory(@NotNull SqlReferenceElementType refType) {
    return name -> new SqlRefClauseStubElementType<>(name, refType);
  }

  public SqlRefClauseStubElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlNamedElementStub<T> createStub(@NotNull T psi, StubElement<?> parentStub) {
    return new SqlNamedElementStub<>(parentStub, this, asStringRef(PsiTreeUtil.getChildOfType(psi, SqlReferenceExpression.class)));
  }

  @Override
  public @NotNull SqlNamedElementStub<T> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new SqlNamedElementStub<>(parentStub, this, dataStream.readName());
  }
}
