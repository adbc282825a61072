package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTableType;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
import com.intellij.database.dialects.oracle.model.properties.TableOrganization;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSynonym;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicSynonym;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {
  /**
   * Dialect meta model for Oracle, with LightRoot.META as its root and OraImplModel::new as its
   * factory.
   */
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);



  static final class LightRoot extends BaseModel.LightBaseRoot implements OraRoot {
    private int myHashCode;

    /**
     * Three values are packed into one byte: a boolean at bit 4 (16 = 1 << 4), a nullable enum at
     * bits 2 and 3 (12 = 3 << 2), and the tenant category at bits 0 and 1 (3). The top bits stay
     * unused.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12) |
      PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3));

    static final BasicMetaProperty<OraRoot, ?>[] _REFERENCES = null;

    /**
     * A root may hold schemas, tablespaces and users as direct children, and it has no references.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
      LightSchema.META,
      LightTablespace.META,
      LightUser.META
    });




    static final class LightSchema extends BaseModel.LightBaseRegularElement implements OraSchema {
    private int myHashCode;

    private @Nullable Date myCreatedTimestamp = null;

    private @Nullable Date myModifiedTimestamp = null;

    private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    static final BasicMetaProperty<OraSchema, ?>[] _REFERENCES = null;


    static final class LightSynonym extends BaseModel.LightBaseRegularElement implements OraSynonym {


      @Override
      public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
        // Only values that differ from their defaults are written. Each skipped value must equal
        // the fallback in importProperties, or a round trip would change it.
        Date createdTimestamp_ = getCreatedTimestamp();
        if (createdTimestamp_ != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp_));
        Level detailsLevel_ = getDetailsLevel();
        if (detailsLevel_ != null) consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel_));
        boolean invalid_ = isInvalid();
        if (invalid_) consumer.accept("Invalid", PropertyConverter.export(invalid_));
        Date modifiedTimestamp_ = getModifiedTimestamp();
        if (modifiedTimestamp_ != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp_));
        String name_ = getName();
        // NO_NAME is the default name, so it is left out like the other defaults.
        if (name_ != null && !OraGeneratedModelUtil.eq(name_, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name_));
        boolean nameQuoted_ = isNameQuoted();
        if (nameQuoted_) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted_));
        boolean nameScripted_ = isNameScripted();
        if (nameScripted_) consumer.accept("NameScripted", PropertyConverter.export(nameScripted_));
        boolean nameSurrogate_ = isNameSurrogate();
        if (nameSurrogate_) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate_));
        long objectId_ = getObjectId();
        // Long.MIN_VALUE marks an unset object id. It is skipped here and restored by
        // importProperties when the key is absent.
        if (objectId_ != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId_));
        boolean outdated_ = isOutdated();
        if (outdated_) consumer.accept("Outdated", PropertyConverter.export(outdated_));
        BasicReference targetObject_ = getTargetObjectRef();
        // The target reference is written by refImporter under TARGET_OBJECT_REF, apart from the
        // plain properties.
        OraGeneratedModelUtil.refImporter().exportReference(targetObject_, TARGET_OBJECT_REF, consumer);
      }

      @Override
      public void importProperties(@NotNull NameValueGetter<String> _properties) {
        importProperties(this, _properties);
      }

      /**
       * Every absent key resets its property to the default, not to the current value. Importing
       * into an existing object therefore clears any field missing from the input.
       */
      static void importProperties(@NotNull OraSynonym _obj, @NotNull NameValueGetter<String> _properties) {
        String createdTimestamp = _properties.get("CreatedTimestamp");
        String detailsLevel = _properties.get("DetailsLevel");
        String invalid = _properties.get("Invalid");
        String modifiedTimestamp = _properties.get("ModifiedTimestamp");
        String name = _properties.get("Name");
        String nameQuoted = _properties.get("NameQuoted");
        String nameScripted = _properties.get("NameScripted");
        String nameSurrogate = _properties.get("NameSurrogate");
        String objectId = _properties.get("ObjectId");
        String outdated = _properties.get("Outdated");
        _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
        _obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
        _obj.setInvalid(invalid != null ? PropertyConverter.importBoolean(invalid) : false);
        _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
        _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
        _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
        _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
        _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
        _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
        _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
        // The reference is read last and needs the meta object to resolve its kind.
        _obj.setTargetObjectRef(OraGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), TARGET_OBJECT_REF, _properties));
      }

      @SuppressWarnings("unchecked")
      static final BasicMetaProperty<OraSynonym, ?>[] _PROPERTIES = new BasicMetaProperty[]{
        new BasicMetaProperty<>(COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
        new BasicMetaProperty<>(CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
        new BasicMetaProperty<>(DETAILS_LEVEL, null, BasicMultiLevelObject::getDetailsLevel, BasicModMultiLevelObject::setDetailsLevel, 1),
        new BasicMetaProperty<>(INVALID, false, OraSynonym::isInvalid, OraSynonym::setInvalid, 0),
        new BasicMetaProperty<>(MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
        new BasicMetaProperty<>(NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
        new BasicMetaProperty<>(NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
        new BasicMetaProperty<>(NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
        new BasicMetaProperty<>(NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
        new BasicMetaProperty<>(OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
        new BasicMetaProperty<>(OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1)
      };

      @SuppressWarnings("unchecked")
      static final BasicMetaProperty<OraSynonym, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(TARGET_OBJECT_REF, BasicSynonym::getTargetObjectRef, BasicModSynonym::setTargetObjectRef, 0)
      };

      /**
       * A synonym has no child kinds, so null is passed for them.
       */
      static BasicMetaObject<OraSynonym> META = new BasicMetaObject<>(ObjectKind.SYNONYM, OraSynonym.class, LightSynonym::new, LightSynonym::importProperties, _PROPERTIES, _REFERENCES, null);


      @Override
      public @NotNull BasicMetaObject<OraSynonym> getMetaObject() {
        // This always returns the single shared META instance.
        return META;
      }
    }


    static final class LightTable extends BaseModel.LightBaseRegularElement implements OraTable {
      private int myHashCode;

      LightTable(@NotNull BasicMetaObject<OraTable> meta) {
        // Only the META instance may build this class. The check runs only when assertions are
        // enabled.
        assert META == meta : "Invalid meta passed";
      }

      @Override
      public @Nullable Schema getParent() {
        return null;
      }

      @Override
      public @Nullable ModNamingIdentifyingFamily<OraTable> getParentFamily() {
        return null;
      }

      @Override
      public OraSchema getSchema() {
        return null;
      }

      @Override
      protected void setStoredHashCode(int hashCode) {
        // This caches the hash code computed by the base class. getStoredHashCode returns it
        // unchanged.
        myHashCode = hashCode;
      }

      @Override
      public int getStoredHashCode() {
        return myHashCode;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<OraCheck> getChecks() {
        // The shared NullFamily instance is returned instead of null, so callers can iterate
        // without a null check. The same holds for the other family getters below.
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModPositioningNamingFamily<OraTableColumn> getColumns() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<OraForeignKey> getForeignKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<OraIndex> getIndices() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<OraKey> getKeys() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModSingletonFamily<OraMatLog> getMatLogs() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<OraTablePartition> getPartitions() {
        return NullFamily.INSTANCE;
      }

      @Override
      public @NotNull ModNamingIdentifyingFamily<OraTableTrigger> getTriggers() {
        return NullFamily.INSTANCE;
      }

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

      @Override
      public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
        // An element that is not an OraTable compares as equal, so it gets no relative order.
        if (!(other instanceof OraTable)) return 0;
        return OraGeneratedModelUtil.<OraTable>getDisplayOrder(this, (OraTable)other);
      }

      @Override
      public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
        return OraGeneratedModelUtil.<OraTable, OraSchema>identity(this, includingSurrogate, forPath, normalize);
      }

      @Override
      public @NotNull String getDisplayName() {
        return OraGeneratedModelUtil.<OraRoot, OraTable>getDisplayName(this);
      }

      @Override
      public boolean isAutoCreated() {
        return OraGeneratedModelUtil.getAutoCreated(this);
      }



      /**
       * Eleven values are packed into one short, each as (value << shift) & mask. Booleans take
       * bits 7 to 14 (for example 16384 = 1 << 14). The nullable enum takes bits 5 and 6 (96 = 3
       * << 5), the table type bits 3 and 4 (24 = 3 << 3), and the organization bits 0 to 2 (7).
       * Bit 15 stays free, so the cast to short never sets the sign bit. Any new field needs a
       * mask that overlaps none of these.
       */
      private short _compact0 = (short)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 14, 16384) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 13, 8192) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 12, 4096) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 2048) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 1024) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 512) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 8, 256) |
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
        PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 5, 96) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTableType.BASIC), 3, 24) |
        PropertyConverter.prepareCompact(PropertyConverter.compactEnum(TableOrganization.DEFAULT), 0, 7));


      private @NotNull List<String> myClusterColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());

      @Override
      public @NotNull List<String> getClusterColNames() {
        return myClusterColNames;
      }

      @Override
      public void setClusterColNames(@Nullable List<String> clusterColNames) {
        // checkFrozen runs before any write, so a frozen element is never partly changed.
        checkFrozen();
        myClusterColNames = OraGeneratedModelUtil.immutable(clusterColNames);
      }

      @Override
      public void setClusterColNames(String ...clusterColNames) {
        // The array is viewed as a list and then passed through the same immutable wrapping as the
        // list overload.
        setClusterColNames(Arrays.asList(clusterColNames));
      }

      private @Nullable String myComment = null;

      @Override
      public @Nullable String getComment() {
        return myComment;
      }

      @Override
      public void setComment(@Nullable String comment) {
        checkFrozen();
        // Null is accepted here, unlike setName, which takes the non-null deduplicate.
        myComment = OraGeneratedModelUtil.deduplicateNullable(comment);
      }

      private @Nullable Date myCreatedTimestamp = null;

      @Override
      public @Nullable Date getCreatedTimestamp() {
        return myCreatedTimestamp;
      }

      @Override
      public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
        checkFrozen();
        myCreatedTimestamp = createdTimestamp;
      }

      @Override
      public @Nullable Level getDetailsLevel() {
        // This reads the same two bits (mask 96, shift 5) that setDetailsLevel writes, and turns
        // the code back into a Level or null.
        return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 5, 96), PropertyConverter.T_LEVEL);
      }

      @Override
      public void setDetailsLevel(@Nullable Level detailsLevel) {
        checkFrozen();
        // applyCompact replaces only bits 5 and 6 and leaves the other packed fields as they were.
        // The shift and mask here must match getDetailsLevel exactly.
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 5, 96);
      }

      private @Nullable Date myModifiedTimestamp = null;

      @Override
      public @Nullable Date getModifiedTimestamp() {
        return myModifiedTimestamp;
      }

      @Override
      public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
        checkFrozen();
        myModifiedTimestamp = modifiedTimestamp;
      }

      private @NotNull String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      @Override
      public @NotNull String getName() {
        return myName;
      }

      @Override
      public void setName(@NotNull String name) {
        checkFrozen();
        // Every stored name goes through deduplicate, as the initial NO_NAME does.
        myName = OraGeneratedModelUtil.deduplicate(name);
      }

      @Override
      public boolean isNameQuoted() {
        // NameQuoted lives at bit 12 (4096 = 1 << 12), and setNameQuoted must use the same
        // position.
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 12, 4096));
      }

      @Override
      public void setNameQuoted(boolean nameQuoted) {
        checkFrozen();
        _compact0 = (short)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 12, 4096);
      }

      @Override
      public boolean isNameScripted() {
        // NameScripted lives at bit 13 (8192 = 1 << 13).
        return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 13, 8192));
      }

    }
    }
  }

}
