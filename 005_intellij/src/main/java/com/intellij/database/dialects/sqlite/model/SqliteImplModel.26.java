package com.intellij.database.dialects.sqlite.model;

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

final class SqliteImplModel extends BaseModel implements SqliteModel {
  static final class Index extends BaseRegularElement<SqliteIndex> implements SqliteIndex {
    private Index(@NotNull BaseFamily<Index> parentFamily, int idx) {
      super(parentFamily, idx);
    }

    @NotNull
    @Override
    public Table getParent() {
      // The owner of an index's parent family is taken to be its table; a different owner type
      // would fail this cast.
      return (Table)getParentFamily().owner;
    }

    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public @NotNull BaseNamingFamily<Index> getParentFamily() {
      return (BaseNamingFamily<Index>)super.getParentFamily();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.INDEX;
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
      // Import goes through the meta object's deserializer, while export writes directly from the
      // delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable ObjectKind _objectKind) {
      return SqliteGeneratedModelUtil.getDasChildren(this, _objectKind);
    }

    @Override
    public @NotNull JBIterable<? extends BasicModElement> getChildren() {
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

    @Nullable
    @Override
    public String getRealName() {
      return SqliteGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return SqliteGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return SqliteGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      return SqliteGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean _clustering) {
      SqliteGeneratedModelUtil.setClustering(this, _clustering);
    }

    @Override
    public @Nullable String getComment() {
      return SqliteGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _comment) {
      SqliteGeneratedModelUtil.setComment(this, _comment);
    }

    @Override
    public boolean isFunctionBased() {
      return SqliteGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean _functionBased) {
      SqliteGeneratedModelUtil.setFunctionBased(this, _functionBased);
    }

    @Override
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public int getDisplayOrder(@NotNull BasicElement _other) {
      // Ordering is defined only against other indexes; any other element compares as equal (0).
      return _other instanceof SqliteIndex ? SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteIndex)_other) : 0;
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable SqliteSchema getSchema() {
      // The schema is reached through the owning table and is null when there is no table.
      SqliteTable table = getTable();
      return table != null ? table.getSchema() : null;
    }

    /**
     * Indexes own no child families, which matches the empty getChildren and getFamilies and the
     * false hasChildren.
     */
    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind _kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Only the case where both lists are empty is skipped; any other call marks the element
      // modified, even when the new list equals the current one.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... cols) {
      setColNames(Arrays.asList(cols));
    }

    @Override
    public @Nullable String getCondition() {
      return getDelegate().getCondition();
    }

    @Override
    public void setCondition(@Nullable String condition) {
      // An unchanged condition returns early so no modification is recorded.
      if (SqliteGeneratedModelUtil.eq(getCondition(), condition)) return;
      modifying(true);
      getDelegate().setCondition(condition);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setName(@NotNull String _name) {
      // Equal names return early so no modification is recorded and no rename is reported.
      if (getName().equals(_name)) return;
      // The old name part must be captured before the delegate changes, so handleRename receives
      // the name as it was.
      ObjectNamePart oldName = computeNamePart(this);
      // Marked as modified before the write, as in every setter here.
      modifying(true);
      getDelegate().setName(_name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public void setNameQuoted(boolean _quoted) {
      if (isNameQuoted() == _quoted) return;
      // Quoting is part of the name, so toggling it is handled as a rename and the prior name part
      // is captured first.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(_quoted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted state also counts as a rename; the prior name part is taken before the delegate
      // changes.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean surrogate) {
      // The setters below return early on an unchanged value, so only real changes call
      // modifying(true).
      if (isNameSurrogate() == surrogate) return;
      modifying(true);
      getDelegate().setNameSurrogate(surrogate);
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
    public @NotNull Set<String> getReverseColNames() {
      return getDelegate().getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // As with column names, only the both-empty case is skipped; a non-empty set always marks
      // the element modified.
      if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(reverseColNames);
    }

    @Override
    public boolean isUnique() {
      return getDelegate().isUnique();
    }

    @Override
    public void setUnique(boolean unique) {
      if (isUnique() == unique) return;
      modifying(true);
      getDelegate().setUnique(unique);
    }

    @Override
    public @NotNull List<? extends SqliteCollation> getColumnCollations() {
      return BasicMetaUtils.resolve(this, COLUMN_COLLATION_REFS, getColumnCollationRefs());
    }

    @Override
    public @NotNull List<BasicReference> getColumnCollationRefs() {
      return getDelegate().getColumnCollationRefs();
    }

    @Override
    public @NotNull List<? extends BasicReferenceInfo<? extends SqliteCollation>> getColumnCollationRefInfos() {
      return BasicReferenceInfo.create(this, COLUMN_COLLATION_REFS, getColumnCollationRefs());
    }

    @Override
    public void setColumnCollationRefs(@NotNull List<BasicReference> ref) {
      // The refs are simplified before comparing, so an input that simplifies to the stored list
      // counts as unchanged and the simplified form is stored.
      List<BasicReference> sRef = BasicMetaUtils.simplify(this, COLUMN_COLLATION_REFS, ref);
      if (Objects.equals(sRef, getColumnCollationRefs())) return;
      modifying(true);
      getDelegate().setColumnCollationRefs(sRef);
    }
  }
}
