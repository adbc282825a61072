package com.intellij.database.dialects.postgres.model;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PostgreSQL model implementation. Each nested element class keeps its values in a delegate.
 * Setters compare first and return early when nothing changes, so an unchanged value never marks
 * the element as modified.
 */
final class PgImplModel extends BaseModel implements PgModel {

    /**
     * Model element for a cast. It holds references to the cast function and to the source and
     * target types, which are resolved lazily through BasicMetaUtils.
     */
    static final class Cast extends BaseRegularElement<PgCast> implements PgCast {

        @Override
        public void setObjectId(long objectId) {
            // The index is keyed by object id, so the element is unregistered under its old id
            // before the change and registered under the new id after it. Reversing this order
            // would leave a stale entry under the old id.
            if (getObjectId() == objectId) return;
            Database database = (Database) ((PgCast) this).getDatabase();
            database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
            modifying(true);
            getDelegate().setObjectId(objectId);
            database.getIndex().registerIdentifiedElement(getObjectId(), this);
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
        public long getStateNumber() {
            return getDelegate().getStateNumber();
        }

        @Override
        public void setStateNumber(long stateNumber) {
            if (getStateNumber() == stateNumber) return;
            modifying(true);
            getDelegate().setStateNumber(stateNumber);
        }

        @Override
        public @Nullable PgRoutine getCastFunction() {
            return (PgRoutine) BasicMetaUtils.resolve(this, CAST_FUNCTION_REF, getCastFunctionRef());
        }

        @Override
        public @Nullable BasicReference getCastFunctionRef() {
            return getDelegate().getCastFunctionRef();
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends PgRoutine> getCastFunctionRefInfo() {
            return BasicReferenceInfo.create(this, CAST_FUNCTION_REF, getCastFunctionRef());
        }

        @Override
        public void setCastFunctionRef(@Nullable BasicReference ref) {
            // The reference is simplified before it is compared, so an equivalent reference in a
            // different form is treated as unchanged and does not mark the element modified.
            BasicReference sRef = BasicMetaUtils.simplify(this, CAST_FUNCTION_REF, ref);
            if (Objects.equals(sRef, getCastFunctionRef())) return;
            modifying(true);
            getDelegate().setCastFunctionRef(sRef);
        }

        @Override
        public @Nullable PgDefType getSourceType() {
            return (PgDefType) BasicMetaUtils.resolve(this, SOURCE_TYPE_REF, getSourceTypeRef());
        }

        @Override
        public @Nullable BasicReference getSourceTypeRef() {
            return getDelegate().getSourceTypeRef();
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends PgDefType> getSourceTypeRefInfo() {
            return BasicReferenceInfo.create(this, SOURCE_TYPE_REF, getSourceTypeRef());
        }

        @Override
        public void setSourceTypeRef(@Nullable BasicReference ref) {
            BasicReference sRef = BasicMetaUtils.simplify(this, SOURCE_TYPE_REF, ref);
            if (Objects.equals(sRef, getSourceTypeRef())) return;
            modifying(true);
            getDelegate().setSourceTypeRef(sRef);
        }

        @Override
        public @Nullable PgDefType getTargetType() {
            return (PgDefType) BasicMetaUtils.resolve(this, TARGET_TYPE_REF, getTargetTypeRef());
        }

        @Override
        public @Nullable BasicReference getTargetTypeRef() {
            return getDelegate().getTargetTypeRef();
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends PgDefType> getTargetTypeRefInfo() {
            return BasicReferenceInfo.create(this, TARGET_TYPE_REF, getTargetTypeRef());
        }

        @Override
        public void setTargetTypeRef(@Nullable BasicReference ref) {
            BasicReference sRef = BasicMetaUtils.simplify(this, TARGET_TYPE_REF, ref);
            if (Objects.equals(sRef, getTargetTypeRef())) return;
            modifying(true);
            getDelegate().setTargetTypeRef(sRef);
        }

        @Override
        public void handleRename(@NotNull ObjectNamePart oldName) {
            PgGeneratedModelUtil.handleRename(this, oldName);
        }
    }

    /**
     * Event trigger element owned by a database. It is a leaf: it has no families and no children,
     * and familyOf answers null for every kind.
     */
    static final class EventTrigger extends BaseRegularElement<PgEventTrigger> implements PgEventTrigger {
        private EventTrigger(@NotNull BaseFamily<EventTrigger> parentFamily, int entityId) {
            super(parentFamily, entityId);
        }

        @Override
        public @NotNull Database getParent() {
            return (Database) getParentFamily().owner;
        }

        @Override
        public @NotNull BaseNamingIdentifyingFamily<EventTrigger> getParentFamily() {
            return (BaseNamingIdentifyingFamily<EventTrigger>)super.getParentFamily();
        }

        @Override
        public @NotNull BasicElement getDasParent() {
            return getParent();
        }

        @Override
        public @NotNull ObjectKind getKind() {
            // Event triggers report the general trigger kind, with no separate kind of their own.
            return ObjectKind.TRIGGER;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            getDelegate().exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> props) {
            // Import goes through the meta object's deserializer, while export goes straight to
            // the delegate.
            getMetaObject().dataDeserializer.accept(this, props);
        }

        @Override
        public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return PgGeneratedModelUtil.getDasChildren(this, kind);
        }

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
            return PgGeneratedModelUtil.getRealName(this);
        }

        @Override
        public @Nullable String getNaturalName() {
            return PgGeneratedModelUtil.getNaturalName(this);
        }

        @Override
        public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return PgGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        public @NotNull boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of any other kind get 0, so no order is imposed against them.
            return other instanceof PgEventTrigger ? PgGeneratedModelUtil.getDisplayOrder(this, (PgEventTrigger) other) : 0;
        }

        @Override
        public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @Override
        public @NotNull String getDisplayName() {
            return PgGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public @Nullable BasicSchema getSchema() {
            PgDatabase database = ((PgEventTrigger) this).getDatabase();
            // Yields null when the trigger has no database.
            return database != null ? database.getSchema() : null;
        }

        @Override
        public @Nullable BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
            return null;
        }

        @Override
        public @Nullable String getComment() {
            return getDelegate().getComment();
        }

        @Override
        public void setComment(@Nullable String comment) {
            if (PgGeneratedModelUtil.eq(getComment(), comment)) return;
            modifying(true);
            getDelegate().setComment(comment);
        }

        @Override
        public boolean isDisabled() {
            return getDelegate().isDisabled();
        }

        @Override
        public void setDisabled(boolean disabled) {
            if (isDisabled() == disabled) return;
            modifying(true);
            getDelegate().setDisabled(disabled);
        }

        @Override
        public @Nullable String getEvent() {
            return getDelegate().getEvent();
        }

        @Override
        public void setEvent(@Nullable String event) {
            if (PgGeneratedModelUtil.eq(getEvent(), event)) return;
            modifying(true);
            getDelegate().setEvent(event);
        }

        @Override
        public @NotNull String getName() {
            return getNameImpl();
        }

        @Override
        public void setName(@NotNull String name) {
            // The old name part is captured before the delegate changes, so handleRename can still
            // find the element under its previous name.
            if (getName().equals(name)) return;
            ObjectNamePart oldName = computeNamePart(this);
            modifying(true);
            getDelegate().setName(name);
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameQuoted() {
            return isNameQuotedImpl();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (isNameQuoted() == nameQuoted) return;
            // Quoting is part of the name identity, so the old name part is taken before the
            // change and the rename is handled afterwards, as in setName.
            ObjectNamePart oldName = computeNamePart(this);
            modifying(true);
            getDelegate().setNameQuoted(nameQuoted);
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameScripted() {
            return isNameScriptedImpl();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (isNameScripted() == nameScripted) return;
            // Scripted status also feeds the name part, so the same capture-then-rename order
            // applies here.
            ObjectNamePart oldName = computeNamePart(this);
            modifying(true);
            getDelegate().setNameScripted(nameScripted);
            PgGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return getDelegate().isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
            // Unlike the other name flags, the surrogate flag does not go through rename handling.
            if (isNameSurrogate() == nameSurrogate) return;
            modifying(true);
            getDelegate().setNameSurrogate(nameSurrogate);
        }

        @Override
        public long getObjectId() {
            return getDelegate().getObjectId();
        }

        @Override
        public void setObjectId(long objectId) {
            // The same index update as in Cast: unregister under the old id, change it, then
            // register under the new id.
            if (getObjectId() == objectId) return;
            Database database = (Database) ((PgEventTrigger) this).getDatabase();
            database.getIndex().unregisterIdentifiedElement(getObjectId(), this);
            modifying(true);
            getDelegate().setObjectId(objectId);
            database.getIndex().registerIdentifiedElement(getObjectId(), this);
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
        public long getStateNumber() {
            return getDelegate().getStateNumber();
        }

        @Override
        public void setStateNumber(long stateNumber) {
            if (getStateNumber() == stateNumber) return;
            modifying(true);
            getDelegate().setStateNumber(stateNumber);
        }

        @Override
        public @NotNull Set<String> getTags() {
            return getDelegate().getTags();
        }

        @Override
        public void setTags(@Nullable Set<String> tags) {
            // This skips the write only when both the incoming and the current sets are empty. Any
            // other call marks the element modified, even if the sets are equal.
            if (tags.isEmpty() && getTags().isEmpty()) return;
            modifying(true);
            getDelegate().setTags(tags);
        }

        @Override
        public @Nullable PgRoutine getCallRoutine() {
            return BasicMetaUtils.resolve(this, CALL_ROUTINE_REF, getCallRoutineRef());
        }

        @Override
        public @Nullable BasicReference getCallRoutineRef() {
            return getDelegate().getCallRoutineRef();
        }

        @Override
        public @Nullable BasicReferenceInfo<? extends PgRoutine> getCallRoutineRefInfo() {
            return BasicReferenceInfo.create(this, CALL_ROUTINE_REF, getCallRoutineRef());
        }

        @Override
        public void setCallRoutineRef(@Nullable BasicReference ref) {
            // Simplifying first means an equivalent routine reference does not count as a change.
            BasicReference sRef = BasicMetaUtils.simplify(this, CALL_ROUTINE_REF, ref);
            if (Objects.equals(sRef, getCallRoutineRef())) return;
            modifying(true);
            getDelegate().setCallRoutineRef(sRef);
        }

        @Override
        public void handleRename(@NotNull ObjectNamePart oldName) {
            PgGeneratedModelUtil.handleRename(this, oldName);
        }
    }

    /**
     * Procedural language element owned by a database. Its children are served through
     * PgGeneratedModelUtil.
     */
    static final class Language extends BaseRegularElement<PgLanguage> implements PgLanguage {
        private Language(@NotNull BaseFamily<Language> parentFamily, int entityId) {
            super(parentFamily, entityId);
        }

        @Override
        public @NotNull Database getParent() {
            // The owner of the parent family is always the database, so the cast holds for every
            // language created by this model.
            return (Database) getParentFamily().owner;
        }

        @Override
        public @NotNull BaseNamingIdentifyingFamily<Language> getParentFamily() {
            return (BaseNamingIdentifyingFamily<Language>)super.getParentFamily();
        }

        @Override
        public @NotNull BasicElement getDasParent() {
            return getParent();
        }

        @Override
        public @NotNull ObjectKind getKind() {
            return ObjectKind.LANGUAGE;
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            getDelegate().exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> props) {
            getMetaObject().dataDeserializer.accept(this, props);
        }

        @Override
        public @NotNull JBIterable<@NotNull ? extends BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return PgGeneratedModelUtil.getDasChildren(this, kind);
        }
    }
}
