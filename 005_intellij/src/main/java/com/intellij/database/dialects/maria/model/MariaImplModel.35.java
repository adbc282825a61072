package com.intellij.database.dialects.maria.model;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicDatabase;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Scheduled-event element whose parent is always a Schema. It has no child families, and every
   * setter records a change only when the value actually differs.
   */
  static final class Event extends BaseModel.BaseRegularElement<MariaEvent> implements MariaEvent {
    private Event(@NotNull BaseModel.BaseFamily<Event> parentFamily, int entityId) {
      super(parentFamily, entityId);
    }


    @Override
    public @NotNull Schema getParent() {
      // The owner of the naming family is cast to Schema. Placing an event under a family owned by
      // anything else fails here with ClassCastException.
      return (Schema)((BaseNamingFamily)getParentFamily()).owner;
    }

    @Override
    public @NotNull BaseNamingFamily<Event> getParentFamily() {
      return (BaseNamingFamily<Event>)super.getParentFamily();
    }

    @Override
    public @NotNull BasicElement getDasParent() {
      return getParent();
    }

    @Override
    public @NotNull ObjectKind getKind() {
      return ObjectKind.SCHEDULED_EVENT;
    }

    @Override
    public void exportProperties(@NotNull final NameValueConsumer<String> consumer) {
      ((MariaEvent)getDelegate()).exportProperties(consumer);
    }

    @Override
    public void importProperties(@NotNull final NameValueGetter<String> _properties) {
      getMetaObject().dataDeserializer.accept(this, _properties);
    }

    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable final ObjectKind kind) {
      return MariaGeneratedModelUtil.getDasChildren(this, kind);
    }

    /**
     * Events are leaves: no children, no families and no child family for any kind, while DAS
     * children are still resolved by the util class.
     */
    @Override
    public @NotNull JBIterable<@NotNull ? extends BasicModElement> getChildren() {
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


    @Override
    public @Nullable String getRealName() {
      return MariaGeneratedModelUtil.getRealName(this);
    }

    @Override
    public @Nullable String getNaturalName() {
      return MariaGeneratedModelUtil.getNaturalName(this);
    }

    @Override
    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
      return MariaGeneratedModelUtil.getPredecessors(this);
    }

    @Override
    public @NotNull boolean isElementSurrogate() {
      return MariaGeneratedModelUtil.isElementSurrogate(this);
    }

    @Override
    public @NotNull int getDisplayOrder(@NotNull final BasicElement other) {
      // Elements that are not events get 0, so they order as equal to this one instead of being
      // compared by event rules.
      if (!(other instanceof MariaEvent)) return 0;
      return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaEvent)other);
    }

    @Override
    public @NotNull String identity(final boolean includingSurrogate, final boolean forPath, final boolean normalize) {
      return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @Override
    public @NotNull String getDisplayName() {
      return MariaGeneratedModelUtil.getDisplayName(this);
    }

    @Override
    public @NotNull List<SourceError> getErrors() {
      return MariaGeneratedModelUtil.getErrors(this);
    }

    @Override
    public void setErrors(@NotNull final List<SourceError> errors) {
      MariaGeneratedModelUtil.setErrors(this, errors);
    }

    @Override
    public void setErrors(final SourceError ... errors) {
      // The varargs array is wrapped as a fixed-size list backed by that array. A null array
      // reference throws NullPointerException inside Arrays.asList.
      setErrors(Arrays.asList(errors));
    }

    @Override
    public boolean isInvalid() {
      return MariaGeneratedModelUtil.isInvalid(this);
    }

    @Override
    public void setInvalid(final boolean invalid) {
      MariaGeneratedModelUtil.setInvalid(this, invalid);
    }

    @Override
    public boolean isObfuscated() {
      return MariaGeneratedModelUtil.isObfuscated(this);
    }

    @Override
    public void setObfuscated(final boolean obfuscated) {
      MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
    }


    @Override
    public @Nullable CompositeText getSourceText() {
      return MariaGeneratedModelUtil.getSourceText(this);
    }

    @Override
    public void setSourceText(@Nullable final CompositeText sourceText) {
      MariaGeneratedModelUtil.setSourceText(this, sourceText);
    }

    @Override
    public boolean isWithDebugInfo() {
      return MariaGeneratedModelUtil.isWithDebugInfo(this);
    }

    @Override
    public void setWithDebugInfo(final boolean withDebugInfo) {
      MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
    }

    @Override
    public boolean isAutoCreated() {
      return MariaGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicDatabase getDatabase() {
      final BasicElement parent = getParent();
      return parent != null ? parent.getDatabase() : null;
    }

    @Override
    public @Nullable BaseFamily<?> familyOf(@NotNull final ObjectKind kind) {
      // events own no child families
      return null;
    }


    @Override
    public @Nullable String getComment() {
      return getDelegate().getComment();
    }

    @Override
    public void setComment(final @Nullable String comment) {
      // Equal values return early so that an unchanged comment does not mark the element modified.
      // modifying(true) runs before the delegate write, and every setter below follows the same
      // order.
      if (MariaGeneratedModelUtil.eq(getComment(), comment)) return;
      modifying(true);
      getDelegate().setComment(comment);
    }



    @Override
    public @Nullable String getDefiner() {
      return getDelegate().getDefiner();
    }

    @Override
    public void setDefiner(final @Nullable String definer) {
      if (MariaGeneratedModelUtil.eq(getDefiner(), definer)) return;
      modifying(true);
      getDelegate().setDefiner(definer);
    }



    @Override
    public @Nullable Level getDetailsLevel() {
      return getDelegate().getDetailsLevel();
    }

    @Override
    public void setDetailsLevel(final @Nullable Level detailsLevel) {
      if (MariaGeneratedModelUtil.eq(getDetailsLevel(), detailsLevel)) return;
      modifying(true);
      getDelegate().setDetailsLevel(detailsLevel);
    }



    @Override
    public @Nullable String getEnds() {
      return getDelegate().getEnds();
    }

    @Override
    public void setEnds(final @Nullable String ends) {
      if (MariaGeneratedModelUtil.eq(getEnds(), ends)) return;
      modifying(true);
      getDelegate().setEnds(ends);
    }



    @Override
    public @Nullable String getInterval() {
      return getDelegate().getInterval();
    }

    @Override
    public void setInterval(final @Nullable String interval) {
      if (MariaGeneratedModelUtil.eq(getInterval(), interval)) return;
      modifying(true);
      getDelegate().setInterval(interval);
    }



    @Override
    public @Nullable Date getLastExecuted() {
      return getDelegate().getLastExecuted();
    }

    @Override
    public void setLastExecuted(final @Nullable Date lastExecuted) {
      if (MariaGeneratedModelUtil.eq(getLastExecuted(), lastExecuted)) return;
      modifying(true);
      getDelegate().setLastExecuted(lastExecuted);
    }



    @Override
    public @NotNull String getName() {
      return getNameImpl();
    }

    @Override
    public void setName(final @NotNull String name) {
      // A same-name call returns before anything is recorded. The name is non-null, so equals is
      // used here instead of the null-tolerant eq.
      if (getName().equals(name)) return;
      // The old name part has to be captured before the delegate is changed. Once setName runs,
      // computeNamePart would already see the new name and handleRename could not find the
      // previous key.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setName(name);
      // The rename handling runs last so it sees both the old name part and the new name.
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }


    @Override
    public boolean isNameQuoted() {
      return isNameQuotedImpl();
    }

    @Override
    public void setNameQuoted(boolean nameQuoted) {
      if (isNameQuoted() == nameQuoted) return;
      // Quoting is part of the name part, so toggling it is treated as a rename and goes through
      // the same capture-before-change sequence as setName.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameQuoted(nameQuoted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
    @Override
    public boolean isNameScripted() {
      return isNameScriptedImpl();
    }

    @Override
    public void setNameScripted(boolean nameScripted) {
      if (isNameScripted() == nameScripted) return;
      // Scripted state also feeds the name part, so it follows the same rename sequence.
      final ObjectNamePart oldName = BaseModel.computeNamePart(this);
      modifying(true);
      getDelegate().setNameScripted(nameScripted);
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }

    @Override
    public boolean isNameSurrogate() {
      return getDelegate().isNameSurrogate();
    }

    @Override
    public void setNameSurrogate(boolean nameSurrogate) {
      // Unlike quoted and scripted, the surrogate flag triggers no rename handling, only a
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
      if (isOutdated() == outdated) return;
      modifying(true);
      getDelegate().setOutdated(outdated);
    }

    @Override
    public boolean isPreserve() {
      return getDelegate().isPreserve();
    }

    @Override
    public void setPreserve(boolean preserve) {
      if (isPreserve() == preserve) return;
      modifying(true);
      getDelegate().setPreserve(preserve);
    }
    @Override
    public int getSourceTextLength() {
      return getDelegate().getSourceTextLength();
    }

    @Override
    public void setSourceTextLength(int sourceTextLength) {
      // The primitive int comparison means 0 is a real value here, not an absent one.
      if (getSourceTextLength() == sourceTextLength) return;
      modifying(true);
      getDelegate().setSourceTextLength(sourceTextLength);
    }






    @Override
    public @Nullable String getStarts() {
      return getDelegate().getStarts();
    }

    @Override
    public void setStarts(final @Nullable String starts) {
      if (MariaGeneratedModelUtil.eq(getStarts(), starts)) return;
      modifying(true);
      getDelegate().setStarts(starts);
    }



    @Override
    public @Nullable MysqlEventStatus getStatus() {
      return getDelegate().getStatus();
    }

    @Override
    public void setStatus(final @Nullable MysqlEventStatus status) {
      if (MariaGeneratedModelUtil.eq(getStatus(), status)) return;
      modifying(true);
      getDelegate().setStatus(status);
    }



    @Override
    public void handleRename(@NotNull final ObjectNamePart oldName) {
      MariaGeneratedModelUtil.handleRename(this, oldName);
    }
  }
}
