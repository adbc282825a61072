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
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * An index is a leaf element under a table: it has no child families, getChildren is always
   * empty, and familyOf always returns null.
   */
  static final class Index extends BaseModel.BaseRegularElement<MysqlIndex> implements MysqlIndex {
    @NotNull
    @Override
    public ObjectKind getKind() {
      return ObjectKind.INDEX;
    }

    private Index(@NotNull BaseFamily<Index> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    public @NotNull BaseModel.BaseNamingFamily<Index> getParentFamily() {
      // The parent family is narrowed to a naming family, which the name accessors on this element
      // depend on.
      return (BaseNamingFamily<Index>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    @NotNull public Table getParent() {
      //noinspection NullableProblems
      return (Table)getParentFamily().owner;
    }

    @Override
    public @Nullable BasicMajorObject getMajorObject() {
      return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Deserialization goes through the meta object's deserializer rather than the delegate,
      // unlike exportProperties.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      //noinspection NullableProblems
      return JBIterable.empty();
    }


    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.<ModFamily<? extends BasicModElement>>emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    public @Nullable String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      //noinspection NullableProblems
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
      // Only indexes are ordered against each other; any other kind compares as equal (0) and
      // keeps its relative position.
      if (!(other instanceof MysqlIndex)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlIndex)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      //noinspection NullableProblems
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      //noinspection NullableProblems
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public boolean isClustering() {
      return MysqlGeneratedModelUtil.isClustering(this);
    }

    @Override
    public void setClustering(boolean value) {
      MysqlGeneratedModelUtil.setClustering(this, value);
    }

    @Override
    public @Nullable String getCondition() {
      return MysqlGeneratedModelUtil.getCondition(this);
    }

    @Override
    public void setCondition(@Nullable String value) {
      MysqlGeneratedModelUtil.setCondition(this, value);
    }

    @Override
    public boolean isFunctionBased() {
      return MysqlGeneratedModelUtil.isFunctionBased(this);
    }

    @Override
    public void setFunctionBased(boolean value) {
      MysqlGeneratedModelUtil.setFunctionBased(this, value);
    }

    @Override
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent casts the family owner to Table, so a null owner yields a null parent and
      // therefore a null database.
      return parent == null ? null : parent.getDatabase();
    }

    @Override
    public @Nullable MysqlSchema getSchema() {
      MysqlTable table = getTable();
      // Resolves the schema through the owning table; with no table there is no schema.
      return table == null ? null : table.getSchema();
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    public @NotNull List<String> getColNames() {
      //noinspection NullableProblems
      return getDelegate().getColNames();
    }

    @Override
    public void setColNames(@Nullable List<String> colNames) {
      // Skips the write only when both the incoming and the stored list are empty, so clearing an
      // already-empty list never marks the model modified. A null argument fails on isEmpty here
      // before the delegate is reached.
      if (colNames.isEmpty() && getColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setColNames(colNames);
    }

    @Override
    public void setColNames(String... colNames) {
      // Varargs convenience; Arrays.asList wraps the array, so it goes through the same
      // empty-check as the list overload.
      setColNames(Arrays.asList(colNames));
    }

    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Compares through eq rather than equals so a null current or new comment is handled without
      // a dereference.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }

    @NotNull
    @Override
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // A no-op rename returns before computeNamePart, so unchanged names never reach modifying or
      // handleRename.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, because handleRename needs
      // the pre-change identity to update references.
      ObjectNamePart oldName = computeNamePart(this);
      // modifying(true) runs before the delegate write so the change is registered ahead of the
      // new value being stored.
      modifying(true);
      getDelegate().setName(name);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean quoted) {
      if (isNameQuoted() == quoted) return;
      // Quoting is part of the name identity, so toggling it follows the same capture, modify,
      // write, handleRename order as setName.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(quoted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean scripted) {
      if (isNameScripted() == scripted) return;
      // Scripted status also changes the name identity; the old part is taken before the write for
      // handleRename.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(scripted);
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Flag setters return early on an unchanged value so modifying is only called for real
      // changes.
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
    public @NotNull List<Integer> getPrefixLengths() {
      //noinspection NullableProblems
      return getDelegate().getPrefixLengths();
    }

    @Override
    public void setPrefixLengths(@Nullable List<Integer> prefixLengths) {
      // Same empty-to-empty shortcut as setColNames; any non-empty side, or a differing content,
      // goes through modifying and the delegate.
      if (prefixLengths.isEmpty() && getPrefixLengths().isEmpty()) return;
      modifying(true);
      getDelegate().setPrefixLengths(prefixLengths);
    }

    @Override
    public void setPrefixLengths(Integer... prefixLengths) {
      // Varargs form of the list setter with the same empty-to-empty shortcut.
      setPrefixLengths(Arrays.asList(prefixLengths));
    }

    @Override
    public @NotNull Set<String> getReverseColNames() {
      //noinspection NullableProblems
      return getDelegate().getReverseColNames();
    }

    @Override
    public void setReverseColNames(@Nullable Set<String> reverseColNames) {
      // Only the both-empty case is skipped; two equal non-empty sets still mark the model
      // modified.
      if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
      modifying(true);
      getDelegate().setReverseColNames(reverseColNames);
    }

    @Override
    public @Nullable String getType() {
      return getDelegate().getType();
    }

    @Override
    public void setType(@Nullable String type) {
      // Null-aware comparison; setting the same type, including null to null, leaves the model
      // unmodified.
      if (MysqlGeneratedModelUtil.eq(getType(), type)) return;
      modifying(true);
      getDelegate().setType(type);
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }

  }
}
