package com.intellij.database.dialects.sqlite.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {
  /**
   * Model element for an SQLite virtual table inside a schema. Its only children are columns, and
   * it also holds a module reference and argument strings.
   */
  static final class VirtualTable extends BaseRegularElement<SqliteVirtualTable> implements SqliteVirtualTable {
    private final BasePositioningNamingFamily<VirtualTableColumn> myColumns = new BasePositioningNamingFamily<>(this, ObjectKind.COLUMN, VirtualTableColumn::new);

    private VirtualTable(@NotNull BaseFamily<VirtualTable> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The cast relies on a virtual table always being created inside a family owned by a Schema.
      return (Schema)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<VirtualTable> getParentFamily() {
      return (BaseNamingFamily<VirtualTable>)super.getParentFamily();
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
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

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, kind);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getChildren() {
      // Children are the flattened contents of getFamilies, which is currently only the column
      // family.
      return JBIterable.from(getFamilies()).flatten(Functions.id());
    }

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.VIRTUAL_TABLE;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.singletonList(myColumns);
    }

    @Override
    public boolean hasChildren() {
      // This must stay consistent with getFamilies. If a family is added there, its emptiness has
      // to be checked here too.
      return !myColumns.isEmpty();
    }

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Against any element that is not a virtual table there is no ordering preference, so the
      // result is 0.
      if (!(other instanceof SqliteVirtualTable)) return 0;
      return SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteVirtualTable)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      SqliteGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isSystem() {
      return SqliteGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean system) {
      SqliteGeneratedModelUtil.setSystem(this, system);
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

    @NotNull
    @Override
    public ModFamily<? extends BasicModIndex> getIndices() {
      // Virtual tables keep no indices, keys, foreign keys or checks. The shared NullFamily is
      // returned so these getters never return null.
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<? extends BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<? extends SqliteVirtualTableColumn> getColumns() {
      return myColumns;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind objectKind) {
      // Columns are the only child kind a virtual table holds. Every other kind has no family
      // here.
      return objectKind == ObjectKind.COLUMN ? myColumns : null;
    }

    @NotNull
    @Override
    public List<String> getArguments() {
      return getDelegate().getArguments();
    }

    @Override
    public void setArguments(@Nullable List<String> value) {
      if (value.isEmpty() && getArguments().isEmpty()) return;
      // Only an empty list over empty arguments is skipped. Any other value marks the element
      // modified, even one equal to the current arguments.
      modifying(true);
      getDelegate().setArguments(value);
    }

    @Override
    public void setArguments(String... values) {
      // Arrays.asList wraps the varargs array without copying it, giving a fixed-size list.
      setArguments(Arrays.asList(values));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String newName) {
      if (getName().equals(newName)) return;

      // Capture the name part before the delegate changes, so handleRename receives the old name.
      // Computed after the change, it would pass the new name and the rename would look like a
      // no-op.
      ObjectNamePart name = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(newName);
      handleRename(name);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (isNameQuoted() == value) return;

      // Same order as setName: the old name part is taken before quoting changes, because quoting
      // is part of the name identity that handleRename updates.
      ObjectNamePart name = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(value);
      handleRename(name);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean value) {
      if (isNameScripted() == value) return;

      // Same order as setName: take the old name part first, then change it, then report the
      // rename.
      ObjectNamePart name = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(value);
      handleRename(name);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Unchanged values return early so modifying(true) runs only when the flag actually flips.
      // The same pattern is used by the other setters.
      if (isNameSurrogate() == value) return;

      modifying(true);
      getDelegate().setNameSurrogate(value);
    }

    @Override
    public boolean isOutdated() {
      return getDelegate().isOutdated();
    }

    @Override
    public void setOutdated(boolean value) {
      if (isOutdated() == value) return;

      modifying(true);
      getDelegate().setOutdated(value);
    }

    @Override
    public boolean isTemporary() {
      return getDelegate().isTemporary();
    }

    @Override
    public void setTemporary(boolean value) {
      if (isTemporary() == value) return;

      modifying(true);
      getDelegate().setTemporary(value);
    }

    @Nullable
    @Override
    public SqliteModule getModule() {
      return BasicMetaUtils.resolve(this, MODULE_REF, getModuleRef());
    }

    @Nullable
    @Override
    public BasicReference getModuleRef() {
      return getDelegate().getModuleRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends SqliteModule> getModuleRefInfo() {
      return BasicReferenceInfo.create(this, MODULE_REF, getModuleRef());
    }

    @Override
    public void setModuleRef(@Nullable BasicReference value) {
      // Simplify before comparing, so a reference equal to the stored one after simplification
      // neither marks the element modified nor replaces what is stored.
      BasicReference sRef = BasicMetaUtils.simplify(this, MODULE_REF, value);
      if (Objects.equals(sRef, getModuleRef())) return;
      modifying(true);
      getDelegate().setModuleRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
