package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.dialects.sqlite.model.properties.SqliteOnConflictAlgorithm;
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model of a SQLite database whose elements keep their state in delegates; setters skip unchanged
 * values and mark the element modified before writing.
 */
final class SqliteImplModel extends BaseModel implements SqliteModel {
  // Key of a table; its state is kept in the delegate and changes are marked via modifying().
  static final class Key extends BaseRegularElement<SqliteKey> implements SqliteKey {
    
    @Override
    @NotNull
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.KEY;
      if (kind == null) $$$reportNull$$$0(0);
      return kind;
    }
    
    private Key(@NotNull BaseFamily<Key> parentFamily, int entityId) {
      if (parentFamily == null) $$$reportNull$$$0(1);
      super(parentFamily, entityId);
    }
    
    @Override
    @NotNull
    public SqliteImplModel.Table getParent() {
      // The owner of a key's family is always cast to Table; a family owned by anything else
      // throws ClassCastException here.
      Table owner = (Table)getParentFamily().owner;
      if (owner == null) $$$reportNull$$$0(2);
      return owner;
    }
    
    @Override
    @Nullable
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }
    
    @Override
    @NotNull
    public BaseNamingFamily<Key> getParentFamily() {
      BaseNamingFamily parentFamily = (BaseNamingFamily)super.getParentFamily();
      if (parentFamily == null) $$$reportNull$$$0(3);
      return parentFamily;
    }
    
    @Override
    @NotNull
    public BasicElement getDasParent() {
      SqliteImplModel.Table parent = getParent();
      if (parent == null) $$$reportNull$$$0(4);
      return parent;
    }
    
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      if (consumer == null) $$$reportNull$$$0(5);
      getDelegate().exportProperties(consumer);
    }
    
    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      if (_properties == null) $$$reportNull$$$0(6);
      // Import goes through the meta object's deserializer rather than the delegate, so the same
      // property rules apply to every element kind.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }
    
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable dasChildren = SqliteGeneratedModelUtil.getDasChildren(this, kind);
      if (dasChildren == null) $$$reportNull$$$0(7);
      return dasChildren;
    }
    
    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // A key never has children: no child elements, no families, and familyOf gives null for
      // every kind.
      JBIterable iterable = JBIterable.empty();
      if (iterable == null) $$$reportNull$$$0(8);
      return iterable;
    }
    
    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List list = Collections.emptyList();
      if (list == null) $$$reportNull$$$0(9);
      return list;
    }
    
    @Override
    public boolean hasChildren() {
      return false;
    }
    
    @Override
    @Nullable
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }
    
    @Override
    @Nullable
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }
    
    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      Iterable predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      if (predecessors == null) $$$reportNull$$$0(10);
      return predecessors;
    }
    
    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }
    
    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (other == null) $$$reportNull$$$0(11);
      // Only keys are ordered against each other; any other element gives 0, meaning no order
      // relative to this key.
      if (!(other instanceof SqliteKey)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteKey)other);
    }
    
    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String s = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      if (s == null) $$$reportNull$$$0(12);
      return s;
    }
    
    @Override
    @NotNull
    public String getDisplayName() {
      String displayName = SqliteGeneratedModelUtil.getDisplayName(this);
      if (displayName == null) $$$reportNull$$$0(13);
      return displayName;
    }
    
    @Override
    @Nullable
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }
    
    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }
    
    @Override
    public boolean isDeferrable() {
      return SqliteGeneratedModelUtil.isDeferrable(this);
    }
    
    @Override
    public void setDeferrable(boolean deferrable) {
      SqliteGeneratedModelUtil.setDeferrable(this, deferrable);
    }
    
    @Override
    public boolean isDisabled() {
      return SqliteGeneratedModelUtil.isDisabled(this);
    }
    
    @Override
    public void setDisabled(boolean disabled) {
      SqliteGeneratedModelUtil.setDisabled(this, disabled);
    }
    
    @Override
    public boolean isInitiallyDeferred() {
      return SqliteGeneratedModelUtil.isInitiallyDeferred(this);
    }
    
    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      SqliteGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }
    
    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }
    
    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }
    
    @Override
    @Nullable
    public SqliteSchema getSchema() {
      // The schema comes from the table, so it is null whenever no table is found.
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }
    
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(14);
      return null;
    }
    
    @Override
    @NotNull
    public List<String> getColNames() {
      List colNames = getDelegate().getColNames();
      if (colNames == null) $$$reportNull$$$0(15);
      return colNames;
    }
    
    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Null and an empty list count as the same value, so clearing an already empty column list
      // is not a modification. Any other call marks the element modified, even when the new list
      // equals the current one.
      if ((colNames == null || colNames.isEmpty()) && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }
    
    @Override
    public void setColNames(String... colNames) {
      // With no arguments this passes an empty list, which the overload above ignores when the key
      // already has no columns.
      setColNames(Arrays.asList(colNames));
    }
    
    @Override
    @NotNull
    public String getName() {
      String nameImpl = getNameImpl();
      if (nameImpl == null) $$$reportNull$$$0(16);
      return nameImpl;
    }
    
    @Override
    public void setName(@NotNull String name) {
      if (name == null) $$$reportNull$$$0(17);
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, because rename handling
      // compares it with the new one.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      // Marking the element modified comes before the write, so the change is recorded against the
      // state it replaces.
      modifying(true);
      getDelegate().setName(name);
      // Rename handling runs last, once the new name is visible through the delegate.
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }
    
    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting changes how the name is written, so this goes through the same rename handling as
      // a change of the name itself.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }
    
    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
    
    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }
    
    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the quoted and scripted flags, this flag changes no name part and skips rename
      // handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }
    
    @Override
    @Nullable
    public SqliteOnConflictAlgorithm getOnConflict() {
      return getDelegate().getOnConflict();
    }
    
    @Override
    public void setOnConflict(@Nullable SqliteOnConflictAlgorithm onConflict) {
      // Both values may be null; two nulls count as equal and cause no modification.
      if (SqliteGeneratedModelUtil.eq(getOnConflict(), onConflict)) return;
      modifying(true);
      getDelegate().setOnConflict(onConflict);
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
    public boolean isPrimary() {
      return getDelegate().isPrimary();
    }
    
    @Override
    public void setPrimary(boolean primary) {
      if (isPrimary() == primary) return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }
    
    @Override
    @Nullable
    public SqliteIndex getUnderlyingIndex() {
      // The stored reference is resolved on every call; the stored value is a reference, never the
      // index object.
      return (SqliteIndex)BasicMetaUtils.resolve(this, SqliteKey.UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }
    
    @Override
    @Nullable
    public BasicReference getUnderlyingIndexRef() {
      return getDelegate().getUnderlyingIndexRef();
    }
    
    @Override
    @Nullable
    public BasicReferenceInfo<? extends SqliteIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, SqliteKey.UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }
    
    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // The reference is simplified before the comparison, so an equivalent but differently
      // written reference is not a change. The simplified form is what gets stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, SqliteKey.UNDERLYING_INDEX_REF, ref);
      if (Objects.equals(sRef, getUnderlyingIndexRef())) return;
      modifying(true);
      getDelegate().setUnderlyingIndexRef(sRef);
    }
    
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      if (oldName == null) $$$reportNull$$$0(18);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
