/*
 * Holds a named SQL definition stub together with its database model element and the extra string
 * properties that the element did not absorb. ModelInfo carries that pair from the
 * SqlDefinitionExStubElementType methods that build or load it into the constructor.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.util.io.StringRef;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDefinitionStub<T extends SqlDefinition> extends SqlNamedElementStub<T> {
  /**
   * Written by SqlDefinitionExStubElementType.serialize through saveProperties together with
   * myProperties.
   */
  protected final BasicElement myElement;
  /**
   * Contains only the pairs the model element did not take, either leftovers after import on load
   * or the builder's context properties on creation.
   */
  protected final Map<String, String> myProperties;

  public SqlDefinitionStub(
    StubElement<?> parent, @NotNull SqlDefinitionExStubElementType<? extends SqlDefinitionStub<T>, T> elementType,
    @Nullable StringRef name, @NotNull SqlDefinitionStub.ModelInfo info) {
    super(parent, elementType, name);
    myElement = info.element;
    myProperties = info.properties;
  }

  public @Nullable String getProperty(@NotNull String name) {
    // Returns null when the name is absent, so absent and unknown properties look the same.
    return myProperties.get(name);
  }

  public @Nullable Map<String, String> getProperties() {
    return myProperties;
  }

  public @NotNull BasicElement getElement() {
    return myElement;
  }

  /**
   * Immutable pair built by buildProperties or loadProperties, which both give an unmodifiable or
   * empty properties map.
   */
  public static final class ModelInfo {
    @NotNull final BasicElement element;
    @NotNull final Map<String, String> properties;

    public ModelInfo(@NotNull BasicElement element, @NotNull Map<String, String> properties) {
      this.element = element;
      this.properties = properties;
    }
  }
}
