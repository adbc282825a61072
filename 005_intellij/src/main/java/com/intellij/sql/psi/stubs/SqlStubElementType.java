/*
 * Base class for SQL stub element types. It sets a shared "sql." external ID, adds no index
 * entries by default, and skips stubs for nodes whose parent is a type element. To turn a stub
 * back into PSI, it uses the parser definition of the dialect of the enclosing SQL file. It also
 * gives subclasses helpers to store element text as StringRef and to index a definition under its
 * short, unquoted name.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.sql.psi.impl.SqlFileImpl;
import com.intellij.sql.psi.impl.parser.SqlParserDefinition;
import com.intellij.util.io.StringRef;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlStubElementType<S extends StubElement<T>, T extends SqlElement> extends IStubElementType<S, T> {
  public SqlStubElementType(@NonNls @NotNull String debugName) {
    super(debugName, SqlLanguage.INSTANCE);
  }

  @Override
  public void indexStub(@NotNull S stub, @NotNull IndexSink sink) {
  }

  @NotNull
  @Override
  public String getExternalId() {
    return "sql." + super.toString();
  }

  @Override
  public T createPsi(@NotNull S stub) {
    // A SqlFileImpl ancestor stub is required; the assert fails for a stub tree without one.
    SqlFileImpl file = stub.getParentStubOfType(SqlFileImpl.class);
    assert file != null;
    SqlLanguageDialect sqlLanguage = file.getSqlLanguage();
    // The dialect's parser definition is cast to SqlParserDefinition, so every SQL dialect must
    // register one of that type.
    SqlParserDefinition definition = (SqlParserDefinition)LanguageParserDefinitions.INSTANCE.forLanguage(sqlLanguage);
    //noinspection unchecked
    return definition.createElement(stub);
  }

  @Nullable
  protected static StringRef asStringRef(PsiElement nameElement) {
    String text = nameElement == null ? null : nameElement.getText();
    // A missing element or missing text gives null rather than an empty reference.
    return text == null ? null : StringRef.fromString(text);
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // The parent node must exist; stubs are not made for nodes directly under a type element.
    return super.shouldCreateStub(node) && !SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(node.getTreeParent().getElementType());
  }

  protected static <T extends SqlNamedElementStub<? extends SqlDefinition>> void indexNamedStub(
    T stub,
    StubIndexKey<String, SqlDefinition> key, IndexSink sink) {
    String fullName = stub.getName();
    // getShortName keeps the text after the last dot, so "s.\"T\"" becomes "\"T\"", and the next
    // step turns that into T.
    String name = fullName == null ? null : StringUtil.getShortName(fullName);
    if (name != null && !name.isEmpty()) {
      char c = name.charAt(0);
      // The first and last characters are cut off whenever the name is longer than two and starts
      // with a quote, backtick or bracket; the last character is not checked, and "[a]" gives "a".
      // Null and empty names are never indexed.
      name = name.length() > 2 && (c == '\'' || c == '"' || c == '`' || c == '[') ? name.substring(1, name.length() - 1) : name;
      sink.occurrence(key, name);
    }
  }
}
