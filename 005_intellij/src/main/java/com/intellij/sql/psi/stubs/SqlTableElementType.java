/*
 * Builds, writes and reads stubs for SQL table definitions. On top of the name and properties
 * handled by the superclass, each stub keeps the source text of the table's query expression and,
 * for inherited tables, the text of each ancestor reference grouped by inheritance method.
 * createStub collects these values from the PSI. serialize writes them after the superclass
 * fields, and deserialize must read them back in that same order. Ancestor groups are stored as a
 * group count, then each group as a count followed by that many names.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInheritedTableDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.util.NotNullFunction;
import com.intellij.util.io.StringRef;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTableElementType<S extends SqlTableStub> extends SqlDefinitionExStubElementType<S, SqlTableDefinition> {
  public static NotNullFunction<String, SqlTableElementType<?>> factory(@NotNull SqlReferenceElementType refType) {
    return name -> new SqlTableElementType<>(name, refType);
  }

  public SqlTableElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  /**
   * Returns null for tables without inheritance. Otherwise it returns one row per inheritance
   * method, in the order getInheritanceMethods gives them, each row holding the source text of
   * that method's ancestors. For example, two methods with ancestors [a] and [] give {{"a"},
   * EMPTY_ARRAY}.
   */
  protected StringRef[][] getAncestorRefs(@NotNull SqlTableDefinition psi) {
    StringRef[][] ancestorRefs = null;
    if (psi instanceof SqlInheritedTableDefinition inherited) {
      Object[] methods = inherited.getInheritanceMethods();
      ancestorRefs = new StringRef[methods.length][];

      for (int i = 0; i < methods.length; i++) {
        List<SqlReferenceExpression> ancestors = inherited.getAncestors(methods[i]);
        ancestorRefs[i] = ancestors.isEmpty() ? StringRef.EMPTY_ARRAY : new StringRef[ancestors.size()];

        for (int j = 0; j < ancestors.size(); j++) {
          ancestorRefs[i][j] = StringRef.fromString(ancestors.get(j).getText());
        }
      }
    }
    return ancestorRefs;
  }

  @Override
  @NotNull
  public S createStub(@NotNull SqlTableDefinition psi, StubElement parentStub) {
    SqlExpression expression = psi.getQueryExpression();
    return (S)new SqlTableStub(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                               expression == null ? null : StringRef.fromString(expression.getText()), getAncestorRefs(psi));
  }

  @Override
  public void serialize(@NotNull S stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // These fields follow the superclass fields, so the read side must take the name and
    // properties first, then the expression text, then the ancestor groups.
    dataStream.writeName(stub.getExpressionText());
    writeStringsArray(dataStream, stub.getAncestorTextRefs());
  }

  @Override
  @NotNull
  public S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Java evaluates constructor arguments left to right, which is what makes these reads match
    // the order serialize wrote the fields in.
    return (S)new SqlTableStub(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName(),
                               readStringsArray(dataStream));
  }

  /**
   * Both null and an empty outer array are written as a single 0, so readStringsArray turns either
   * back into null.
   */
  private static void writeStringsArray(@NotNull StubOutputStream dataStream, StringRef @Nullable [] @Nullable [] refs) throws IOException {
    if (refs == null) {
      dataStream.writeVarInt(0);
    }
    else {
      dataStream.writeVarInt(refs.length);
      for (StringRef[] ref : refs) {
        writeStrings(dataStream, ref);
      }
    }
  }

  private static void writeStrings(@NotNull StubOutputStream dataStream, StringRef @NotNull [] refs) throws IOException {
    dataStream.writeVarInt(refs.length);
    for (StringRef ref : refs) {
      dataStream.writeName(ref.getString());
    }
  }

  private static StringRef @NotNull [] readStrings(@NotNull StubInputStream dataStream) throws IOException {
    int len = dataStream.readVarInt();

    // Empty groups come back as the shared EMPTY_ARRAY, as getAncestorRefs also produces for
    // methods with no ancestors.
    if (len == 0) return StringRef.EMPTY_ARRAY;
    StringRef[] res = new StringRef[len];
    for (int i = 0; i < res.length; i++) {
      res[i] = dataStream.readName();
    }
    return res;
  }

  protected static StringRef @Nullable [] @Nullable [] readStringsArray(@NotNull StubInputStream dataStream) throws IOException {
    int len = dataStream.readVarInt();

    // A leading 0 means no ancestor data, so a table with zero inheritance methods reads back as
    // null, the same as a table without inheritance.
    if (len == 0) return null;

    StringRef[][] res = new StringRef[len][];

    for (int i = 0; i < res.length; i++) {
      res[i] = readStrings(dataStream);
    }

    return res;
  }
}
