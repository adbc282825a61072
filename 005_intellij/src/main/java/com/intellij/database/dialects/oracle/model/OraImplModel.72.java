package com.intellij.database.dialects.oracle.model;
import com.intellij.database.dialects.oracle.model.properties.OraCollectionTypeKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicMixinElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

static final class PackageCollectionType extends BaseModel.BaseRegularElement<OraPackageCollectionType> implements OraPackageCollectionType {

  private PackageCollectionType(@NotNull BaseFamily<PackageCollectionType> parentFamily, int entityId) {
    super(parentFamily, entityId);
  }

  @Override
  public @NotNull Package getParent() {
    @NotNull Package owner = (Package)getParentFamily().owner;
    return owner;
  }
  
  @Override
  public @Nullable BasicMajorObject getMajorObject() {
    return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
  }

  @Override
  public @NotNull BaseNamingFamily<PackageCollectionType> getParentFamily() {
    return (BaseNamingFamily<PackageCollectionType>)super.getParentFamily();
  }

  @Override
  public @NotNull BasicElement getDasParent() {
    return getParent();
  }
  
  @Override
  public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    getDelegate().exportProperties(consumer);
  }

  @Override
  public void importProperties(@NotNull NameValueGetter<String> _properties) {
    getMetaObject().dataDeserializer.accept(this, _properties);
  }
  
  @Override
  public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
    return OraGeneratedModelUtil.getDasChildren(this, kind);
  }
  
  @Override
  public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
    return JBIterable.empty();
  }
  
  @Override
  public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.emptyList();
  }

  @Override
  public boolean hasChildren() {
    return false;
  }

  @Override
  public @Nullable String getRealName() {
    return OraGeneratedModelUtil.getRealName(this);
  }

  @Override
  public @Nullable String getNaturalName() {
    return OraGeneratedModelUtil.getNaturalName(this);
  }
  
  @Override
  public @NotNull Iterable<? extends BasicElement> getPredecessors() {
    return OraGeneratedModelUtil.getPredecessors(this);
  }
  
  @Override
  public @NotNull boolean isElementSurrogate() {
    return OraGeneratedModelUtil.isElementSurrogate(this);
  }
  
  @Override
  public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
    // Elements of another kind get 0, meaning no relative order. Only two package collection types
    // are compared.
    if (!(other instanceof OraPackageCollectionType)) return 0;
    return OraGeneratedModelUtil.getDisplayOrder(this, (OraPackageCollectionType)other);
  }
  
  @Override
  public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
    return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
  }
  
  @Override
  public @NotNull String getDisplayName() {
    return OraGeneratedModelUtil.getDisplayName(this);
  }

  @Override
  public @Nullable String getComment() {
    return OraGeneratedModelUtil.getComment(this);
  }

  @Override
  public void setComment(@Nullable String comment) {
    OraGeneratedModelUtil.setComment(this, comment);
  }

  @Override
  public boolean isAutoCreated() {
    return OraGeneratedModelUtil.getAutoCreated(this);
  }

  @Override
  public BasicDatabase getDatabase() {
    BasicElement parent = getParent();
    return parent != null ? parent.getDatabase() : null;
  }
  
  /**
   * The schema is reached through the owning package, because this element's direct parent is a
   * package, not a schema.
   */
  @Override
  public @Nullable OraSchema getSchema() {
    OraPackage pack = getPackage();
    return pack != null ? pack.getSchema() : null;
  }
  
  @Override
  public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
    return null;
  }

  @Override
  public @NotNull DasType getElementStoredType() {
    return getDelegate().getElementStoredType();
  }
  
  @Override
  public void setElementStoredType(@NotNull DasType elementStoredType) {
    // An equal type is a no-op and does not mark the element modified.
    if (getElementStoredType().equals(elementStoredType)) return;
    modifying(true);
    getDelegate().setElementStoredType(elementStoredType);
  }
  
  @Override
  public @NotNull DasType getIndexElementStoredType() {
    return getDelegate().getIndexElementStoredType();
  }
  
  @Override
  public void setIndexElementStoredType(@NotNull DasType indexElementStoredType) {
    if (getIndexElementStoredType().equals(indexElementStoredType)) return;
    modifying(true);
    getDelegate().setIndexElementStoredType(indexElementStoredType);
  }
  
  @Override
  public @NotNull String getName() {
    return getNameImpl();
  }

  @Override
  public void setName(@NotNull String name) {
    // Setting the same name returns early, so no modification is recorded and no rename handling
    // runs.
    if (getName().equals(name)) return;
    // Capture the name part before the change so handleRename receives the old identity. Computing
    // it after setName would hand over the new name.
    ObjectNamePart oldName = BaseModel.computeNamePart(this);
    // The element is marked as modified before the delegate changes, so the change is registered
    // against the state that existed before the write.
    modifying(true);
    getDelegate().setName(name);
    OraGeneratedModelUtil.handleRename(this, oldName);
  }
  
  @Override
  public boolean isNameQuoted() {
    return isNameQuotedImpl();
  }

  @Override
  public void setNameQuoted(boolean nameQuoted) {
    if (isNameQuoted() == nameQuoted) return;
    // Quoting takes part in the name identity, so a change is treated as a rename and the old name
    // part is captured first.
    ObjectNamePart oldName = BaseModel.computeNamePart(this);
    modifying(true);
    getDelegate().setNameQuoted(nameQuoted);
    OraGeneratedModelUtil.handleRename(this, oldName);
  }
  
  @Override
  public boolean isNameScripted() {
    return isNameScriptedImpl();
  }

  @Override
  public void setNameScripted(boolean nameScripted) {
    if (isNameScripted() == nameScripted) return;
    // A scripted-name change is also handled as a rename, with the previous name part captured
    // before the delegate is updated.
    ObjectNamePart oldName = BaseModel.computeNamePart(this);
    modifying(true);
    getDelegate().setNameScripted(nameScripted);
    OraGeneratedModelUtil.handleRename(this, oldName);
  }
  
  @Override
  public boolean isNameSurrogate() {
    return getDelegate().isNameSurrogate();
  }
  
  @Override
  public void setNameSurrogate(boolean nameSurrogate) {
    // Surrogate naming is not handled as a rename. Only the modification flag is raised here.
    if (isNameSurrogate() == nameSurrogate) return;
    modifying(true);
    getDelegate().setNameSurrogate(nameSurrogate);
  }
  
  @Override
  public boolean isOutdated() {
    return getDelegate().isOutdated();
  }

  @Override
  public void setOutdated(boolean outdated) {
    if (isOutdated() == outdated) return;
    modifying(true);
    getDelegate().setOutdated(outdated);
  }
  
  @Override
  public @Nullable OraCollectionTypeKind getTypeKind() {
    return getDelegate().getTypeKind();
  }
  
  @Override
  public void setTypeKind(@Nullable OraCollectionTypeKind typeKind) {
    // The type kind may be null, so the comparison goes through the model util's eq rather than
    // equals on the current value.
    if (OraGeneratedModelUtil.eq(getTypeKind(), typeKind)) return;
    modifying(true);
    getDelegate().setTypeKind(typeKind);
  }
  
  @Override
  public int getUpperBound() {
    return getDelegate().getUpperBound();
  }
  
  @Override
  public void setUpperBound(int upperBound) {
    if (getUpperBound() == upperBound) return;
    modifying(true);
    getDelegate().setUpperBound(upperBound);
  }
  
  @Override
  public void handleRename(@NotNull ObjectNamePart oldName) {
    OraGeneratedModelUtil.handleRename(this, oldName);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.COLLECTION_TYPE;
  }
}

