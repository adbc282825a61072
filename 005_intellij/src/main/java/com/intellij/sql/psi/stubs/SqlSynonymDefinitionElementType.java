/*
 * Defines the stub element type for synonym definitions, turning each synonym into a stub that
 * holds its name, its target name and its public flag. createStub reads these from PSI, serialize
 * writes them after the base data, and deserialize reads them back in that order. shouldCreateStub
 * decides which synonym nodes get a stub at all.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlSynonymDefinition;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;

import java.io.IOException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class SqlSynonymDefinitionElementType extends SqlDefinitionStubElementType<SqlSynonymStub, SqlSynonymDefinition> { 
  /**
   * Returns a factory that builds element types by debug name, all sharing the given reference
   * element type.
   */
  public static NotNullFunction<String, SqlSynonymDefinitionElementType> factory(@NotNull SqlReferenceElementType refType) {
    return name -> new SqlSynonymDefinitionElementType(name, refType);
  }

  protected SqlSynonymDefinitionElementType(@NonNls @NotNull String debugName, @NotNull SqlReferenceElementType refType) {
    super(debugName, refType);
  }

  @Override
  public @NotNull SqlSynonymStub createStub(@NotNull SqlSynonymDefinition psi, StubElement parentStub) {
    SqlNameElement nameElement = psi.getNameElement();
    SqlReferenceExpression targetReference = psi.getTargetReference();
    // Keeps the target only when it is a direct child of the definition, so a reference nested
    // deeper is stored as a null target name.
    if (targetReference != null && targetReference.getParent() != psi) {
      targetReference = null;
    }
    return new SqlSynonymStub(parentStub, this,
                              asStringRef(nameElement),
                              asStringRef(targetReference),
                              psi.isPublic());
  }

  @Override
  public void serialize(@NotNull SqlSynonymStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    super.serialize(stub, dataStream);
    // The target name and the flag follow the base data; deserialize must read fields in exactly
    // this order.
    dataStream.writeName(stub.getTargetName());
    dataStream.writeBoolean(stub.isPublic());
  }

  @Override
  public @NotNull SqlSynonymStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The first name read becomes the stub's own name and the second its target name, mirroring
    // the write order in serialize.
    return new SqlSynonymStub(parentStub, this, dataStream.readName(), dataStream.readName(), dataStream.readBoolean());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    SqlSynonymDefinition definition = ObjectUtils.tryCast(node.getPsi(), SqlSynonymDefinition.class);
    SqlReferenceExpression targetRef = definition == null ? null : definition.getTargetReference();
    // When the target reference is missing or does not sit inside the definition, a stub is made
    // only if the parent node is itself stub-based; otherwise a stub is always made.
    if (targetRef == null || !PsiTreeUtil.isContextAncestor(definition, targetRef, true)) {
      return node.getTreeParent().getElementType() instanceof IStubElementType;
    }
    return true;
  }
}
