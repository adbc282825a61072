package com.intellij.database.dialects.oracle.model;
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
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.properties.CompositeText;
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

/**
 * Oracle model whose element classes forward stored properties to a delegate. Setters go through
 * modifying(true) before writing.
 */
final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Check constraint of a table. It is a leaf: it has no child families, so children, families and
   * familyOf are all empty or null.
   */
  static final class Check extends BaseModel.BaseRegularElement<OraCheck> implements OraCheck {
    private Check(@NotNull BaseModel.BaseFamily<Check> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override 
    public @NotNull Table getParent() {
      // The parent family's owner is cast to Table, so a Check may only live in a family owned by
      // a Table.
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Override 
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override 
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<Check> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<Check>)super.getParentFamily();
    }

    @Override 
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override 
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraCheck)getDelegate()).exportProperties(consumer);
    }

    @Override 
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      (getMetaObject()).dataDeserializer.accept(this, _properties);
    }

    @Override 
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override 
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Empty iterable, consistent with hasChildren returning false and getFamilies returning an
      // empty list.
      return JBIterable.<BasicModElement>empty();
    }

    @Override 
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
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
      // Any other element kind gets order 0, the same as equal, so mixed kinds keep no relative
      // order here.
      if (!(other instanceof OraCheck)) return 0;
      return OraGeneratedModelUtil
        .getDisplayOrder(this, (OraCheck)other);
    }

    @Override 
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil
          .identity(this, includingSurrogate, forPath, normalize);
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
      return parent != null? parent.getDatabase(): null;
    }

    @Override 
    public @Nullable OraSchema getSchema() {
      OraTable table = getTable();
      return table != null? table.getSchema(): null;
    }

    @Override 
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // No kind maps to a family because a check holds no children.
      return null;
    }

    @Override 
    public @NotNull List<String> getColNames() {
      return ((OraCheck)getDelegate()).getColNames();
    }

    @Override 
    public void setColNames(@Nullable List<String> colNames) {
      // Returns early only when both the new and the current list are empty. A non-empty list
      // equal to the current one still marks the element modified.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      ((OraCheck)getDelegate()).setColNames(colNames);
    }

    @Override 
    public void setColNames(String... colNames) {
      // Arrays.asList wraps the array without copying it, so the list passed on is fixed-size and
      // backed by the caller's array.
      setColNames(Arrays.asList(colNames));
    }

    @Override 
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override 
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      // An unchanged value returns before modifying(true), so setting the same timestamp does not
      // mark the element modified.
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override 
    public boolean isDeferrable() {
      return getDelegate().isDeferrable();
    }

    @Override 
    public void setDeferrable(boolean deferrable) {
      // modifying(true) is called only when the flag actually flips, and always before the
      // delegate is written.
      if (isDeferrable() == deferrable) return;
      modifying(true);
      getDelegate().setDeferrable(deferrable);
    }

    @Override 
    public boolean isDisabled() {
      return getDelegate().isDisabled();
    }

    @Override 
    public void setDisabled(boolean disabled) {
      if (isDisabled() == disabled) return;
      modifying(true);
      getDelegate().setDisabled(disabled);
    }

    @Override 
    public boolean isInitiallyDeferred() {
      return getDelegate().isInitiallyDeferred();
    }

    @Override 
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      if (isInitiallyDeferred() == initiallyDeferred) return;
      modifying(true);
      getDelegate().setInitiallyDeferred(initiallyDeferred);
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
      return ObjectKind.CHECK;
    }

    @Override 
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override 
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // Capture the name part before the change so handleRename gets the old name to compare with
      // the new one.
      ObjectNamePart oldName = computeNamePart(this);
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
      // The quoting flag is part of the name part, so it is captured before the change and passed
      // to handleRename like a plain rename.
      ObjectNamePart oldName = computeNamePart(this);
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
      // The scripted flag is handled like a rename too: capture the old name part first, then
      // notify after the delegate is updated.
      ObjectNamePart oldName = computeNamePart(this);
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
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override 
    public long getObjectId() {
      return getDelegate().getObjectId();
    }

    @Override 
    public void setObjectId(long objectId) {
      // An unchanged id returns before the index is touched.
      if (getObjectId() == objectId) return;
      // the index is keyed by object id, so the element is re-registered under the new id
      Root database = (Root)getDatabase();
      // Read the id before the delegate changes it, so the element is removed under its old key.
      // Unregistering after setObjectId would leave a stale entry under the old id.
      database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      database.getIndex().registerIdentifiedElement(getObjectId(), this);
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
    public @Nullable String getPredicate() {
      return getDelegate().getPredicate();
    }

    @Override 
    public void setPredicate(@Nullable String predicate) {
      if (OraGeneratedModelUtil.eq(getPredicate(), predicate)) return;
      modifying(true);
      getDelegate().setPredicate(predicate);
    }

    @Override 
    public void handleRename(@NotNull ObjectNamePart oldName) {
      OraGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Object type in a schema with three child families: a singleton body, positioned named
   * attributes and named routines.
   */
  static final class ObjectType extends BaseModel.BaseRegularElement<OraObjectType> implements OraObjectType {
    /**
     * Any family added here must also be added to getFamilies, hasChildren and familyOf, or it
     * will be missed by one of them.
     */
    private final BaseModel.BaseSingletonFamily<ObjectTypeBody> myBodies = new BaseSingletonFamily<>(this, ObjectKind.BODY, ObjectTypeBody::new);
    private final BaseModel.BasePositioningNamingFamily<ObjectTypeAttribute> myAttributes = new BasePositioningNamingFamily<>(this, ObjectKind.OBJECT_ATTRIBUTE, ObjectTypeAttribute::new);
    private final BaseModel.BaseNamingFamily<ObjectTypeRoutine> myRoutines = new BaseNamingFamily<>(this, ObjectKind.ROUTINE, ObjectTypeRoutine::new);

    private ObjectType(@NotNull BaseModel.BaseFamily<ObjectType> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override 
    public @NotNull Schema getParent() {
      // The parent family's owner is cast to Schema, so an ObjectType may only live in a family
      // owned by a Schema.
      Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override 
    public @NotNull BaseModel.BaseNamingIdentifyingFamily<ObjectType> getParentFamily() {
      return (BaseModel.BaseNamingIdentifyingFamily<ObjectType>)super.getParentFamily();
    }

    @Override 
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override 
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((OraObjectType)getDelegate()).exportProperties(consumer);
    }

    @Override 
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      (getMetaObject()).dataDeserializer.accept(this, _properties);
    }

    @Override 
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return OraGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override 
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Children come family by family in getFamilies order: bodies, then attributes, then
      // routines.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @Override 
    public @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      // This order sets the order of getChildren.
      return Arrays.asList(myBodies, myAttributes, myRoutines);
    }

    @Override 
    public boolean hasChildren() {
      // True as soon as any of the three families has an element.
      return !myBodies.isEmpty() || !myAttributes.isEmpty() || !myRoutines.isEmpty();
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
      if (!(other instanceof OraObjectType)) return 0;
      return OraGeneratedModelUtil
        .getDisplayOrder(this, (OraObjectType)other);
    }

    @Override 
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return OraGeneratedModelUtil
          .identity(this, includingSurrogate, forPath, normalize);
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
      // Comment writes go through OraGeneratedModelUtil, with no equality check in this method.
      OraGeneratedModelUtil.setComment(this, comment);
    }

    @Override 
    public @Nullable CompositeText getSourceText() {
      return OraGeneratedModelUtil.getSourceText(this);
    }

    @Override 
    public void setSourceText(@Nullable CompositeText sourceText) {
      // Source text writes go through OraGeneratedModelUtil as well, with no equality check here.
      OraGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override 
    public boolean isAutoCreated() {
      return OraGeneratedModelUtil.getAutoCreated(this);
    }

    @Override 
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null? parent.getDatabase(): null;
    }

    @Override 
    public @NotNull ModSingletonFamily<? extends OraObjectTypeBody> getBodies() {
      return myBodies;
    }

    @Override 
    public @NotNull ModPositioningNamingFamily<? extends OraObjectTypeAttribute> getAttributes() {
      return myAttributes;
    }

    @Override 
    public @NotNull ModNamingFamily<? extends OraObjectTypeRoutine> getRoutines() {
      return myRoutines;
    }

    @Override 
    public @Nullable BaseModel.BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Maps a kind to its child family. Kinds other than BODY, OBJECT_ATTRIBUTE and ROUTINE
      // return null.
      if (kind == ObjectKind.BODY) return myBodies;
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.ROUTINE) return myRoutines;
      return null;
    }

    @Override 
    public @Nullable Date getCreatedTimestamp() {
      return getDelegate().getCreatedTimestamp();
    }

    @Override 
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
      modifying(true);
      getDelegate().setCreatedTimestamp(createdTimestamp);
    }

    @Override 
    public @NotNull Set<Long> getDependsOnIds() {
      return ((OraObjectType)getDelegate()).getDependsOnIds();
    }

    @Override 
    public void setDependsOnIds(@Nullable Set<Long> dependsOnIds) {
      // Returns early only when both sets are empty. Any other call marks the element modified,
      // even if the contents match.
      if (dependsOnIds.isEmpty() && getDependsOnIds().isEmpty()) return;
      modifying(true);
      ((OraObjectType)getDelegate()).setDependsOnIds(dependsOnIds);
    }

    @Override 
    public @NotNull ObjectKind getKind() {
      return ObjectKind.OBJECT_TYPE;
    }
  }
}
