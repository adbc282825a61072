package com.intellij.database.dialects.oracle.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMethod;
import com.intellij.database.dialects.oracle.model.properties.OraMatViewRefreshMode;
import com.intellij.database.dialects.oracle.model.properties.OraPropertyConverter;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.model.properties.references.BasicRefImporter;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

    /**
     * Model-level meta for Oracle. It ties the root meta to OraImplModel::new, so new models of
     * this kind start from LightRoot.META.
     */
    public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

    static final class LightRoot extends LightBaseRoot implements OraRoot {

        private int myHashCode;
        /**
         * The root declares no reference properties. Its META receives this null as its references
         * argument.
         */
        static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;
        /**
         * Child meta objects the root is built with, in this order: schema, tablespace, user.
         */
        static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                     LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[]{
          LightSchema.META, LightTablespace.META, LightUser.META
        });

        static final class LightSchema extends LightBaseRegularElement implements OraSchema {

            private int myHashCode;
            /**
             * Schemas declare no reference properties either.
             */
            static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

            static final class LightMatView extends LightBaseRegularElement implements OraMatView {

                private int myHashCode;
                /**
                 * Starts null, matching the null default of COMMENT in _PROPERTIES.
                 */
                @Nullable
                private String myComment = null;
                private BasicReference myTablespace = null;

                /**
                 * Accepts null, which clears the tablespace reference.
                 */
                @Override
                public void setTablespaceRef(@Nullable BasicReference ref) {
                    myTablespace = ref;
                }

                @Override
                public boolean hasChildren() {
                    return false;
                }

                @Override
                public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                    String comment = getComment();
                    if (comment != null) {
                        consumer.accept("Comment", PropertyConverter.export(comment));
                    }
                    Date createdTimestamp = getCreatedTimestamp();
                    if (createdTimestamp != null) {
                        consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
                    }
                    // An empty set is never written. Import gives back Collections.emptySet(), not
                    // null, so callers can rely on a non-null set.
                    Set<Long> dependsOnIds = getDependsOnIds();
                    if (!dependsOnIds.isEmpty()) {
                        consumer.accept("DependsOnIds", PropertyConverter.exportSetOfLong(dependsOnIds));
                    }
                    Level detailsLevel = getDetailsLevel();
                    if (detailsLevel != null) {
                        consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
                    }
                    List<SourceError> errors = getErrors();
                    if (!errors.isEmpty()) {
                        consumer.accept("Errors", PropertyConverter.exportListOfSourceError(errors));
                    }
                    // Boolean flags are written only when true, because a missing key is imported
                    // as false.
                    boolean invalid = isInvalid();
                    if (invalid) {
                        consumer.accept("Invalid", PropertyConverter.export(invalid));
                    }
                    boolean modifiable = isModifiable();
                    if (modifiable) {
                        consumer.accept("Modifiable", PropertyConverter.export(modifiable));
                    }
                    Date modifiedTimestamp = getModifiedTimestamp();
                    if (modifiedTimestamp != null) {
                        consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
                    }
                    String name = getName();
                    // Both null and ModelConsts.NO_NAME count as unnamed and are left out. Import
                    // turns a missing "Name" back into NO_NAME, not null.
                    if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
                        consumer.accept("Name", PropertyConverter.export(name));
                    }
                    boolean nameQuoted = isNameQuoted();
                    if (nameQuoted) {
                        consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
                    }
                    boolean nameScripted = isNameScripted();
                    if (nameScripted) {
                        consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
                    }
                    boolean nameSurrogate = isNameSurrogate();
                    if (nameSurrogate) {
                        consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
                    }
                    boolean obfuscated = isObfuscated();
                    if (obfuscated) {
                        consumer.accept("Obfuscated", PropertyConverter.export(obfuscated));
                    }
                    long objectId = getObjectId();
                    // Long.MIN_VALUE marks an unset object id, so 0 is a real id and is still
                    // written. Import uses the same value when "ObjectId" is absent.
                    if (objectId != Long.MIN_VALUE) {
                        consumer.accept("ObjectId", PropertyConverter.export(objectId));
                    }
                    boolean outdated = isOutdated();
                    if (outdated) {
                        consumer.accept("Outdated", PropertyConverter.export(outdated));
                    }
                    boolean prebuilt = isPrebuilt();
                    if (prebuilt) {
                        consumer.accept("Prebuilt", PropertyConverter.export(prebuilt));
                    }
                    OraMatViewRefreshMethod refreshMethod = getRefreshMethod();
                    // REFRESH_NEVER is the default for both refresh properties, so only other
                    // values are written. Import restores REFRESH_NEVER when the key is missing.
                    if (refreshMethod != null && !OraGeneratedModelUtil.eq(refreshMethod, OraMatViewRefreshMethod.REFRESH_NEVER)) {
                        consumer.accept("RefreshMethod", PropertyConverter.export(refreshMethod));
                    }
                    OraMatViewRefreshMode refreshMode = getRefreshMode();
                    if (refreshMode != null && !OraGeneratedModelUtil.eq(refreshMode, OraMatViewRefreshMode.REFRESH_NEVER)) {
                        consumer.accept("RefreshMode", PropertyConverter.export(refreshMode));
                    }
                    String rowTypeObjectName = getRowTypeObjectName();
                    if (rowTypeObjectName != null) {
                        consumer.accept("RowTypeObjectName", PropertyConverter.export(rowTypeObjectName));
                    }
                    String rowTypeSchemaName = getRowTypeSchemaName();
                    if (rowTypeSchemaName != null) {
                        consumer.accept("RowTypeSchemaName", PropertyConverter.export(rowTypeSchemaName));
                    }
                    // A length of 0 is the default and is omitted. Import reads a missing
                    // "SourceTextLength" as 0.
                    int sourceTextLength = getSourceTextLength();
                    if (sourceTextLength != 0) {
                        consumer.accept("SourceTextLength", PropertyConverter.export(sourceTextLength));
                    }
                    boolean system = isSystem();
                    if (system) {
                        consumer.accept("System", PropertyConverter.export(system));
                    }
                    boolean withDebugInfo = isWithDebugInfo();
                    if (withDebugInfo) {
                        consumer.accept("WithDebugInfo", PropertyConverter.export(withDebugInfo));
                    }
                    BasicReference tablespace = getTablespaceRef();
                    OraGeneratedModelUtil.refImporter();
                    // The tablespace reference goes through BasicRefImporter under TABLESPACE_REF
                    // instead of a plain string property. Import reads it back through the same
                    // key.
                    BasicRefImporter.exportReference(tablespace, TABLESPACE_REF, consumer);
                }

                @Override
                public void importProperties(@NotNull NameValueGetter<String> _properties) {
                    importProperties(this, _properties);
                }

                /**
                 * Static so it can fill any OraMatView, not only this class. Every property is
                 * assigned on every call, so a key missing from _properties resets that property
                 * to its default rather than keeping its current value.
                 */
                static void importProperties(@NotNull OraMatView _obj, @NotNull NameValueGetter<String> _properties) {
                    String comment = _properties.get("Comment");
                    String createdTimestamp = _properties.get("CreatedTimestamp");
                    String dependsOnIds = _properties.get("DependsOnIds");
                    String detailsLevel = _properties.get("DetailsLevel");
                    String errors = _properties.get("Errors");
                    String invalid = _properties.get("Invalid");
                    String modifiable = _properties.get("Modifiable");
                    String modifiedTimestamp = _properties.get("ModifiedTimestamp");
                    String name = _properties.get("Name");
                    String nameQuoted = _properties.get("NameQuoted");
                    String nameScripted = _properties.get("NameScripted");
                    String nameSurrogate = _properties.get("NameSurrogate");
                    String obfuscated = _properties.get("Obfuscated");
                    String objectId = _properties.get("ObjectId");
                    String outdated = _properties.get("Outdated");
                    String prebuilt = _properties.get("Prebuilt");
                    String refreshMethod = _properties.get("RefreshMethod");
                    String refreshMode = _properties.get("RefreshMode");
                    String rowTypeObjectName = _properties.get("RowTypeObjectName");
                    String rowTypeSchemaName = _properties.get("RowTypeSchemaName");
                    String sourceTextLength = _properties.get("SourceTextLength");
                    String system = _properties.get("System");
                    String withDebugInfo = _properties.get("WithDebugInfo");
                    // Each property is read as a string first and converted only when present. A
                    // null from the getter always means "use the default", never "leave
                    // unchanged".
                    _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
                    _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
                    // The empty collections used here match the defaults declared for
                    // DEPENDS_ON_IDS and ERRORS in _PROPERTIES.
                    _obj.setDependsOnIds(dependsOnIds != null ? PropertyConverter.importSetOfLong(dependsOnIds) : Collections.emptySet());
                    _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
                    _obj.setErrors(errors != null ? PropertyConverter.importListOfSourceError(errors) : Collections.emptyList());
                    _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
                    _obj.setModifiable(modifiable != null ? PropertyConverter.importBoolean(modifiable) : false);
                    _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
                    _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
                    _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
                    _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
                    _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
                    _obj.setObfuscated(obfuscated != null ? PropertyConverter.importBoolean(obfuscated) : false);
                    _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
                    _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
                    _obj.setPrebuilt(prebuilt != null ? PropertyConverter.importBoolean(prebuilt) : false);
                    _obj.setRefreshMethod(refreshMethod != null ? OraPropertyConverter.importOraMatViewRefreshMethod(refreshMethod) : OraMatViewRefreshMethod.REFRESH_NEVER);
                    _obj.setRefreshMode(refreshMode != null ? OraPropertyConverter.importOraMatViewRefreshMode(refreshMode) : OraMatViewRefreshMode.REFRESH_NEVER);
                    _obj.setRowTypeObjectName(rowTypeObjectName != null ? PropertyConverter.importString(rowTypeObjectName) : null);
                    _obj.setRowTypeSchemaName(rowTypeSchemaName != null ? PropertyConverter.importString(rowTypeSchemaName) : null);
                    _obj.setSourceTextLength(sourceTextLength != null ? PropertyConverter.importInt(sourceTextLength) : 0);
                    _obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
                    _obj.setWithDebugInfo(withDebugInfo != null ? PropertyConverter.importBoolean(withDebugInfo) : false);
                    // The reference is resolved against this object's meta object and the same
                    // TABLESPACE_REF key the exporter writes. It is set last, after all plain
                    // properties.
                    _obj.setTablespaceRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TABLESPACE_REF, _properties));
                }

                /**
                 * Per-property default values for this kind. They must agree with the skip tests
                 * in exportProperties and the fallbacks in importProperties, e.g. OBJECT_ID
                 * defaults to Long.MIN_VALUE and NAME to ModelConsts.NO_NAME.
                 */
                static final BasicMetaProperty<OraMatView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
                        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
                        new BasicMetaProperty<>(CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
                        new BasicMetaProperty<>(DEPENDS_ON_IDS, Collections.emptySet(), OraSourceAware::getDependsOnIds, OraSourceAware::setDependsOnIds, 1),
                        new BasicMetaProperty<>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
                        new BasicMetaProperty<>(ERRORS, Collections.emptyList(), BasicSourceAware::getErrors, (given0, given1) -> ((BasicModSourceAware) given0).setErrors((List) given1), 1),
                        new BasicMetaProperty<>(INVALID, false, BasicSourceAware::isInvalid, BasicModSourceAware::setInvalid, 1),
                        new BasicMetaProperty<>(MODIFIABLE, false, OraMatView::isModifiable, OraMatView::setModifiable, 0),
                        new BasicMetaProperty<>(MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
                        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
                        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
                        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
                        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
                        new BasicMetaProperty<>(OBFUSCATED, false, BasicSourceAware::isObfuscated, BasicModSourceAware::setObfuscated, 1),
                        new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
                        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
                        new BasicMetaProperty<>(PREBUILT, false, OraMatView::isPrebuilt, OraMatView::setPrebuilt, 0),
                        new BasicMetaProperty<>(REFRESH_METHOD, OraMatViewRefreshMethod.REFRESH_NEVER, OraMatView::getRefreshMethod, OraMatView::setRefreshMethod, 0),
                        new BasicMetaProperty<>(REFRESH_MODE, OraMatViewRefreshMode.REFRESH_NEVER, OraMatView::getRefreshMode, OraMatView::setRefreshMode, 0),
                        new BasicMetaProperty<>(ROW_TYPE_OBJECT_NAME, null, OraLikeTable::getRowTypeObjectName, OraLikeTable::setRowTypeObjectName, 1),
                        new BasicMetaProperty<>(ROW_TYPE_SCHEMA_NAME, null, OraLikeTable::getRowTypeSchemaName, OraLikeTable::setRowTypeSchemaName, 1),
                        new BasicMetaProperty<>(SOURCE_TEXT, null, BasicSourceAware::getSourceText, BasicModSourceAware::setSourceText, 2),
                        new BasicMetaProperty<>(SOURCE_TEXT_LENGTH, 0, BasicSourceAware::getSourceTextLength, BasicModSourceAware::setSourceTextLength, 1),
                        new BasicMetaProperty<>(SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 1),
                        new BasicMetaProperty<>(TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
                        new BasicMetaProperty<>(WITH_DEBUG_INFO, false, BasicSourceAware::isWithDebugInfo, BasicModSourceAware::setWithDebugInfo, 1),
                };

                /**
                 * The only reference property of a materialized view is its tablespace. It is
                 * stored as a BasicReference, not resolved to an object.
                 */
                static final BasicMetaProperty<OraMatView, ?>[] _REFERENCES = new BasicMetaProperty[]{
                        new BasicMetaReference<>(TABLESPACE_REF, OraStoredSchemaObject::getTablespaceRef, OraStoredSchemaObject::setTablespaceRef, 0),
                };

                static final class LightMatViewColumn extends LightBaseRegularElement implements OraMatViewColumn {

                    /**
                     * The constructor asserts that exactly this instance is passed, so a column
                     * must be created through this META.
                     */
                    static BasicMetaObject<OraMatViewColumn> META = new BasicMetaObject<>(ObjectKind.COLUMN, OraMatViewColumn.class, LightMatViewColumn::new, LightMatViewColumn::importProperties, LightMatViewColumn._PROPERTIES, LightMatViewColumn._REFERENCES, null);

                    /**
                     * Holds whatever setStoredHashCode last stored; 0 until then.
                     */
                    private int myHashCode;
                    /**
                     * This element is not attached to a tree. Parent, major object, parent family
                     * and schema all return null, so callers must handle a detached column.
                     */
                    @Override
                    @Nullable
                    public MatView getParent() {return null;}
                    @Override
                    @Nullable
                    public BasicMajorObject getMajorObject() {return null;}
                    @Override
                    @Nullable
                    public ModPositioningNamingFamily<OraMatViewColumn> getParentFamily() {return null;}
                    @Override
                    public OraSchema getSchema() {return null;}
                    @Override
                    protected void setStoredHashCode(int hashCode) {myHashCode = hashCode;}
                    @Override
                    public int getStoredHashCode() {return myHashCode;}

                    LightMatViewColumn(@NotNull BasicMetaObject<OraMatViewColumn> meta) {
                        // Checks identity, not equality, against META. The check runs only when
                        // assertions are enabled; without them a different meta is accepted
                        // silently.
                        assert META == meta : "Invalid meta passed";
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

                    @Override
                    @NotNull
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
                        // Order is defined only between mat-view columns. Any other element
                        // compares as 0, e.g. a column against a schema gives 0 and the two keep
                        // their relative order in a stable sort.
                        return !(other instanceof OraMatViewColumn) ? 0 : OraGeneratedModelUtil.getDisplayOrder(this, (OraMatViewColumn)other);
                    }

                    @Override
                    @NotNull
                    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                        return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                    }

                    @Override
                    @NotNull
                    public String getDisplayName() {
                        return OraGeneratedModelUtil.getDisplayName(this);
                    }

                    @Override
                    public boolean isComputed() {
                        return OraGeneratedModelUtil.isComputed(this);
                    }

                    @Override
                    public void setComputed(boolean computed) {
                        OraGeneratedModelUtil.setComputed(this, computed);
                    }

                    @Override
                    @Nullable
                    public String getDefaultExpression() {
                        return OraGeneratedModelUtil.getDefaultExpression(this);
                    }

                    @Override
                    public void setDefaultExpression(@Nullable String defaultExpression) {
                        OraGeneratedModelUtil.setDefaultExpression(this, defaultExpression);
                    }

                    @Override
                    public boolean isAutoCreated() {
                        // Reported through the util's getAutoCreated, so this value is computed
                        // there and has no setter or field in this class.
                        return OraGeneratedModelUtil.getAutoCreated(this);
                    }

                    // five boolean flags packed into one byte, all initially false
                    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
                        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

                    @Nullable
                    private String myComment = null;
                    @Override
                    @Nullable
                    public String getComment() { return myComment; }
                    @Override
                    public void setComment(@Nullable String comment) {
                        // The frozen check comes before the assignment, so a frozen element keeps
                        // its old comment when the call is rejected.
                        checkFrozen();
                        // The nullable variant is used because a comment may be null, matching the
                        // null default of COMMENT.
                        myComment = OraGeneratedModelUtil.deduplicateNullable(comment);
                    }

                    /**
                     * Never null: starts as the deduplicated NO_NAME, the same value import uses
                     * for a missing "Name" and the NAME default in _PROPERTIES.
                     */
                    @NotNull
                    private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
                }

            }

        }

    }
}