/**
 * Routine defined directly in a schema. Its only child family holds its arguments.
 */
static final class SingleRoutine extends BaseModel.BaseRegularElement<OraSingleRoutine> implements OraSingleRoutine {

  /**
   * Arguments are kept in a positioning naming family, so their order is part of the model as well
   * as their names.
   */
  private final BaseModel.BasePositioningNamingFamily<Argument> myArguments = new BaseModel.BasePositioningNamingFamily<>(this, ObjectKind.ARGUMENT, Argument::new);

  private SingleRoutine(@NotNull BaseFamily<SingleRoutine> parentFamily, int entityId) {
    super(parentFamily, entityId);
  }

  @Override
  public @NotNull Schema getParent() {
    @NotNull Schema owner = (Schema)getParentFamily().owner;
    return owner;
  }

  @Override
  public @NotNull BaseNamingIdentifyingFamily<SingleRoutine> getParentFamily() {
    return (BaseNamingIdentifyingFamily<SingleRoutine>)super.getParentFamily();
  }

  @Override
  public @NotNull BasicElement getDasParent() {
    return getParent();
  }
  
  @Override
  public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
    getDelegate().exportProperties(consumer);
  }

  @Override
  public void importProperties(@NotNull NameValueGetter<String> _properties) {
    getMetaObject().dataDeserializer.accept(this, _properties);
  }
  
  @Override
  public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
    return OraGeneratedModelUtil.getDasChildren(this, kind);
  }
  
  /**
   * The children are the elements of every family flattened in family order. Today that is just
   * the arguments.
   */
  @Override
  public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
    return JBIterable.from(getFamilies()).flatten(Functions.id());
  }
  
  @Override
  public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
    return Collections.singletonList(myArguments);
  }

  @Override
  public boolean hasChildren() {
    return !myArguments.isEmpty();
  }

  @Override
  public @Nullable String getRealName() {
    return OraGeneratedModelUtil.getRealName(this);
  }

  @Override
  public @Nullable String getNaturalName() {
    return OraGeneratedModelUtil.getNaturalName(this);
  }
  
  @Override
  public @NotNull Iterable<? extends BasicElement> getPredecessors() {
    return OraGeneratedModelUtil.getPredecessors(this);
  }
  
  @Override
  public @NotNull boolean isElementSurrogate() {
    return OraGeneratedModelUtil.isElementSurrogate(this);
  }
  
  @Override
  public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
    // Display order is defined only between single routines. Any other element compares as 0.
    if (!(other instanceof OraSingleRoutine)) return 0;
    return OraGeneratedModelUtil.getDisplayOrder(this, (OraSingleRoutine)other);
  }
  
  @Override
  public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
    return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
  }
  
  @Override
  public @NotNull String getDisplayName() {
    return OraGeneratedModelUtil.getDisplayName(this);
  }

  @Override
  public @Nullable String getComment() {
    return OraGeneratedModelUtil.getComment(this);
  }

  @Override
  public void setComment(@Nullable String comment) {
    OraGeneratedModelUtil.setComment(this, comment);
  }

  @Override
  public @Nullable CompositeText getSourceText() {
    return OraGeneratedModelUtil.getSourceText(this);
  }

  @Override
  public void setSourceText(@Nullable CompositeText sourceText) {
    OraGeneratedModelUtil.setSourceText(this, sourceText);
  }

  @Override
  public boolean isAutoCreated() {
    return OraGeneratedModelUtil.getAutoCreated(this);
  }

  @Override
  public BasicDatabase getDatabase() {
    BasicElement parent = getParent();
    return parent != null ? parent.getDatabase() : null;
  }
  
  @Override
  public @NotNull ModPositioningNamingFamily<? extends OraArgument> getArguments() {
    return myArguments;
  }
  
  /**
   * Only ARGUMENT maps to a family; any other kind yields null.
   */
  @Override
  public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
    if (kind == ObjectKind.ARGUMENT) return myArguments;
    return null;
  }

  @Override
  public @Nullable Date getCreatedTimestamp() {
    return getDelegate().getCreatedTimestamp();
  }
  
  @Override
  public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
    // Timestamps may be null, so the null-aware eq decides whether anything changed.
    if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
    modifying(true);
    getDelegate().setCreatedTimestamp(createdTimestamp);
  }
  
  @Override
  public @NotNull Set<Long> getDependsOnIds() {
    return getDelegate().getDependsOnIds();
  }
  
  @Override
  public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
    // The early return happens only when both the new and the current set are empty. Any non-empty
    // set marks the element modified, even if it equals the current one.
    if (dependsOnIds.isEmpty() && getDependsOnIds().isEmpty()) return;
    modifying(true);
    getDelegate().setDependsOnIds(dependsOnIds);
  }
  
  @Override
  public @Nullable Level getDetailsLevel() {
    return getDelegate().getDetailsLevel();
  }
  
  @Override
  public void setDetailsLevel(@Nullable Level detailsLevel) {
    // The details level may be null. An equal level, including null to null, leaves the element
    // unmodified.
    if (OraGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
    modifying(true);
    getDelegate().setDetailsLevel(detailsLevel);
  }
  
  @Override
  public boolean isDeterministic() {
    return getDelegate().isDeterministic();
  }
  
  @Override
  public void setDeterministic(boolean deterministic) {
    if (isDeterministic() == deterministic) return;
    modifying(true);
    getDelegate().setDeterministic(deterministic);
  }
  
  @Override
  public @NotNull List<SourceError> getErrors() {
    return getDelegate().getErrors();
  }
  
  @Override
  public void setErrors(@Nullable List<SourceError> errors) {
    // As with the dependency ids, the write is skipped only when both lists are empty. A non-empty
    // list is always stored and flagged as a modification.
    if (errors.isEmpty() && getErrors().isEmpty()) return;
    modifying(true);
    getDelegate().setErrors(errors);
  }
  
  @Override
  public void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }
  
  @Override
  public boolean isInvalid() {
    return getDelegate().isInvalid();
  }
  
  @Override
  public void setInvalid(boolean invalid) {
    if (isInvalid() == invalid) return;
    modifying(true);
    getDelegate().setInvalid(invalid);
  }
  
  @Override
  public @Nullable Date getModifiedTimestamp() {
    return getDelegate().getModifiedTimestamp();
  }
  
  @Override
  public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
    if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
    modifying(true);
    getDelegate().setModifiedTimestamp(modifiedTimestamp);
  }

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.ROUTINE;
  }
}

}
