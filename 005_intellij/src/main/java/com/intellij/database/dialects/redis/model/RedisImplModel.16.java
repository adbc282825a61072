package com.intellij.database.dialects.redis.model;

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

/**
 * Model classes for Redis schema elements; each key class below is a childless leaf whose parent
 * is always a Schema reached through its naming family.
 */
final class RedisImplModel extends BaseModel implements RedisModel {

  // Stream key element of a schema; it has no children of its own.
  static final class StreamKey extends BaseRegularElement<RedisStreamKey> implements RedisStreamKey {
    private StreamKey(@NotNull BaseFamily<StreamKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The parent family is created by the owning schema, so its owner is cast to Schema; a
      // family owned by anything else would fail here with ClassCastException.
      @SuppressWarnings("unchecked") Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<StreamKey> getParentFamily() {
      // Key elements are always placed in naming families, which this narrowing cast relies on.
      return (BaseNamingFamily<StreamKey>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      getDelegate().exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Properties are read back through the meta object's deserializer, while export writes
      // straight from the delegate.
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, _kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
      // Always empty, in line with getFamilies and hasChildren; getDasChildren still defers to the
      // shared helper.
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
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Ordering is defined only against another stream key; any other element compares as equal
      // (0).
      return other instanceof RedisStreamKey ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisStreamKey)other) : 0;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.STREAM;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RedisGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      // getParent is declared non-null, so the null branch only guards an owner that was never
      // set.
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A leaf has no child families, so every kind gives null.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again is a no-op, so no modification is recorded and no rename
      // handling runs.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, so that handleRename can
      // update references that still use the previous name.
      ObjectNamePart oldName = computeNamePart(this);
      // Marks the element as modified before the name changes; the early return above keeps a
      // same-name call from marking anything.
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name part, so flipping it is handled as a rename; an unchanged
      // value returns before anything is marked modified.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // The scripted flag also takes part in the name part, so a change goes through the same
      // capture, modify, set and handleRename order as setName.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike the name setters, a surrogate change triggers no rename handling, only the
      // modification mark.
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
      // The early return keeps a repeated call from marking the element modified when the outdated
      // flag is already in the requested state.
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public void handleRename(@NotNull ObjectNamePart oldName) {
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }

  // JSON document key element of a schema; it has no children of its own.
  static final class JsonDocumentKey extends BaseRegularElement<RedisJsonDocumentKey> implements RedisJsonDocumentKey {
    private JsonDocumentKey(@NotNull BaseFamily<JsonDocumentKey> parentFamily, int id) {
      super(parentFamily, id);
    }

    @Override
    @NotNull
    public Schema getParent() {
      // The parent family is created by the owning schema, so its owner is cast to Schema.
      @SuppressWarnings("unchecked") Schema owner = (Schema)getParentFamily().owner;
      return owner;
    }

    @Override
    @NotNull
    public BaseNamingFamily<JsonDocumentKey> getParentFamily() {
      return (BaseNamingFamily<JsonDocumentKey>)super.getParentFamily();
    }

    @Override
    @NotNull
    public BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
      getDelegate().exportProperties(_consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind _kind) {
      return RedisGeneratedModelUtil.getDasChildren(this, _kind);
    }

    @Override
    @NotNull
    public JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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
      return RedisGeneratedModelUtil.getRealName(this);
    }

    @Override
    @Nullable
    public String getNaturalName() {
      return RedisGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    @NotNull
    public Iterable<? extends BasicElement> getPredecessors() {
      return RedisGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    @NotNull
    public boolean isElementSurrogate() {
      return RedisGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    @NotNull
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Ordering is defined only against another JSON document key; any other element compares as
      // 0.
      return other instanceof RedisJsonDocumentKey ? RedisGeneratedModelUtil.getDisplayOrder(this, (RedisJsonDocumentKey)other) : 0;
    }

    @Override
    @NotNull
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return RedisGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    @NotNull
    public ObjectKind getKind() {
      return ObjectKind.JSON_DOCUMENT;
    }

    @Override
    @NotNull
    public String getDisplayName() {
      return RedisGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    @Nullable
    public String getComment() {
      return RedisGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String comment) {
      RedisGeneratedModelUtil.setComment(this, comment);
    }

    @Override
    public boolean isAutoCreated() {
      return RedisGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    @Nullable
    public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
      // A leaf has no child families, so every kind gives null.
      return null;
    }

    @Override
    @NotNull
    public String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(@NotNull String name) {
      // Setting the current name again is a no-op, so no modification is recorded and no rename
      // handling runs.
      if (getName().equals(name)) return;
      // The old name part must be captured before the delegate changes, so that handleRename can
      // update references that still use the previous name.
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      // Quoting is part of the name part, so flipping it is handled as a rename; an unchanged
      // value returns before anything is marked modified.
      if (isNameQuoted() == nameQuoted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      // The scripted flag also takes part in the name part, so a change goes through the same
      // capture, modify, set and handleRename order as setName.
      if (isNameScripted() == nameScripted) return;
      ObjectNamePart oldName = computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // A surrogate change only marks the element modified and triggers no rename handling.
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
      RedisGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
