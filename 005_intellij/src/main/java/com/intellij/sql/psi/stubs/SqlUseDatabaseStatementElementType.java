/*
 * Creates stubs for USE-database statements by joining the text of the statement's references into
 * one string, which is stored as the stub's name. Single-quoted references are rewritten with
 * double quotes before joining, and deserialize reads back only that one name.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlUseDatabaseStatementElementType
  extends SqlNamedStubElementType<SqlNamedElementStub<SqlUseDatabaseStatement>, SqlUseDatabaseStatement> {

  /**
   * Placed between joined reference texts in the stub name.
   */
  public static final String SEPARATOR = "||";

  @Override
  @NotNull
  public SqlNamedElementStub<SqlUseDatabaseStatement> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub)
    throws IOException {
    return new SqlNamedElementStub<>(parentStub, this, dataStream.readName());
  }

  public static NotNullFunction<String, SqlUseDatabaseStatementElementType> factory(SqlReferenceElementType referenceType) {
    return name -> new SqlUseDatabaseStatementElementType(name, referenceType);
  }

  public SqlUseDatabaseStatementElementType(String debugName, SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  @NotNull
  public SqlNamedElementStub<SqlUseDatabaseStatement> createStub(@NotNull SqlUseDatabaseStatement psi, StubElement parentStub) {
    StringRef stringRef = null;
    List<SqlReferenceExpression> refs = psi.getUseReferences();
    if (!refs.isEmpty()) {
      StringBuilder sb = new StringBuilder();
      for (SqlReferenceExpression ref : refs) {
        // The separator is appended before the null check. A null reference after the first entry
        // therefore still leaves an empty slot: [a, null, b] gives a||||b. A null at the start
        // adds nothing.
        if (!sb.isEmpty()) {
          sb.append(SEPARATOR);
        }
        if (ref == null) continue;
        String text = ref.getText();
        // For example, 'db' becomes "db", while text that is already double-quoted or unquoted is
        // kept unchanged.
        if (StringUtil.isQuotedString(text) && text.charAt(0) == '\'') {
          text = "\"" + StringUtil.unquoteString(text) + "\"";
        }
        sb.append(text);
      }
      stringRef = StringRef.fromString(sb.toString());
    }
    // A statement with no references gets a null name.
    return new SqlNamedElementStub<>(parentStub, this, stringRef);
  }
}
