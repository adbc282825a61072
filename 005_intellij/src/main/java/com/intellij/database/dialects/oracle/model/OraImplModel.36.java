package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
    /**
     * The model META ties the Oracle dialect to the root meta object and to the constructor used
     * to create models.
     */
    public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

    static final class LightRoot extends LightBaseRoot implements OraRoot {

        private int myHashCode;

        /**
         * Three properties share this byte through disjoint masks: a boolean at bit 4 (0x10), a
         * nullable enum in bits 2–3 (0xc) and an enum in bits 0–1 (0x3). OR-ing them is only
         * correct while the masks don't overlap, so widening one field means moving the others. A
         * fresh root starts as false, null and SOLID.
         */
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
                | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum((OraTenantCategory)null), 2, 0xc)
                | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 0x3));
        /**
         * The root has no reference properties, so null is passed where the foreign key passes its
         * reference array.
         */
        static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

        /**
         * The child kinds a root may hold are schemas, tablespaces and users, listed in this
         * order.
         */
        static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
                ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES,
                new BasicMetaObject<?>[] {
                        LightSchema.META,
                        LightTablespace.META,
                        LightUser.META
                });

        static final class LightSchema extends LightBaseRegularElement implements OraSchema {

            private int myHashCode;

            static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;

            static final class LightTable extends LightBaseRegularElement implements OraTable {

                private int myHashCode;

                static final class LightForeignKey extends LightBaseRegularElement implements OraForeignKey {

                    /**
                     * Null means the foreign key currently has no target-table reference. Import
                     * can set it back to whatever the ref importer returns.
                     */
                    private BasicReference myRefTable = null;

                    @Override
                    public @Nullable BasicReference getRefTableRef() {
                        return myRefTable;
                    }

                    @Override
                    public void setRefTableRef(@Nullable BasicReference ref) {
                        myRefTable = ref;
                    }

                    /**
                     * This always returns false, matching the null child array in META.
                     */
                    @Override
                    public boolean hasChildren() {
                        return false;
                    }

                    /**
                     * Only values that differ from their defaults are written. Each default here
                     * is the value importProperties uses for a missing key, so an export followed
                     * by an import restores the same state. If a default changes in one method and
                     * not the other, the round trip breaks. For example, a foreign key with
                     * ObjectId Long.MIN_VALUE exports no ObjectId key and imports back as
                     * Long.MIN_VALUE.
                     */
                    @Override
                    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
                        // One Object slot is reused, and each cast must match the getter's
                        // declared type. A changed return type shows up as a ClassCastException at
                        // run time, not at compile time.
                        Object _val;
                        _val = getColNames();
                        // Calling isEmpty assumes getColNames never returns null. An empty list is
                        // skipped, and import turns a missing key back into an empty list.
                        if (!((List<String>)_val).isEmpty()) {
                            consumer.accept("ColNames", PropertyConverter.exportListOfString((List<String>)_val));
                        }
                        _val = getCreatedTimestamp();
                        if (_val != null) {
                            consumer.accept("CreatedTimestamp", PropertyConverter.export((Date)_val));
                        }
                        _val = isDeferrable();
                        if ((boolean)_val) {
                            consumer.accept("Deferrable", PropertyConverter.export((boolean)_val));
                        }
                        _val = isDisabled();
                        if ((boolean)_val) {
                            consumer.accept("Disabled", PropertyConverter.export((boolean)_val));
                        }
                        _val = isInitiallyDeferred();
                        if ((boolean)_val) {
                            consumer.accept("InitiallyDeferred", PropertyConverter.export((boolean)_val));
                        }
                        _val = getModifiedTimestamp();
                        if (_val != null) {
                            consumer.accept("ModifiedTimestamp", PropertyConverter.export((Date)_val));
                        }
                        _val = getName();
                        // Both null and ModelConsts.NO_NAME are left out. On import a missing Name
                        // becomes NO_NAME, not null.
                        if (_val != null && !OraGeneratedModelUtil.eq((String)_val, ModelConsts.NO_NAME)) {
                            consumer.accept("Name", PropertyConverter.export((String)_val));
                        }
                        _val = isNameQuoted();
                        if ((boolean)_val) {
                            consumer.accept("NameQuoted", PropertyConverter.export((boolean)_val));
                        }
                        _val = isNameScripted();
                        if ((boolean)_val) {
                            consumer.accept("NameScripted", PropertyConverter.export((boolean)_val));
                        }
                        _val = isNameSurrogate();
                        if ((boolean)_val) {
                            consumer.accept("NameSurrogate", PropertyConverter.export((boolean)_val));
                        }
                        _val = getObjectId();
                        // Long.MIN_VALUE is the "no id" sentinel. An element whose real id is
                        // Long.MIN_VALUE would export nothing and could not be told apart from one
                        // without an id.
                        if ((long)_val != Long.MIN_VALUE) {
                            consumer.accept("ObjectId", PropertyConverter.export((long)_val));
                        }
                        _val = getOnDelete();
                        // no_action is the default for OnDelete and is not written. A null rule is
                        // skipped as well and comes back as no_action.
                        if (_val != null && !OraGeneratedModelUtil.eq((CascadeRule)_val, CascadeRule.no_action)) {
                            consumer.accept("OnDelete", PropertyConverter.export((CascadeRule)_val));
                        }
                        _val = isOutdated();
                        if ((boolean)_val) {
                            consumer.accept("Outdated", PropertyConverter.export((boolean)_val));
                        }
                        _val = getRefKeyRef();
                        // References are always handed to the ref importer, whatever their value,
                        // under the REF_KEY_REF and REF_TABLE_REF properties. Import reads them
                        // back through the same two properties, so both sides must name the same
                        // meta property.
                        OraGeneratedModelUtil.refImporter().exportReference((BasicReference)_val, REF_KEY_REF, consumer);
                        _val = getRefTableRef();
                        OraGeneratedModelUtil.refImporter().exportReference((BasicReference)_val, REF_TABLE_REF, consumer);
                    }

                    @Override
                    public void importProperties(@NotNull NameValueGetter<String> _properties) {
                        // This delegates to the static overload, which META also registers as its
                        // importer. Instance imports and meta-driven imports therefore share one
                        // code path.
                        importProperties(this, _properties);
                    }

                    /**
                     * Every property is set, and an absent key resets it to its default. Importing
                     * onto an existing object therefore overwrites values set earlier instead of
                     * merging with them. Scalars are assigned before the two references.
                     */
                    static void importProperties(@NotNull OraForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
                        String ColNames = _properties.get("ColNames");
                        String CreatedTimestamp = _properties.get("CreatedTimestamp");
                        String Deferrable = _properties.get("Deferrable");
                        String Disabled = _properties.get("Disabled");
                        String InitiallyDeferred = _properties.get("InitiallyDeferred");
                        String ModifiedTimestamp = _properties.get("ModifiedTimestamp");
                        String Name = _properties.get("Name");
                        String NameQuoted = _properties.get("NameQuoted");
                        String NameScripted = _properties.get("NameScripted");
                        String NameSurrogate = _properties.get("NameSurrogate");
                        String ObjectId = _properties.get("ObjectId");
                        String OnDelete = _properties.get("OnDelete");
                        String Outdated = _properties.get("Outdated");
                        // A missing key gives an empty list, never null, which keeps the isEmpty
                        // check in export safe after a round trip.
                        _obj.setColNames(ColNames != null ? PropertyConverter.importListOfString(ColNames) : Collections.<String>emptyList());
                        _obj.setCreatedTimestamp(CreatedTimestamp != null ? PropertyConverter.importDate(CreatedTimestamp) : null);
                        _obj.setDeferrable(Deferrable != null ? PropertyConverter.importBoolean(Deferrable) : false);
                        _obj.setDisabled(Disabled != null ? PropertyConverter.importBoolean(Disabled) : false);
                        _obj.setInitiallyDeferred(InitiallyDeferred != null ? PropertyConverter.importBoolean(InitiallyDeferred) : false);
                        _obj.setModifiedTimestamp(ModifiedTimestamp != null ? PropertyConverter.importDate(ModifiedTimestamp) : null);
                        _obj.setName(Name != null ? PropertyConverter.importString(Name) : ModelConsts.NO_NAME);
                        _obj.setNameQuoted(NameQuoted != null ? PropertyConverter.importBoolean(NameQuoted) : false);
                        _obj.setNameScripted(NameScripted != null ? PropertyConverter.importBoolean(NameScripted) : false);
                        _obj.setNameSurrogate(NameSurrogate != null ? PropertyConverter.importBoolean(NameSurrogate) : false);
                        // The sentinel is restored when the key is absent, matching the skip in
                        // exportProperties.
                        _obj.setObjectId(ObjectId != null ? PropertyConverter.importLong(ObjectId) : Long.MIN_VALUE);
                        _obj.setOnDelete(OnDelete != null ? PropertyConverter.importCascadeRule(OnDelete) : CascadeRule.no_action);
                        _obj.setOutdated(Outdated != null ? PropertyConverter.importBoolean(Outdated) : false);
                        _obj.setRefKeyRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_KEY_REF, _properties));
                        _obj.setRefTableRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
                    }

                    /**
                     * Each entry's default value must equal the default used in exportProperties
                     * and importProperties for that name. Otherwise reset-to-default and
                     * skip-if-default disagree.
                     */
                    static final BasicMetaProperty<OraForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[] {
                            new BasicMetaProperty<>(
                                    LightForeignKey.COL_NAMES,
                                    Collections.<String>emptyList(),
                                    BasicColumniation::getColNames,
                                    (target, value) -> ((BasicModColumniation)target).setColNames((List<String>)value),
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.COMMENT,
                                    (String)null,
                                    BasicNamedElement::getComment,
                                    BasicModNamedElement::setComment,
                                    2
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.CREATED_TIMESTAMP,
                                    (Date)null,
                                    OraCatalogObject::getCreatedTimestamp,
                                    OraCatalogObject::setCreatedTimestamp,
                                    1
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.DEFERRABLE,
                                    false,
                                    BasicConstraint::isDeferrable,
                                    BasicModConstraint::setDeferrable,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.DISABLED,
                                    false,
                                    BasicToggleable::isDisabled,
                                    BasicModToggleable::setDisabled,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.INITIALLY_DEFERRED,
                                    false,
                                    BasicConstraint::isInitiallyDeferred,
                                    BasicModConstraint::setInitiallyDeferred,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.MODIFIED_TIMESTAMP,
                                    (Date)null,
                                    OraCatalogObject::getModifiedTimestamp,
                                    OraCatalogObject::setModifiedTimestamp,
                                    1
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.NAME,
                                    ModelConsts.NO_NAME,
                                    BasicNamedElement::getName,
                                    BasicModNamedElement::setName,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.NAME_QUOTED,
                                    false,
                                    BasicNamedElement::isNameQuoted,
                                    BasicModNamedElement::setNameQuoted,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.NAME_SCRIPTED,
                                    false,
                                    BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.NAME_SURROGATE,
                                    false,
                                    BasicNamedElement::isNameSurrogate,
                                    BasicModNamedElement::setNameSurrogate,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.OBJECT_ID,
                                    Long.MIN_VALUE,
                                    BasicIdentifiedElement::getObjectId,
                                    BasicModIdentifiedElement::setObjectId,
                                    1
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.ON_DELETE,
                                    CascadeRule.no_action,
                                    BasicForeignKey::getOnDelete,
                                    BasicModForeignKey::setOnDelete,
                                    0
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.ON_UPDATE,
                                    CascadeRule.no_action,
                                    BasicForeignKey::getOnUpdate,
                                    BasicModForeignKey::setOnUpdate,
                                    2
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.OUTDATED,
                                    false,
                                    BasicElement::isOutdated,
                                    BasicModElement::setOutdated,
                                    1
                            ),
                            new BasicMetaProperty<>(
                                    LightForeignKey.REF_COL_NAMES,
                                    Collections.<String>emptyList(),
                                    BasicForeignKey::getRefColNames,
                                    (target, value) -> ((BasicModForeignKey)target).setRefColNames((List<String>)value),
                                    2
                            )
                    };
                    /**
                     * The reference getters and setters here must stay in step with the
                     * REF_KEY_REF and REF_TABLE_REF handling in export and import.
                     */
                    static final BasicMetaProperty<OraForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[] {
                            new BasicMetaReference<>(
                                    LightForeignKey.REF_KEY_REF,
                                    BasicForeignKey::getRefKeyRef,
                                    BasicModForeignKey::setRefKeyRef,
                                    1
                            ),
                            new BasicMetaReference<>(
                                    LightForeignKey.REF_TABLE_REF,
                                    BasicForeignKey::getRefTableRef,
                                    BasicModForeignKey::setRefTableRef,
                                    0
                            )
                    };

                    /**
                     * The child-kind array is null, which is consistent with hasChildren always
                     * returning false.
                     */
                    static BasicMetaObject<OraForeignKey> META = new BasicMetaObject<>(
                            ObjectKind.FOREIGN_KEY, OraForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties,
                            _PROPERTIES, _REFERENCES, null);

                    @Override
                    public @NotNull BasicMetaObject<OraForeignKey> getMetaObject() {
                        return META;
                    }
                }

                static final class LightIndex extends LightBaseRegularElement implements OraIndex {

                    /**
                     * This always returns null, so callers must not assume an index here has a
                     * parent table.
                     */
                    @Override
                    public @Nullable Table getParent() {
                        return null;
                    }

                    @Override
                    public @Nullable BasicMajorObject getMajorObject() {
                        return null;
                    }

                    @Override
                    public @Nullable ModNamingIdentifyingFamily<OraIndex> getParentFamily() {
                        return null;
                    }

                    /**
                     * This always returns null; any code that follows the schema from an index
                     * must handle the null.
                     */
                    @Override
                    public OraSchema getSchema() {
                        return null;
                    }

                    /**
                     * The hash code is stored in a field so it can be read back without being
                     * recomputed.
                     */
                    @Override
                    protected void setStoredHashCode(int hashCode) {
                        myHashCode = hashCode;
                    }

                    @Override
                    public int getStoredHashCode() {
                        return myHashCode;
                    }

                    /**
                     * The shared empty family is always returned, so no partitions are held on
                     * this element even though META lists the partition kind as a child.
                     */
                    @Override
                    public @NotNull ModNamingIdentifyingFamily<OraIndexPartition> getPartitions() {
                        return NullFamily.INSTANCE;
                    }

                    LightIndex(@NotNull BasicMetaObject<OraIndex> meta) {
                        // The check only runs when assertions are enabled. Without -ea a
                        // mismatched meta object is accepted silently.
                        assert META == meta : "Invalid meta passed";
                    }

                    private int myHashCode;

                    @Override
                    public @Nullable String getRealName() {
                        return OraGeneratedModelUtil.getRealName(this);
                    }

                    @Override
                    public @Nullable String getNaturalName() {
                        return OraGeneratedModelUtil.getNaturalName(this);
                    }

                    @Override
                    public @NotNull Iterable<? extends BasicElement> getPredecessors() {
                        return OraGeneratedModelUtil.getPredecessors(this);
                    }

                    @Override
                    public @NotNull boolean isElementSurrogate() {
                        return OraGeneratedModelUtil.isElementSurrogate(this);
                    }

                    /**
                     * An element of any other kind gets 0, so it is not ordered relative to this
                     * index by this method.
                     */
                    @Override
                    public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
                        if (!(other instanceof OraIndex)) {
                            return 0;
                        }
                        return OraGeneratedModelUtil.getDisplayOrder(this, (OraIndex)other);
                    }

                    @Override
                    public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
                        return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
                    }

                    @Override
                    public @NotNull String getDisplayName() {
                        return OraGeneratedModelUtil.getDisplayName(this);
                    }

                    @Override
                    public @Nullable String getComment() {
                        return OraGeneratedModelUtil.getComment(this);
                    }

                    /**
                     * The comment is not kept in a field of this class; both get and set go
                     * through the util.
                     */
                    @Override
                    public void setComment(@Nullable String comment) {
                        OraGeneratedModelUtil.setComment(this, comment);
                    }

                    @Override
                    public @Nullable String getCondition() {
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

                    // eight boolean flags packed into one byte; bit 0 holds the bitmap flag
                    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 0x80)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x8)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x4)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x2)
                            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x1));
                    /**
                     * The shift 0 and mask 1 must match the last term of the initializer. Using
                     * another pair would read a neighbouring flag's bit.
                     */
                    @Override
                    public boolean isBitmap() {
                        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
                    }

                    @Override
                    public void setBitmap(boolean bitmap) {
                        // The check runs before the write, so if it throws, the flag keeps its old
                        // value.
                        checkFrozen();
                        // Only the masked bit is replaced, and the other seven flags are kept. The
                        // int result is cast back to byte, so when bit 7 is set the stored byte is
                        // negative. Compare single flags through extract, never the whole byte.
                        _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(bitmap), 0, 1);
                    }

                    static BasicMetaObject<OraIndex> META = new BasicMetaObject<>(
                            ObjectKind.INDEX, OraIndex.class, LightIndex::new, LightIndex::importProperties, _PROPERTIES, _REFERENCES,
                            new BasicMetaObject<?>[] {
                                    LightIndexPartition.META
                            });

                }

            }

        }

    }

}
