package com.intellij.database.dialects.postgres.model;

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
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {

  /**
   * Index element whose state lives in a delegate. Every setter returns early when the value is
   * unchanged, so only real changes reach modifying(true), which always runs before the delegate
   * is written.
   */
  static final class Index extends BaseModel.BaseRegularElement<PgIndex> implements PgIndex {
    @Override
    public void setComment(@Nullable String comment) {
      // PgGeneratedModelUtil.eq decides whether the comment changed; when it reports equal, the
      // element is not marked as modified.
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @Nullable
    @Override
    public String getCondition() { return getDelegate().getCondition(); }
    @Override
    public void setCondition(@Nullable String condition) {
      if (PgGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @Override
    public boolean isFunctionBased() { return getDelegate().isFunctionBased(); }
    @Override
    public void setFunctionBased(boolean functionBased) {
      if (isFunctionBased() == functionBased) return;
      modifying(true);
      getDelegate().setFunctionBased(functionBased);
    }

    @NotNull
    @Override
    public List<String> getIncludedColNames() { return ((PgIndex)getDelegate()).getIncludedColNames(); }
    @Override
    public void setIncludedColNames(@Nullable List<String> includedColNames) {
      // Only the case where both lists are empty returns early. Equal non-empty lists still mark
      // the element as modified and are written again.
      if (includedColNames.isEmpty() && this.getIncludedColNames().isEmpty()) return;
      modifying(true);
      ((PgIndex)getDelegate()).setIncludedColNames(includedColNames);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the varargs array.
     */
    @Override
    public void setIncludedColNames(String... includedColNames) {
      this.setIncludedColNames(Arrays.asList(includedColNames));
    }

    @NotNull
    @Override
    public String getName() { return getNameImpl(); }
    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the name the element had before the rename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() { return isNameQuotedImpl(); }
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so it is handled as a rename. The old name part is
      // captured before the change.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() { return isNameScriptedImpl(); }
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Like quoting, the scripted flag goes through rename handling. The old name part is
      // captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      PgGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() { return getDelegate().isNameSurrogate(); }
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

    @Override
    public boolean isNullsNotDistinct() { return getDelegate().isNullsNotDistinct(); }
    @Override
    public void setNullsNotDistinct(boolean nullsNotDistinct) {
      if (isNullsNotDistinct() == nullsNotDistinct) return;
      modifying(true);
      getDelegate().setNullsNotDistinct(nullsNotDistinct);
    }

    @Override
    public long getObjectId() { return getDelegate().getObjectId(); }
    /**
     * The identifier index is keyed by object id. The element is unregistered under its old id
     * before the change and registered under the new id afterwards, so the index never keeps a
     * stale id entry.
     */
    @Override
    public void setObjectId(long objectId) {
      if (this.getObjectId() == objectId) return;
      Database database = (Database)this.getDatabase();
      // This must run before the delegate changes, while getObjectId() still returns the old id.
      database.getIndex().unregisterIdentifiedElement(this.getObjectId(), this);
      modifying(true);
      getDelegate().setObjectId(objectId);
      // getObjectId() now returns the new id, so the element is registered under that key.
      database.getIndex().registerIdentifiedElement(this.getObjectId(), this);
    }

    @Override
    public boolean isOutdated() { return getDelegate().isOutdated(); }
    @Override
    public void setOutdated(boolean outdated) {
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPrimary() { return getDelegate().isPrimary(); }
    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary) return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }

    @NotNull
    @Override
    public Set<String> getReverseColNames() { return ((PgIndex)getDelegate()).getReverseColNames(); }
    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // As with included columns, only the both-empty case returns early.
      if (reverseColNames.isEmpty() && this.getReverseColNames().isEmpty()) return;
      modifying(true);
      ((PgIndex)getDelegate()).setReverseColNames(reverseColNames);
    }

    @Override
    public long getStateNumber() { return getDelegate().getStateNumber(); }
    @Override
    public void setStateNumber(long stateNumber) {
      if (getStateNumber() == stateNumber) return;
      modifying(true);
      getDelegate().setStateNumber(stateNumber);
    }

    @Override
    public boolean isUnique() { return getDelegate().isUnique(); }
    @Override
    public void setUnique(boolean unique) {
      if (isUnique() == unique) return;
      modifying(true);
      getDelegate().setUnique(unique);
    }

    @Nullable
    @Override
    public PgAccessMethod getAccessMethod() { return (PgAccessMethod)BasicMetaUtils.resolve(this, ACCESS_METHOD_REF, getAccessMethodRef()); }
    @Nullable
    @Override
    public BasicReference getAccessMethodRef() { return getDelegate().getAccessMethodRef(); }
    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgAccessMethod> getAccessMethodRefInfo() { return BasicReferenceInfo.create(this, ACCESS_METHOD_REF, getAccessMethodRef()); }
    @Override
    public void setAccessMethodRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison. Equivalent references then compare
      // equal, and the delegate always stores the simplified form.
      BasicReference sRef = BasicMetaUtils.simplify(this, ACCESS_METHOD_REF, ref);
      if (Objects.equals(sRef, getAccessMethodRef())) return;
      modifying(true);
      getDelegate().setAccessMethodRef(sRef);
    }

    @NotNull
    @Override
    public List<? extends PgIndex> getAncestors() { return BasicMetaUtils.resolve(this, ANCESTOR_REFS, getAncestorRefs()); }
    @NotNull
    @Override
    public List<BasicReference> getAncestorRefs() { return ((PgIndex)getDelegate()).getAncestorRefs(); }
    @NotNull
    @Override
    public List<? extends BasicReferenceInfo<? extends PgIndex>> getAncestorRefInfos() { return BasicReferenceInfo.create(this, ANCESTOR_REFS, getAncestorRefs()); }
    @Override
    public void setAncestorRefs(@NotNull List<BasicReference> ref) {
      // The whole list is simplified and then compared with the stored list, so an equivalent list
      // does not mark the element as modified.
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, ANCESTOR_REFS, ref);
      if (Objects.equals(sRef, getAncestorRefs())) return;
      modifying(true);
      ((PgIndex)getDelegate()).setAncestorRefs(sRef);
    }

    @NotNull
    @Override
    public List<? extends PgOperatorClass> getClasses() { return BasicMetaUtils.resolve(this, CLASS_REFS, getClassRefs()); }
    @NotNull
    @Override
    public List<BasicReference> getClassRefs() { return ((PgIndex)getDelegate()).getClassRefs(); }
    @NotNull
    @Override
    public List<? extends BasicReferenceInfo<? extends PgOperatorClass>> getClassRefInfos() { return BasicReferenceInfo.create(this, CLASS_REFS, getClassRefs()); }
    @Override
    public void setClassRefs(@NotNull List<BasicReference> ref) {
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, CLASS_REFS, ref);
      if (Objects.equals(sRef, getClassRefs())) return;
      modifying(true);
      ((PgIndex)getDelegate()).setClassRefs(sRef);
    }

    @NotNull
    @Override
    public List<? extends PgCollation> getCollations() { return BasicMetaUtils.resolve(this, COLLATION_REFS, getCollationRefs()); }
    @NotNull
    @Override
    public List<BasicReference> getCollationRefs() { return ((PgIndex)getDelegate()).getCollationRefs(); }
    @NotNull
    @Override
    public List<? extends BasicReferenceInfo<? extends PgCollation>> getCollationRefInfos() { return BasicReferenceInfo.create(this, COLLATION_REFS, getCollationRefs()); }
    @Override
    public void setCollationRefs(@NotNull List<BasicReference> ref) {
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, COLLATION_REFS, ref);
      if (Objects.equals(sRef, getCollationRefs())) return;
      modifying(true);
      ((PgIndex)getDelegate()).setCollationRefs(sRef);
    }

    @Nullable
    @Override
    public PgTablespace getTablespace() { return (PgTablespace)BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef()); }
    @Nullable
    @Override
    public BasicReference getTablespaceRef() { return getDelegate().getTablespaceRef(); }
    @Nullable
    @Override
    public BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() { return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef()); }
    @Override
    public void setTablespaceRef(@Nullable BasicReference ref) {
      BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
      if (Objects.equals(sRef, getTablespaceRef())) return;
      modifying(true);
      getDelegate().setTablespaceRef(sRef);
    }

    /**
     * Passes rename handling to the shared helper, with the name part from before the rename.
     */
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      PgGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  /**
   * Key element owned by a local table. It has no children or families of its own, and familyOf
   * always returns null.
   */
  static final class Key extends BaseModel.BaseRegularElement<PgKey> implements PgKey {
    private Key(@NotNull BaseModel.BaseFamily<Key> parentFamily,
                int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public ObjectKind getKind() { return ObjectKind.KEY; }
    /**
     * The owner of the parent family is cast to LocalTable, so a Key is only valid inside a family
     * owned by a local table.
     */
    @NotNull
    @Override public LocalTable getParent() { return (LocalTable)getParentFamily().owner; }
    @Nullable
    @Override
    public BasicMajorObject getMajorObject() { return BasicMixinElement.parentOrNull(this, BasicMajorObject.class); }
    /**
     * The parent family is cast to a naming and identifying family, which is the family type keys
     * are created in.
     */
    @NotNull
    @Override
    public BaseNamingIdentifyingFamily<Key> getParentFamily() {
      return (BaseNamingIdentifyingFamily<Key>)super.getParentFamily();
    }
    @NotNull
    @Override
    public BasicElement getDasParent() { return getParent(); }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      ((PgKey)getDelegate()).exportProperties(consumer);
    }
    /**
     * Properties are read back through the meta object's deserializer, not through the delegate.
     */
    @Override
    public void importProperties(@NotNull NameValueGetter<String> properties) {
      getMetaObject().dataDeserializer.accept(this, properties);
    }
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return PgGeneratedModelUtil.getDasChildren(this, kind);
    }
    /**
     * The empty children, the empty family list and hasChildren() returning false all agree that a
     * key has no sub-elements.
     */
    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() { return JBIterable.empty(); }
    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() { return Collections.emptyList(); }
    @Override
    public boolean hasChildren() { return false; }

    @NotNull
    @Override
    public String getDisplayName() { return PgGeneratedModelUtil.getDisplayName(this); }
    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() { return PgGeneratedModelUtil.getPredecessors(this); }
    @NotNull
    @Override
    public boolean isElementSurrogate() { return PgGeneratedModelUtil.isElementSurrogate(this); }
    /**
     * Ordering is only defined against other keys. Any other element compares as 0.
     */
    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) { return other instanceof PgKey ? PgGeneratedModelUtil.getDisplayOrder(this, (PgKey)other): 0; }
    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) { return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize); }

    @Nullable
    @Override
    public String getRealName() { return PgGeneratedModelUtil.getRealName(this); }
    @Nullable
    @Override
    public String getNaturalName() { return PgGeneratedModelUtil.getNaturalName(this); }

    @Nullable
    @Override
    public String getComment() { return getDelegate().getComment(); }
    @Override
    public void setComment(@Nullable String comment) {
      if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public List<String> getColNames() { return PgGeneratedModelUtil.getColNames(this); }
    /**
     * Column names are read and written through the shared helper, not through fields on this
     * class.
     */
    @Override
    public void setColNames(@NotNull List<String> colNames) {
      PgGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public boolean isDisabled() {
      return PgGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      PgGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isAutoCreated() {
      return PgGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Returns null when there is no parent. Otherwise it takes the database from the parent.
     */
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = this.getParent();
      return parent == null ? null : parent.getDatabase();
    }

    @Nullable
    @Override
    public PgSchema getSchema() {
      // Returns null when there is no local table. Otherwise the schema comes from the owning
      // local table.
      PgLocalTable localTable = getLocalTable();
      return localTable == null ? null : localTable.getSchema();
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }
  }
}
