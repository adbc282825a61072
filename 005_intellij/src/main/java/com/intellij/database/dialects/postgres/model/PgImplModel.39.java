package com.intellij.database.dialects.postgres.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.postgresbase.model.PgBaseCatalogObject;
import com.intellij.database.dialects.postgresbase.model.PgBaseObjectWithOwner;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLikeMatTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseLocalTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.PgGPlumBaseTable;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgGPlumBasePropertyConverter;
import com.intellij.database.dialects.postgresgreenplumbase.model.properties.PgPersistence;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.util.containers.JBIterable;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PgImplModel extends BaseModel implements PgModel {
    /**
     * Meta model for the Postgres dialect, rooted at LightRoot.META and building model instances
     * through PgImplModel::new.
     */
    public static final BasicMetaModel<PgModel> META = new BasicMetaModel<>(Dbms.POSTGRES, LightRoot.META, PgModel.class, PgImplModel::new);

    static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {
        private int myHashCode;
        static final BasicMetaProperty<PgRoot, ?>[] _REFERENCES = null;
        /**
         * The root's children are databases, roles and tablespaces, in that order; a null
         * references array means the root has none.
         */
        static BasicMetaObject<PgRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, PgRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{LightDatabase.META, LightRole.META, LightTablespace.META});

        static final class LightDatabase extends BaseModel.LightBaseRegularElement implements PgDatabase {
            private int myHashCode;
            private BasicReference myTablespace = null;

            static final class LightSchema extends BaseModel.LightBaseRegularElement implements PgSchema {
                private int myHashCode;
                /**
                 * A schema carries only an owner reference.
                 */
                static final BasicMetaProperty<PgSchema, ?>[] _REFERENCES = {new BasicMetaReference<>(LightSchema.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0)};

                static final class LightLocalTable extends BaseModel.LightBaseRegularElement implements PgLocalTable {
                    private int myHashCode;

                    @Override
                    @Nullable
                    public PgTablespace getTablespace() {
                        return null;
                    }

                    @Override
                    @Nullable
                    public BasicReferenceInfo<? extends PgTablespace> getTablespaceRefInfo() {
                        // Built from the current reference, so it reflects the most recent
                        // setTablespaceRef call, including null.
                        return BasicReferenceInfo.create(this, TABLESPACE_REF, getTablespaceRef());
                    }

                    private BasicReference myTablespace = null;

                    @Override
                    @Nullable
                    public BasicReference getTablespaceRef() {
                        return this.myTablespace;
                    }

                    @Override
                    public void setTablespaceRef(@Nullable BasicReference tablespaceRef) {
                        this.myTablespace = tablespaceRef;
                    }

                    @Override
                    public boolean hasChildren() {
                        return false;
                    }

                    /**
                     * Writes a property only when it differs from the default that
                     * importProperties assumes for a missing key, so export followed by import
                     * restores the same state. For example, a table named "t1" with every other
                     * property at its default exports only Name; importing that map gives back
                     * ObjectId Long.MIN_VALUE, StateNumber 0, Persistence PERSISTENT and empty
                     * ancestor, successor and option collections.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> holder) {
                        // A null holder is reported before any property is written.
                        if (holder == null) {
                            $$$reportNull$$$0(20);
                        }
                        List<Long> ancestorIds = getAncestorIds();
                        if (!ancestorIds.isEmpty()) {
                            holder.accept("AncestorIds", PropertyConverter.exportListOfLong(ancestorIds));
                        }
                        String comment = getComment();
                        if (comment != null) {
                            holder.accept("Comment", PropertyConverter.export(comment));
                        }
                        Level detailsLevel = getDetailsLevel();
                        if (detailsLevel != null) {
                            holder.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
                        }
                        String name = getName();
                        // A name equal to ModelConsts.NO_NAME is left out because import
                        // substitutes NO_NAME when Name is absent. Any change to that default has
                        // to be made in both places.
                        if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                            holder.accept("Name", PropertyConverter.export(name));
                        }
                        boolean nameQuoted = isNameQuoted();
                        if (nameQuoted) {
                            holder.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                        }
                        boolean nameScripted = isNameScripted();
                        if (nameScripted) {
                            holder.accept("NameScripted", PropertyConverter.export(nameScripted));
                        }
                        boolean nameSurrogate = isNameSurrogate();
                        if (nameSurrogate) {
                            holder.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                        }
                        long objectId = getObjectId();
                        // Long.MIN_VALUE is the "no object id" value and matches the import
                        // default, so it is never written.
                        if (objectId != Long.MIN_VALUE) {
                            holder.accept("ObjectId", PropertyConverter.export(objectId));
                        }
                        List<String> options = getOptions();
                        if (!options.isEmpty()) {
                            holder.accept("Options", PropertyConverter.exportListOfString(options));
                        }
                        boolean outdated = isOutdated();
                        if (outdated) {
                            holder.accept("Outdated", PropertyConverter.export(outdated));
                        }
                        String partitionExpression = getPartitionExpression();
                        if (partitionExpression != null) {
                            holder.accept("PartitionExpression", PropertyConverter.export(partitionExpression));
                        }
                        String partitionKey = getPartitionKey();
                        if (partitionKey != null) {
                            holder.accept("PartitionKey", PropertyConverter.export(partitionKey));
                        }
                        PgPersistence persistence = getPersistence();
                        // PERSISTENT is the default on both sides, so only non-persistent tables
                        // carry a Persistence entry.
                        if (persistence != null && !PgGeneratedModelUtil.eq(persistence, PgPersistence.PERSISTENT)) {
                            holder.accept("Persistence", PgGPlumBasePropertyConverter.export(persistence));
                        }
                        long stateNumber = getStateNumber();
                        // Zero is the default state number and is never exported.
                        if (stateNumber != 0) {
                            holder.accept("StateNumber", PropertyConverter.export(stateNumber));
                        }
                        Set<Long> successorIds = getSuccessorIds();
                        if (!successorIds.isEmpty()) {
                            holder.accept("SuccessorIds", PropertyConverter.exportSetOfLong(successorIds));
                        }
                        boolean system = isSystem();
                        if (system) {
                            holder.accept("System", PropertyConverter.export(system));
                        }
                        boolean withOids = isWithOids();
                        if (withOids) {
                            holder.accept("WithOids", PropertyConverter.export(withOids));
                        }
                        // References are written after all scalar properties, each one handled by
                        // BasicRefImporter.exportReference under its own meta reference key.
                        BasicReference accessMethodRef = getAccessMethodRef();
                        PgGeneratedModelUtil.refImporter();
                        BasicRefImporter.exportReference(accessMethodRef, ACCESS_METHOD_REF, holder);
                        BasicReference ownerRef = getOwnerRef();
                        PgGeneratedModelUtil.refImporter();
                        BasicRefImporter.exportReference(ownerRef, OWNER_REF, holder);
                        BasicReference tablespaceRef = getTablespaceRef();
                        PgGeneratedModelUtil.refImporter();
                        BasicRefImporter.exportReference(tablespaceRef, TABLESPACE_REF, holder);
                    }

                    @Override
                    public void importProperties(@NotNull NameValueGetter<String> map) {
                        // A null map is reported before delegating to the static import.
                        if (map == null) {
                            $$$reportNull$$$0(21);
                        }
                        // Delegates to the static form so that the same import logic serves both
                        // an existing instance and any caller that holds only a PgLocalTable.
                        importProperties(this, map);
                    }

                    /**
                     * Every key is read and every property is set, so a key missing from the map
                     * resets that property to its default rather than keeping the object's current
                     * value. Importing into an existing table therefore overwrites all seventeen
                     * scalar properties and the three references, not only those present in the
                     * map.
                     */
                    static void importProperties(@NotNull PgLocalTable obj, @NotNull NameValueGetter<String> map) {
                        if (obj == null) {
                            $$$reportNull$$$0(22);
                        }
                        if (map == null) {
                            $$$reportNull$$$0(23);
                        }
                        String ancestorIds = map.get("AncestorIds");
                        String comment = map.get("Comment");
                        String detailsLevel = map.get("DetailsLevel");
                        String name = map.get("Name");
                        String nameQuoted = map.get("NameQuoted");
                        String nameScripted = map.get("NameScripted");
                        String nameSurrogate = map.get("NameSurrogate");
                        String objectId = map.get("ObjectId");
                        String options = map.get("Options");
                        String outdated = map.get("Outdated");
                        String partitionExpression = map.get("PartitionExpression");
                        String partitionKey = map.get("PartitionKey");
                        String persistence = map.get("Persistence");
                        String stateNumber = map.get("StateNumber");
                        String successorIds = map.get("SuccessorIds");
                        String system = map.get("System");
                        String withOids = map.get("WithOids");
                        // Absent collections become empty collections, never null, which matches
                        // the emptiness checks export relies on.
                        obj.setAncestorIds(ancestorIds != null ? PropertyConverter.importListOfLong(ancestorIds) : Collections.emptyList());
                        obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                        obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
                        obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                        obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                        obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                        obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                        obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                        obj.setOptions(options != null ? PropertyConverter.importListOfString(options) : Collections.emptyList());
                        obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                        obj.setPartitionExpression(partitionExpression != null ? PropertyConverter.importString(partitionExpression) : null);
                        obj.setPartitionKey(partitionKey != null ? PropertyConverter.importString(partitionKey) : null);
                        obj.setPersistence(persistence != null ? PgGPlumBasePropertyConverter.importPgPersistence(persistence) : PgPersistence.PERSISTENT);
                        obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
                        obj.setSuccessorIds(successorIds != null ? PropertyConverter.importSetOfLong(successorIds) : Collections.emptySet());
                        obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
                        obj.setWithOids(withOids != null ? PropertyConverter.importBoolean(withOids) : false);
                        // Each reference is rebuilt from the map against this object's meta
                        // object, using the same keys that exportProperties wrote.
                        obj.setAccessMethodRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), ACCESS_METHOD_REF, map));
                        obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), OWNER_REF, map));
                        obj.setTablespaceRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), TABLESPACE_REF, map));
                    }

                    /**
                     * Each entry pairs a property with its default, getter and setter. The
                     * defaults here must match the values that exportProperties skips and that
                     * importProperties substitutes, or an exported table will not read back equal.
                     */
                    static final BasicMetaProperty<PgLocalTable, ?>[] _PROPERTIES = {
                            new BasicMetaProperty<>(LightLocalTable.ANCESTOR_IDS, Collections.emptyList(), PgGPlumBaseTable::getAncestorIds,
                                    (table, value) -> ((PgGPlumBaseTable) table).setAncestorIds((List) value), 1),
                            new BasicMetaProperty<>(LightLocalTable.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
                            new BasicMetaProperty<>(LightLocalTable.DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
                            new BasicMetaProperty<>(LightLocalTable.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
                            new BasicMetaProperty<>(LightLocalTable.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                            new BasicMetaProperty<>(LightLocalTable.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
                            new BasicMetaProperty<>(LightLocalTable.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
                            new BasicMetaProperty<>(LightLocalTable.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
                            new BasicMetaProperty<>(LightLocalTable.OPTIONS, Collections.emptyList(), PgGPlumBaseLikeMatTable::getOptions,
                                    (table, value) -> ((PgGPlumBaseLikeMatTable) table).setOptions((List) value), 0),
                            new BasicMetaProperty<>(LightLocalTable.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
                            new BasicMetaProperty<>(LightLocalTable.PARTITION_EXPRESSION, null, PgTable::getPartitionExpression, PgTable::setPartitionExpression, 0),
                            new BasicMetaProperty<>(LightLocalTable.PARTITION_KEY, null, PgLocalTable::getPartitionKey, PgLocalTable::setPartitionKey, 0),
                            new BasicMetaProperty<>(LightLocalTable.PERSISTENCE, PgPersistence.PERSISTENT, PgGPlumBaseLocalTable::getPersistence, PgGPlumBaseLocalTable::setPersistence, 0),
                            new BasicMetaProperty<>(LightLocalTable.STATE_NUMBER, 0L, PgBaseCatalogObject::getStateNumber, PgBaseCatalogObject::setStateNumber, 1),
                            new BasicMetaProperty<>(LightLocalTable.SUCCESSOR_IDS, Collections.emptySet(), PgGPlumBaseTable::getSuccessorIds, PgGPlumBaseTable::setSuccessorIds, 1),
                            new BasicMetaProperty<>(LightLocalTable.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
                            new BasicMetaProperty<>(LightLocalTable.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
                            new BasicMetaProperty<>(LightLocalTable.WITH_OIDS, false, PgGPlumBaseLocalTable::isWithOids, PgGPlumBaseLocalTable::setWithOids, 0)};
                    /**
                     * These are the same three references that exportProperties writes and
                     * importProperties reads, in the same order.
                     */
                    static final BasicMetaProperty<PgLocalTable, ?>[] _REFERENCES = {
                            new BasicMetaReference<>(LightLocalTable.ACCESS_METHOD_REF, PgLocalTable::getAccessMethodRef, PgLocalTable::setAccessMethodRef, 0),
                            new BasicMetaReference<>(LightLocalTable.OWNER_REF, PgBaseObjectWithOwner::getOwnerRef, PgBaseObjectWithOwner::setOwnerRef, 0),
                            new BasicMetaReference<>(LightLocalTable.TABLESPACE_REF, PgGPlumBaseLocalTable::getTablespaceRef, PgGPlumBaseLocalTable::setTablespaceRef, 0)};

                    static final class LightCheck extends LightCheckBase implements PgCheck {
                        static final BasicMetaProperty<PgCheck, ?>[] _REFERENCES = null;
                        /**
                         * Import is done by LightCheckBase, so this class adds no properties of
                         * its own to read. A null references array means checks carry no
                         * references.
                         */
                        static BasicMetaObject<PgCheck> META = new BasicMetaObject<>(ObjectKind.CHECK, PgCheck.class, LightCheck::new, LightCheckBase::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES, null);

                        LightCheck(@NotNull BasicMetaObject<PgCheck> meta) {
                            super();
                            if (meta == null) {
                                $$$reportNull$$$0(0);
                            }
                            // Only META may construct a check; the assertion catches a mismatched
                            // meta when assertions are enabled, and the null check above runs
                            // either way.
                            assert META == meta : "Invalid meta passed";
                        }

                        @Override
                        @NotNull
                        public BasicMetaObject<PgCheck> getMetaObject() {
                            // META is static but not final, so it is checked for null before being
                            // returned to keep the @NotNull contract.
                            BasicMetaObject<PgCheck> basicMetaObject = META;
                            if (basicMetaObject == null) {
                                $$$reportNull$$$0(1);
                            }
                            return basicMetaObject;
                        }

                        // 1: getMetaObject returned null; otherwise the constructor got a null meta
                        private static void $$$reportNull$$$0(int i) {
                            // The class name is kept in slash-separated form and is used only to
                            // build the exception messages below.
                            String className = "com/intellij/database/dialects/postgres/model/PgImplModel$LightRoot$LightDatabase$LightSchema$LightLocalTable$LightCheck";
                            if (i == 1) {
                                throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                                        className, "getMetaObject"));
                            }
                            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                                    "meta", className, "<init>"));
                        }
                    }

                    static final class LightLocalTableColumn extends BaseModel.LightBaseRegularElement implements PgLocalTableColumn {
                        static BasicMetaObject<PgLocalTableColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, PgLocalTableColumn.class, LightLocalTableColumn::new, LightLocalTableColumn::importProperties, LightLocalTableColumn._PROPERTIES, LightLocalTableColumn._REFERENCES, null);
                        private int myHashCode;

                        LightLocalTableColumn(@NotNull BasicMetaObject<PgLocalTableColumn> meta) {
                            super();
                            if (meta == null) {
                                $$$reportNull$$$0(0);
                            }
                            // Instances are meant to come only from META's factory; a different
                            // meta fails this assertion when assertions are enabled.
                            assert META == meta : "Invalid meta passed";
                        }

                        @Override
                        @Nullable
                        public LocalTable getParent() {
                            return null;
                        }

                        @Override
                        @Nullable
                        public BasicMajorObject getMajorObject() {
                            return null;
                        }

                        @Override
                        @Nullable
                        public ModPositioningNamingFamily<PgLocalTableColumn> getParentFamily() {
                            return null;
                        }

                        @Override
                        public PgSchema getSchema() {
                            return null;
                        }

                        @Override
                        protected void setStoredHashCode(int hashCode) {
                            this.myHashCode = hashCode;
                        }

                        @Override
                        public int getStoredHashCode() {
                            return this.myHashCode;
                        }

                        @Override
                        @Nullable
                        public String getRealName() {
                            return PgGeneratedModelUtil.getRealName(this);
                        }

                        @Override
                        @Nullable
                        public String getNaturalName() {
                            return PgGeneratedModelUtil.getNaturalName(this);
                        }

                        @Override
                        @NotNull
                        public Iterable<? extends BasicElement> getPredecessors() {
                            JBIterable<? extends BasicElement> predecessors = PgGeneratedModelUtil.getPredecessors(this);
                            // A null result is reported through $$$reportNull$$$0 instead of being
                            // returned, because the method is declared @NotNull.
                            if (predecessors == null) {
                                $$$reportNull$$$0(1);
                            }
                            return predecessors;
                        }

                        @Override
                        @NotNull
                        public boolean isElementSurrogate() {
                            return PgGeneratedModelUtil.isElementSurrogate(this);
                        }

                        @Override
                        @NotNull
                        public int getDisplayOrder(@NotNull BasicElement other) {
                            if (other == null) {
                                $$$reportNull$$$0(2);
                            }
                            // Elements of any other kind compare as equal in display order; only
                            // two columns are ordered by PgGeneratedModelUtil.
                            if (!(other instanceof PgLocalTableColumn)) {
                                return 0;
                            }
                            return PgGeneratedModelUtil.getDisplayOrder(this, (PgLocalTableColumn) other);
                        }

                        @Override
                        @NotNull
                        public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                            String identity = PgGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                            // identity is declared @NotNull, so a null from the helper is reported
                            // rather than passed on to callers.
                            if (identity == null) {
                                $$$reportNull$$$0(3);
                            }
                            return identity;
                        }

                        @Override
                        @NotNull
                        public String getDisplayName() {
                            String displayName = PgGeneratedModelUtil.getDisplayName(this);
                            // Same @NotNull guard as identity, applied to the display name.
                            if (displayName == null) {
                                $$$reportNull$$$0(4);
                            }
                            return displayName;
                        }

                        /**
                         * Auto-increment, computed and sequence-identity state is not kept in
                         * fields of this class; reads and writes all go through
                         * PgGeneratedModelUtil.
                         */
                        @Override
                        public boolean isAutoInc() {
                            return PgGeneratedModelUtil.isAutoInc(this);
                        }

                        @Override
                        public void setAutoInc(boolean autoInc) {
                            PgGeneratedModelUtil.setAutoInc(this, autoInc);
                        }

                        @Override
                        public boolean isComputed() {
                            return PgGeneratedModelUtil.isComputed(this);
                        }

                        @Override
                        public void setComputed(boolean computed) {
                            PgGeneratedModelUtil.setComputed(this, computed);
                        }

                        @Override
                        @Nullable
                        public SequenceIdentity getSequenceIdentity() {
                            return PgGeneratedModelUtil.getSequenceIdentity(this);
                        }

                        @Override
                        public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
                            PgGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
                        }
                    }
                }
            }
        }
    }
}
