package com.intellij.database.dialects.sqlite.model;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SqliteImplModel extends BaseModel implements SqliteModel {

  /**
   * A collation is a leaf element owned by the root; it exposes no child families, so every child
   * query below returns empty, false or null.
   */
  static final class Collation extends BaseRegularElement<SqliteCollation> implements SqliteCollation {
    @NotNull
    @Override
    public ObjectKind getKind() {
      ObjectKind kind = ObjectKind.COLLATION;
      return kind;
    }

    private Collation(@NotNull BaseFamily<Collation> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @NotNull
    @Override
    public Root getParent() {
      // The owner of a collation's family must be a Root, or this cast fails.
      Root parent = ((Root)getParentFamily().owner);
      return parent;
    }

    @NotNull
    @Override
    public BaseNamingFamily<Collation> getParentFamily() {
      BaseNamingFamily<Collation> parentFamily = (BaseNamingFamily<Collation>)super.getParentFamily();
      return parentFamily;
    }

    @NotNull
    @Override
    public BasicElement getDasParent() {
      Root parent = getParent();
      return parent;
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read through the deserializer of the meta object, while export goes through
      // the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
      JBIterable<? extends BasicModElement> dasChildren = SqliteGeneratedModelUtil.getDasChildren(this, kind);
      return dasChildren;
    }

    @NotNull
    @Override
    public JBIterable<? extends @NotNull BasicModElement> getChildren() {
      JBIterable<BasicModElement> iterable = JBIterable.empty();
      return iterable;
    }

    @NotNull
    @Override
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      List<ModFamily<? extends BasicModElement>> list = Collections.emptyList();
      return list;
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

    @Nullable
    @Override
    public String getNaturalName() {
      return SqliteGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      JBIterable<? extends BasicElement> predecessors = SqliteGeneratedModelUtil.getPredecessors(this);
      return predecessors;
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return SqliteGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement o) {
      // Non-collations get 0, so only collations are ordered against each other.
      return !(o instanceof SqliteCollation) ? 0 : SqliteGeneratedModelUtil.getDisplayOrder(this, (SqliteCollation)o);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      String identity = SqliteGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
      return identity;
    }

    @NotNull
    @Override
    public String getDisplayName() {
      String name = SqliteGeneratedModelUtil.getDisplayName(this);
      return name;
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
    public boolean isAutoCreated() {
      return SqliteGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Nullable
    @Override
    public BasicSchema getSchema() {
      // The schema comes from getRoot(), while the database comes from the parent.
      SqliteRoot parent = getRoot();
      return parent != null ? parent.getSchema() : null;
    }

    @Nullable
    @Override
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // Consistent with having no families, no object kind maps to a child family here.
      return null;
    }

    @Override
    public @NotNull String getName() {
      final String s = getNameImpl();
      return s;
    }

    @Override
    public void setName(@NotNull String name) {
      // An unchanged name returns early, so the element is not marked modified and no rename
      // handling runs.
      if (getName().equals(name)) return;
      // The old name part is captured before the delegate changes, so handleRename can see the
      // name as it was before the change.
      ObjectNamePart oldName = computeNamePart(this);
      // The modification is marked before the write to the delegate.
      modifying(true);
      getDelegate().setName(name);
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // The same sequence as setName: return early when unchanged, capture the old name, mark
      // modified, write, then handle the rename.
      ObjectNamePart oldName = computeNamePart(this);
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
      // The same sequence as setName: return early when unchanged, capture the old name, mark
      // modified, write, then handle the rename.
      ObjectNamePart oldName = computeNamePart(this);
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
      // Unlike the name, quoting and scripting setters, this change does not call handleRename; it
      // only marks the element modified.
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
    public void handleRename(@NotNull ObjectNamePart oldName) {
      SqliteGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
