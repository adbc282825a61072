package com.intellij.database.dialects.mysql.model;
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
 * Model implementation for MySQL; the nested classes keep their state in a delegate, and every
 * setter returns early when the value is unchanged, so modifying(true) is never called for a
 * no-op.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {

  final static class Key extends BaseRegularElement<MysqlKey> implements MysqlKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.KEY;
    }

    private Key(@NotNull BaseFamily<Key> parentFamily, final int eid) {
      super(parentFamily, eid);
    }

    @NotNull
    @Override
    public BaseNamingFamily<Key> getParentFamily() {
      return (BaseNamingFamily<Key>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of the naming family is cast to Table, so a key must only be created in a family
      // owned by a table.
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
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
      // Import goes through the meta object's deserializer rather than the delegate, while export
      // writes straight from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A key is a leaf: it has no child families, so children, families and hasChildren all report
     * empty.
     */
    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only another key is ordered against this one; any other element kind compares as 0,
      // meaning no preference.
      return other instanceof MysqlKey ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlKey)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return MysqlGeneratedModelUtil.getColNames(this);
    }

    @Override
    public void setColNames(@NotNull List<String> colNames) {
      // Unlike the foreign key, column names of a key are stored through the utility class and not
      // directly on the delegate here.
      MysqlGeneratedModelUtil.setColNames(this, colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array with Arrays.asList, a fixed-size view, and passes it to
      // the list setter.
      setColNames(Arrays.asList(colNames));
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MysqlSchema getSchema() {
      MysqlTable table = getTable();
      // The schema comes from the owning table; null is passed through when there is no table.
      return table != null ? table.getSchema() : null;
    }

    /**
     * No object kind has a family under a key, so lookups always return null.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Equal names return before modifying(true), so setting the current name records no
      // modification and triggers no rename handling.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the previous identity to update references that still point at it.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // Runs after the delegate holds the new name, so the rename logic sees both the old part and
      // the current state.
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name identity, so toggling it is handled as a rename: old part
      // first, then the change, then handleRename.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted status also feeds the name part, so it follows the same capture, modify and
      // handleRename order as setName.
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status is stored without rename handling, unlike the quoted and scripted flags.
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
      // Unchanged outdated status returns early, so no modification is recorded.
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
      // Unchanged primary status returns early, so no modification is recorded.
      if (isPrimary() == primary) return;
      modifying(true);
      getDelegate().setPrimary(primary);
    }

    @Nullable
    @Override
    public MysqlIndex getUnderlyingIndex() {
      // Resolves the stored reference to an index; the result can be null, as the annotation
      // allows.
      return (MysqlIndex)BasicMetaUtils.resolve(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Nullable
    @Override
    public BasicReference getUnderlyingIndexRef() {
      return getDelegate().getUnderlyingIndexRef();
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends MysqlIndex> getUnderlyingIndexRefInfo() {
      return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
    }

    @Override
    public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
      // The reference is simplified before comparison, so two forms that simplify to the same
      // reference count as unchanged and mark nothing modified.
      BasicReference sRef = BasicMetaUtils.simplify(this, UNDERLYING_INDEX_REF, ref);
      // Objects.equals treats two nulls as equal, so clearing an already empty reference is a
      // no-op.
      if (Objects.equals(sRef, getUnderlyingIndexRef())) return;
      modifying(true);
      getDelegate().setUnderlyingIndexRef(sRef);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

  }

  final static class ForeignKey extends BaseRegularElement<MysqlForeignKey> implements MysqlForeignKey {

    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.FOREIGN_KEY;
    }

    private ForeignKey(@NotNull BaseFamily<ForeignKey> parentFamily, final int eid) {
      super(parentFamily, eid);
    }

    @NotNull
    @Override
    public BaseNamingFamily<ForeignKey> getParentFamily() {
      return (BaseNamingFamily<ForeignKey>)super.getParentFamily();
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owning family's owner is cast to Table, so foreign keys must only live in families
      // owned by a table.
      Table owner = (Table)getParentFamily().owner;
      return owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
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
      // Import goes through the meta object's deserializer, while export is done by the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * A foreign key is a leaf: it reports no children and no families.
     */
    @NotNull
    @Override
    @SuppressWarnings("unchecked")
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Nullable
    @Override
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Only another foreign key is ordered against this one; any other element kind compares as
      // 0.
      return other instanceof MysqlForeignKey ? MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlForeignKey)other) : 0;
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public String getComment() {
      return MysqlGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      MysqlGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isDeferrable() {
      return MysqlGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean deferrable) {
      MysqlGeneratedModelUtil.setDeferrable(this, deferrable);
    }

    @Override
    public boolean isDisabled() {
      return MysqlGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean disabled) {
      MysqlGeneratedModelUtil.setDisabled(this, disabled);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return MysqlGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean initiallyDeferred) {
      MysqlGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public MysqlSchema getSchema() {
      MysqlTable table = getTable();
      // The schema comes from the owning table; null is passed through when there is no table.
      return table != null ? table.getSchema() : null;
    }

    /**
     * No object kind has a family under a foreign key, so lookups always return null.
     */
    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @NotNull
    @Override
    public List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // An empty list replacing an empty list is skipped. Any other pair counts as a change, even
      // identical non-empty lists. A null argument fails on isEmpty despite the annotation.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // The varargs form wraps the array as a fixed-size list view; calling it with no arguments
      // gives an empty list, which is a no-op when no columns are stored.
      setColNames(Arrays.asList(colNames));
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Same order as for keys: compare first, capture the old name part, mark modified, store,
      // then handle the rename.
      if (getName().equals(name)) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting changes the name identity, so the old part is captured before the flag is stored.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // Scripted status is handled as a rename, in the same capture, store, notify order.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Surrogate status is stored without rename handling.
      if (isNameSurrogate() == nameSurrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(nameSurrogate);
    }

  }
}
