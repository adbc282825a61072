/*
 * Builds, writes and reads the stubs of trigger definitions. createStub takes the name, the model
 * properties and the target context expression's text from the PSI. serialize writes the common
 * definition data followed by that text, and deserialize reads them back in the same order.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.sql.psi.SqlCreateTriggerStatement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.util.NotNullFunction;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stub type of a trigger (or rule) definition: its stub keeps the text of the table the trigger is on.
 */
public class SqlTriggerDefinitionElementType extends SqlDefinitionExStubElementType<SqlTriggerStub, SqlCreateTriggerStatement> {
  /**
   * Each call of the returned function makes a new element type for the given debug name, all
   * sharing the same refType, which may be null.
   */
  public static NotNullFunction<String, SqlTriggerDefinitionElementType> factory(@Nullable SqlReferenceElementType refType) {
    return name -> new SqlTriggerDefinitionElementType(name, refType);
  }

  public SqlTriggerDefinitionElementType(@NonNls @NotNull String debugName, @Nullable SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlTriggerStub createStub(@NotNull SqlCreateTriggerStatement psi, StubElement<?> parentStub) {
    // The table is kept as the text of the trigger's target context expression, not as a parsed
    // element.
    return new SqlTriggerStub(parentStub, this, asStringRef(psi.getNameElement()), buildProperties(psi),
                              asStringRef(psi.getTargetContextExpression()));
  }

  @Override
  public void serialize(@NotNull SqlTriggerStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The table text goes last, after everything the super serializer writes; a field added here
    // must be read at the matching place in deserialize.
    dataStream.writeName(stub.getTableText());
  }

  @Override
  public @NotNull SqlTriggerStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Read in the order serialize writes: the definition's name and properties, then the table.
    return new SqlTriggerStub(parentStub, this, dataStream.readName(), loadProperties(parentStub, dataStream), dataStream.readName());
  }
}
