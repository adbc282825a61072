package com.intellij.database.dialects.mysql.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MysqlImplModel extends BaseModel implements MysqlModel {

  /**
   * A subpartition is a leaf: it owns no families, so it has no children and familyOf gives null
   * for every kind.
   */
  static final class Subpartition extends BaseRegularElement<MysqlSubpartition> implements MysqlSubpartition {
    private Subpartition(@NotNull BaseFamily<Subpartition> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }

    @Override
    @NotNull
    public Partition getParent() {
      // The cast holds only while a subpartition family is always owned by a Partition; a family
      // with any other owner fails here with ClassCastException.
      return (Partition)getParentFamily().owner;
    }

    @Override
    @NotNull
    public BasePositioningNamingFamily<Subpartition> getParentFamily() {
      return (BasePositioningNamingFamily<Subpartition>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      getDelegate().exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // The per-class deserializer writes the properties straight into this element and skips the
      // setters.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MysqlGeneratedModelUtil.getDasChildren(this, kind);
    }

    @Override
    @NotNull
    public JBIterable<? extends BasicModElement> getChildren() {
      return JBIterable.empty();
    }

    @Override
    @NotNull
    public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
      return Collections.emptyList();
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    @Override
    @Nullable
    public String getRealName() {
      return MysqlGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return MysqlGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return MysqlGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return MysqlGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Elements of another kind give 0, meaning no order between them.
      if (!(other instanceof MysqlSubpartition)) return 0;
      return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlSubpartition)other);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      // A subpartition reports the same kind as a partition; other kinds of elements tell it apart
      // only by type.
      return ObjectKind.PARTITION;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }
  
    @Override
    @NotNull
    public String getDisplayName() {
      return MysqlGeneratedModelUtil.getDisplayName(this);
    }
  
    @Override
  
    public boolean isAutoCreated() {
      return MysqlGeneratedModelUtil.getAutoCreated(this);
    }
  
    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      // getParent is declared not null, so the null branch is only a guard; the database always
      // comes from the parent partition.
      return parent != null ? parent.getDatabase() : null;
    }
  
    @Override
    @Nullable
    public MysqlSchema getSchema() {
      final MysqlPartition partition = getPartition();
      // The schema comes from the partition and is null when getPartition returns null.
      return partition != null ? partition.getSchema() : null;
    }
  
    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    @Override
    @Nullable
    public String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an equal value returns early, so modifying(true) runs only on a real change.
      if (MysqlGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }
  
    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      if (getName().equals(name)) return;
      // The old name part must be taken before the delegate changes, so that handleRename can see
      // both the old and the new name.
      final ObjectNamePart oldName = computeNamePart(this);
      // modifying(true) comes before the delegate write in every setter, so the change is flagged
      // before any state moves.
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
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name's identity, so a change to it goes through the same rename
      // path as setName.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // The scripted flag changes the name part too, so it also records the old name and runs
      // handleRename.
      final ObjectNamePart oldName = computeNamePart(this);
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
      // The surrogate flag does not run handleRename, unlike the name, quoted and scripted
      // setters.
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
    public short getPosition() {
      return getDelegate().getPosition();
    }

    @Override
    public void setPosition(short position) {
      if (getPosition() == position) return;
      modifying(true);
      getDelegate().setPosition(position);
    }
  
    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      MysqlGeneratedModelUtil.handleRename(this, oldName);
    }
  
  }

}
