package com.intellij.database.dialects.oracle.model;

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
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.util.ObjectNamePart;
import com.intellij.util.Functions;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

    /**
     * Index element of the Oracle model. Property values are held by the delegate, and partitions
     * are its only child family.
     */
    static final class Index extends BaseModel.BaseRegularElement<OraIndex> implements OraIndex {

        /**
         * Partitions are the only family under an index. Both getFamilies and familyOf return this
         * instance.
         */
        private final BaseNamingIdentifyingFamily<IndexPartition> myPartitions = new BaseNamingIdentifyingFamily<IndexPartition>(this, ObjectKind.PARTITION, IndexPartition::new);

        @Override
        @NotNull
        public ObjectKind getKind() {
            return ObjectKind.INDEX;
        }

        private Index(@NotNull BaseModel.BaseFamily<Index> parentFamily, int entityId) {
            super(parentFamily, entityId);
        }

        @NotNull
        @Override
        public Table getParent() {
            // The owner of an index's parent family is expected to be a Table, so this cast relies
            // on indexes living only in a table's family.
            return (Table)getParentFamily().owner;
        }

        @Nullable
        @Override
        public BasicMajorObject getMajorObject() {
            return BasicMixinElement.parentOrNull(this, BasicMajorObject.class);
        }

        @NotNull
        @Override
        @SuppressWarnings("unchecked")
        public BaseNamingIdentifyingFamily<Index> getParentFamily() {
            return (BaseNamingIdentifyingFamily<Index>)super.getParentFamily();
        }

        @Override
        @NotNull
        public BasicElement getDasParent() {
            return getParent();
        }

        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            ((OraIndex)getDelegate()).exportProperties(consumer);
        }

        @Override
        public void importProperties(@NotNull NameValueGetter<String> _properties) {
            // Properties are read back through the meta object's deserializer, whereas
            // exportProperties writes them straight from the delegate.
            getMetaObject().dataDeserializer.accept(this, _properties);
        }

        @NotNull
        @Override
        public JBIterable<? extends @NotNull BasicModElement> getDasChildren(@Nullable ObjectKind kind) {
            return OraGeneratedModelUtil.getDasChildren(this, kind);
        }

        @NotNull
        @Override
        public JBIterable<? extends @NotNull BasicModElement> getChildren() {
            // This flattens every family into one sequence; with a single family it is just the
            // partitions.
            return JBIterable.from(getFamilies()).flatten(Functions.id());
        }

        @NotNull
        @Override
        public List<? extends ModFamily<? extends BasicModElement>> getFamilies() {
            return Collections.singletonList(myPartitions);
        }

        @Override
        public boolean hasChildren() {
            return !myPartitions.isEmpty();
        }

        @Override
        @Nullable
        public String getRealName() {
            return OraGeneratedModelUtil.getRealName(this);
        }

        @Override
        @Nullable
        public String getNaturalName() {
            return OraGeneratedModelUtil.getNaturalName(this);
        }

        @NotNull
        @Override
        public Iterable<? extends BasicElement> getPredecessors() {
            return OraGeneratedModelUtil.getPredecessors(this);
        }

        @Override
        @NotNull
        public boolean isElementSurrogate() {
            return OraGeneratedModelUtil.isElementSurrogate(this);
        }

        @Override
        @NotNull
        public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements that are not indexes get 0 here, meaning no relative order is imposed
            // between them and this index.
            if (!(other instanceof OraIndex)) return 0;
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraIndex)other);
        }

        @NotNull
        @Override
        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
        }

        @NotNull
        @Override
        public String getDisplayName() {
            return OraGeneratedModelUtil.getDisplayName(this);
        }

        @Override
        @Nullable
        public String getComment() {
            return OraGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        @Nullable
        public String getCondition() {
            return OraGeneratedModelUtil.getCondition(this);
        }

        @Override
        public void setCondition(@Nullable String condition) {
            OraGeneratedModelUtil.setCondition(this, condition);
        }

        @Override
        public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
        }

        @Override
        public BasicDatabase getDatabase() {
            final BasicElement parent = getParent();
            // This returns null rather than throwing when there is no parent.
            return parent != null ? parent.getDatabase() : null;
        }

        @Override
        @Nullable
        public OraSchema getSchema() {
            OraTable table = getTable();
            // The schema is reached through the table, and it is null whenever getTable returns
            // null.
            return table != null ? table.getSchema() : null;
        }

        @NotNull
        @Override
        public ModNamingIdentifyingFamily<? extends OraIndexPartition> getPartitions() {
            return myPartitions;
        }

        @Nullable
        @Override
        public BaseFamily<?> familyOf(@NotNull ObjectKind kind) {
            // PARTITION is the only kind with a family here. Every other kind yields null.
            if (kind == ObjectKind.PARTITION) {
                return myPartitions;
            }
            else {
                return null;
            }
        }

        @Override
        public boolean isBitmap() {
            return getDelegate().isBitmap();
        }

        @Override
        public void setBitmap(boolean bitmap) {
            // Like the other setters, this returns without calling modifying when the value is
            // unchanged. modifying(true) always runs before the delegate is written.
            if (isBitmap() == bitmap) return;
            modifying(true);
            getDelegate().setBitmap(bitmap);
        }

        @Override
        public boolean isClustering() {
            return getDelegate().isClustering();
        }

        @Override
        public void setClustering(boolean clustering) {
            if (isClustering() == clustering) return;
            modifying(true);
            getDelegate().setClustering(clustering);
        }

        @NotNull
        @Override
        public List<String> getColNames() {
            return ((OraIndex)getDelegate()).getColNames();
        }

        @Override
        public void setColNames(@Nullable List<String> colNames) {
            // This returns early only when both the old and new lists are empty. Any other call
            // marks the element modified, even if the new list equals the current one.
            if (colNames.isEmpty() && getColNames().isEmpty()) return;
            modifying(true);
            ((OraIndex)getDelegate()).setColNames(colNames);
        }

        @Override
        public void setColNames(String... colNames) {
            // The varargs are wrapped as a fixed-size list view and passed to the list overload,
            // so the same empty-skip rule applies.
            setColNames(Arrays.asList(colNames));
        }

        @Override
        @Nullable
        public Date getCreatedTimestamp() {
            return getDelegate().getCreatedTimestamp();
        }

        @Override
        public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            if (OraGeneratedModelUtil.eq(getCreatedTimestamp(), createdTimestamp)) return;
            modifying(true);
            getDelegate().setCreatedTimestamp(createdTimestamp);
        }

        @Override
        public boolean isFunctionBased() {
            return getDelegate().isFunctionBased();
        }

        @Override
        public void setFunctionBased(boolean functionBased) {
            if (isFunctionBased() == functionBased) return;
            modifying(true);
            getDelegate().setFunctionBased(functionBased);
        }

        @Override
        @Nullable
        public Date getModifiedTimestamp() {
            return getDelegate().getModifiedTimestamp();
        }

        @Override
        public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            if (OraGeneratedModelUtil.eq(getModifiedTimestamp(), modifiedTimestamp)) return;
            modifying(true);
            getDelegate().setModifiedTimestamp(modifiedTimestamp);
        }

        @Override
        @NotNull
        public String getName() {
            return getNameImpl();
        }

        @Override
        public void setName(@NotNull String name) {
            if (getName().equals(name)) return;
            // The name part is captured before the delegate changes, so handleRename receives the
            // previous name rather than the new one.
            ObjectNamePart oldName = BaseModel.computeNamePart(this);
            modifying(true);
            getDelegate().setName(name);
            OraGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameQuoted() {
            return isNameQuotedImpl();
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
            if (isNameQuoted() == nameQuoted) return;
            // Quoting is part of the name part, so toggling it is treated as a rename and follows
            // the same capture-then-notify order as setName.
            ObjectNamePart oldName = BaseModel.computeNamePart(this);
            modifying(true);
            getDelegate().setNameQuoted(nameQuoted);
            OraGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameScripted() {
            return isNameScriptedImpl();
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
            if (isNameScripted() == nameScripted) return;
            // Same capture-then-notify order as setName, because the scripted flag also feeds into
            // the computed name part.
            ObjectNamePart oldName = BaseModel.computeNamePart(this);
            modifying(true);
            getDelegate().setNameScripted(nameScripted);
            OraGeneratedModelUtil.handleRename(this, oldName);
        }

        @Override
        public boolean isNameSurrogate() {
            return getDelegate().isNameSurrogate();
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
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
            if (getObjectId() == objectId) return;
            Root database = (Root)getDatabase();
            // re-register the element in the id index under its new id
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

        @NotNull
        @Override
        public Set<String> getReverseColNames() {
            return ((OraIndex)getDelegate()).getReverseColNames();
        }

        @Override
        public void setReverseColNames(@Nullable Set<String> reverseColNames) {
            // As with setColNames, only an empty-to-empty change is skipped. A non-empty set equal
            // to the current one still counts as a modification.
            if (reverseColNames.isEmpty() && getReverseColNames().isEmpty()) return;
            modifying(true);
            ((OraIndex)getDelegate()).setReverseColNames(reverseColNames);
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

        @Nullable
        @Override
        public BasicModElement getIndextype() {
            return (BasicModElement)BasicMetaUtils.resolve(this, INDEXTYPE_REF, getIndextypeRef());
        }

        @Override
        @Nullable
        public BasicReference getIndextypeRef() {
            return getDelegate().getIndextypeRef();
        }

        @Nullable
        @Override
        public BasicReferenceInfo<? extends BasicModElement> getIndextypeRefInfo() {
            return BasicReferenceInfo.create(this, INDEXTYPE_REF, getIndextypeRef());
        }

        @Override
        public void setIndextypeRef(@Nullable BasicReference ref) {
            // The reference is simplified before the comparison, so a reference that simplifies to
            // the stored one is not treated as a change. The simplified form is what gets stored.
            BasicReference sRef = BasicMetaUtils.simplify(this, INDEXTYPE_REF, ref);
            if (Objects.equals(sRef, getIndextypeRef())) return;
            modifying(true);
            getDelegate().setIndextypeRef(sRef);
        }

        @Nullable
        @Override
        public OraTablespace getTablespace() {
            return BasicMetaUtils.resolve(this, TABLESPACE_REF, getTablespaceRef());
        }

        @Override
        @Nullable
        public BasicReference getTablespaceRef() {
            return getDelegate().getTablespaceRef();
        }

        @Nullable
        @Override
        public BasicReferenceInfo<? extends OraTablespace> getTablespaceRefInfo() {
            return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
        }

        @Override
        public void setTablespaceRef(@Nullable BasicReference ref) {
            // The reference is simplified before it is compared and stored, the same way as the
            // indextype reference.
            BasicReference sRef = BasicMetaUtils.simplify(this, TABLESPACE_REF, ref);
            if (Objects.equals(sRef, getTablespaceRef())) return;
            modifying(true);
            getDelegate().setTablespaceRef(sRef);
        }

        @Override
        public void handleRename(@NotNull ObjectNamePart oldName) {
            OraGeneratedModelUtil.handleRename(this, oldName);
        }
    }

}
