/*
 * Stub element type for SQL definitions that belong to a parent object, such as a child named
 * within a parent. Its stub keeps the definition's name and the name from its parent reference.
 * Instances come from getChildType, which hands SqlTokenRegistry the debug name and a factory that
 * captures both reference types. serialize writes the superclass data and then the parent name;
 * deserialize reads two names back in that order.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class SqlSpecificChildStubElementType extends SqlDefinitionStubElementType<SqlNamedChildElementStub<SqlDefinition>, SqlDefinition> {
  public static NotNullFunction<String, SqlSpecificChildStubElementType> factory(@NotNull final SqlReferenceElementType refType,
                                                                                 @NotNull final SqlReferenceElementType parentType) {
    // The registry calls this with the debug name; both reference types are fixed when the factory
    // is made.
    return name -> new SqlSpecificChildStubElementType(name, refType, parentType);
  }

  public static SqlSpecificChildStubElementType getChildType(@NotNull String debugName,
                                                             @NotNull SqlReferenceElementType refType,
                                                             @NotNull SqlReferenceElementType parentRefType) {
    return SqlTokenRegistry.getCompositeType(debugName, factory(refType, parentRefType));
  }

  /**
   * The reference type of the owning object; it is only returned by getParentType and is not
   * written to the stub.
   */
  private final SqlReferenceElementType myParentType;

  public SqlSpecificChildStubElementType(@NotNull String debugName,
                                         @NotNull SqlReferenceElementType refType,
                                         @NotNull SqlReferenceElementType parentType) {
    super(debugName, refType);
    myParentType = parentType;
  }

  @NotNull
  public SqlReferenceElementType getParentType() {
    return myParentType;
  }

  @Override
  @NotNull
  public SqlNamedChildElementStub<SqlDefinition> createStub(@NotNull SqlDefinition psi, StubElement parent) {
    // Either name becomes null when the element or its text is missing.
    return new SqlNamedChildElementStub<>(parent, this, asStringRef(psi.getNameElement()), asStringRef(psi.getParentRef()));
  }

  @Override
  public void serialize(@NotNull SqlNamedChildElementStub<SqlDefinition> stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The parent name must be written after the superclass data, because deserialize reads it as
    // the second name.
    dataStream.writeName(stub.getParentName());
  }

  @Override
  @NotNull
  public SqlNamedChildElementStub<SqlDefinition> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The first name read is the definition name and the second is the parent name, matching the
    // argument order in createStub.
    return new SqlNamedChildElementStub<>(parentStub, this, dataStream.readName(), dataStream.readName());
  }
}
