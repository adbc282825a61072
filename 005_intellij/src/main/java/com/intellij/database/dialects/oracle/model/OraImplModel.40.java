package com.intellij.database.dialects.oracle.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.oracle.model.properties.OraTenantCategory;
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
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model whose element classes store properties directly in fields; META ties the ORACLE
 * dbms to LightRoot.META and to the constructor reference used to create the model.
 */
final class OraImplModel extends BaseModel implements OraModel {
  public static final BasicMetaModel<OraModel> META = new BasicMetaModel<>(
    Dbms.ORACLE, LightRoot.META,
    OraModel.class, OraImplModel::new
  );
  /**
   * Root element of the Oracle model. Its direct child kinds are the ones listed in its META:
   * schemas, tablespaces and users.
   */
  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;
    private byte _compact0;
    {
      // Packs three root properties into one byte: a boolean in bit 4 (mask 16), a nullable enum
      // in bits 2-3 (mask 12) and an enum in bits 0-1 (mask 3), which starts as
      // OraTenantCategory.SOLID. A property that widens past its mask would overwrite its
      // neighbour's bits.
      _compact0 = (byte)(0
        | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
        | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
        | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 3)
      );
    }
    /**
     * The last argument lists the child meta objects, so the order and kinds there decide what the
     * root may contain.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightSchema.META, LightTablespace.META, LightUser.META}
    );
    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;
      @Nullable private Date myCreatedTimestamp = null;
      @Nullable private Date myModifiedTimestamp = null;
      /**
       * The NO_NAME default also goes through deduplicate, so the initial name is shared the same
       * way names set later through setName are.
       */
      @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * Long.MIN_VALUE marks an object id that has not been set.
       */
      private long myObjectId = Long.MIN_VALUE;
      static final class LightTable extends LightBaseRegularElement implements OraTable {
        private int myHashCode;
        @Nullable private Date myCreatedTimestamp = null;
        @Nullable private Date myModifiedTimestamp = null;
        @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private long myObjectId = Long.MIN_VALUE;
        static final class LightKey extends LightBaseRegularElement implements OraKey {
        }
        /**
         * Materialized-view log element. It has no children and returns null for its parent, major
         * object, parent family and schema.
         */
        static final class LightMatLog extends LightBaseRegularElement implements OraMatLog {
          /**
           * The child array is null, which matches hasChildren() returning false.
           */
          static BasicMetaObject<OraMatLog> META = new BasicMetaObject<>(
            ObjectKind.MAT_LOG, OraMatLog.class, LightMatLog::new, LightMatLog::importProperties, LightMatLog._PROPERTIES, LightMatLog._REFERENCES, null
          );
          private int myHashCode;
          LightMatLog(@NotNull BasicMetaObject<OraMatLog> meta) {
            super();
            // Checked only when assertions are enabled. A mismatched meta is otherwise accepted
            // silently.
            assert META == meta : "Invalid meta passed";
          }
          @Nullable
          @Override
          public Table getParent() {
            return null;
          }
          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            return null;
          }
          @Nullable
          @Override
          public ModSingletonFamily<OraMatLog> getParentFamily() {
            return null;
          }
          @Override
          public OraSchema getSchema() {
            return null;
          }
          /**
           * Stores the hash code that the base class caches; it is not computed here.
           */
          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }
          @Nullable
          @Override
          public String getRealName() {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.getRealName(this);
          }
          @Nullable
          @Override
          public String getNaturalName() {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.getNaturalName(this);
          }
          @NotNull
          @Override
          public Iterable<? extends BasicElement> getPredecessors() {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.getPredecessors(this);
          }
          @NotNull
          @Override
          public boolean isElementSurrogate() {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.isElementSurrogate(this);
          }
          @NotNull
          @Override
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of other kinds compare as equal (0), so only two OraMatLog instances get a
            // real ordering.
            if (!(other instanceof OraMatLog)) return 0;
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.getDisplayOrder(this, (OraMatLog)other);
          }
          @NotNull
          @Override
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }
          @NotNull
          @Override
          public String getDisplayName() {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.getDisplayName(this);
          }
          @Override
          public boolean isNameSurrogate() {return true;}
          @Override
          public void setNameSurrogate(boolean nameSurrogate) { }
          @Override
          public boolean isAutoCreated() {return OraGeneratedModelUtil.getAutoCreated(this);}
          /**
           * Bit 6 (mask 64) of _compact0. The full layout is listed at the initializer below.
           */
          @Override
          public boolean isNameQuoted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));}
          @Override
          public void setNameQuoted(boolean nameQuoted) {
            // checkFrozen runs before the byte is rewritten, so a rejected call leaves every
            // packed flag unchanged.
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 6, 64);
          }
          @Override
          public boolean isNameScripted() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));}
          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 7, 128);
          }
          @Override
          public boolean isOutdated() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));}
          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 5, 32);
          }
          // the boolean properties, one bit each
          private byte _compact0;
          {
            // Bit layout, low to high: 0 WithNewValues, 1 WithSequence, 2 WithPrimaryKey, 3
            // WithObjectId, 4 WithRowId, 5 Outdated, 6 NameQuoted, 7 NameScripted. For example,
            // NameQuoted plus WithRowId gives 64|16 = 80. Setting NameScripted makes the signed
            // byte negative: 128 casts to -128.
            _compact0 = (byte)(0
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
            );
          }
          /**
           * The Date reference is stored as passed. A caller that later mutates that Date changes
           * this property without going through checkFrozen.
           */
          @Nullable private Date myCreatedTimestamp = null;
          @Override
          @Nullable public Date getCreatedTimestamp() {return myCreatedTimestamp;}
          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            checkFrozen();
            myCreatedTimestamp = createdTimestamp;
          }
          @Nullable private Date myModifiedTimestamp = null;
          @Override
          @Nullable public Date getModifiedTimestamp() {return myModifiedTimestamp;}
          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            myModifiedTimestamp = modifiedTimestamp;
          }
          @Nullable
          @Override
          public String getComment() {
            //noinspection ConstantConditions
            return OraGeneratedModelUtil.getComment(this);
          }
          /**
           * Unlike the other setters, this one has no checkFrozen call here; the write goes
           * entirely through OraGeneratedModelUtil.setComment.
           */
          @Override
          public void setComment(@Nullable String comment) {OraGeneratedModelUtil.setComment(this, comment);}
          @NotNull private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
          @Override
          @NotNull public String getName() {return myName;}
          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Every stored name passes through deduplicate, including the NO_NAME default at
            // initialization.
            myName = OraGeneratedModelUtil.deduplicate(name);
          }
          /**
           * Long.MIN_VALUE means "no object id". exportProperties and importProperties both rely
           * on this sentinel.
           */
          private long myObjectId = Long.MIN_VALUE;
          @Override
          public long getObjectId() {return myObjectId;}
          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            myObjectId = objectId;
          }
          @Override
          public boolean isWithNewValues() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));}
          @Override
          public void setWithNewValues(boolean withNewValues) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withNewValues), 0, 1);
          }
          @Override
          public boolean isWithObjectId() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));}
          @Override
          public void setWithObjectId(boolean withObjectId) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withObjectId), 3, 8);
          }
          @Override
          public boolean isWithPrimaryKey() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));}
          @Override
          public void setWithPrimaryKey(boolean withPrimaryKey) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withPrimaryKey), 2, 4);
          }
          @Override
          public boolean isWithRowId() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));}
          @Override
          public void setWithRowId(boolean withRowId) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withRowId), 4, 16);
          }
          @Override
          public boolean isWithSequence() {return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));}
          @Override
          public void setWithSequence(boolean withSequence) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(withSequence), 1, 2);
          }
          @Override
          public boolean hasChildren() {return false;}
          /**
           * Only non-default values are written: null dates, NO_NAME, false flags and the
           * Long.MIN_VALUE id are all skipped. importProperties restores exactly these defaults
           * for missing keys, so the two methods round-trip. Changing a default in one place
           * requires changing it in the other and in _PROPERTIES.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            {
              Date createdTimestamp = getCreatedTimestamp();
              if (createdTimestamp != null) consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            }
            {
              Date modifiedTimestamp = getModifiedTimestamp();
              if (modifiedTimestamp != null) consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            }
            {
              String name = getName();
              // getName is declared @NotNull, yet the null check keeps a null name from reaching
              // PropertyConverter.export.
              if (name != null && !OraGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            }
            {
              boolean nameQuoted = isNameQuoted();
              if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            {
              boolean nameScripted = isNameScripted();
              if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            {
              long objectId = getObjectId();
              // The sentinel id is omitted, so an id of exactly Long.MIN_VALUE cannot be
              // distinguished from "unset" after export.
              if (objectId != Long.MIN_VALUE) consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            {
              boolean outdated = isOutdated();
              if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            {
              boolean withNewValues = isWithNewValues();
              if (withNewValues) consumer.accept("WithNewValues", PropertyConverter.export(withNewValues));
            }
            {
              boolean withObjectId = isWithObjectId();
              if (withObjectId) consumer.accept("WithObjectId", PropertyConverter.export(withObjectId));
            }
            {
              boolean withPrimaryKey = isWithPrimaryKey();
              if (withPrimaryKey) consumer.accept("WithPrimaryKey", PropertyConverter.export(withPrimaryKey));
            }
            {
              boolean withRowId = isWithRowId();
              if (withRowId) consumer.accept("WithRowId", PropertyConverter.export(withRowId));
            }
            {
              boolean withSequence = isWithSequence();
              if (withSequence) consumer.accept("WithSequence", PropertyConverter.export(withSequence));
            }
          }
          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }
          /**
           * This static form takes the interface type and is the importer referenced by META.
           * Every key is read before any setter runs. A missing key resets its property to the
           * default rather than keeping the current value, so an import replaces all twelve
           * properties instead of merging.
           */
          static void importProperties(@NotNull OraMatLog _obj, @NotNull NameValueGetter<String> _properties) {
            final String createdTimestamp = _properties.get("CreatedTimestamp");
            final String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            final String name = _properties.get("Name");
            final String nameQuoted = _properties.get("NameQuoted");
            final String nameScripted = _properties.get("NameScripted");
            final String objectId = _properties.get("ObjectId");
            final String outdated = _properties.get("Outdated");
            final String withNewValues = _properties.get("WithNewValues");
            final String withObjectId = _properties.get("WithObjectId");
            final String withPrimaryKey = _properties.get("WithPrimaryKey");
            final String withRowId = _properties.get("WithRowId");
            final String withSequence = _properties.get("WithSequence");
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            // A missing name becomes NO_NAME, the same value that exportProperties omits.
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            // A missing id restores the Long.MIN_VALUE sentinel.
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setWithNewValues(withNewValues != null ? PropertyConverter.importBoolean(withNewValues) : false);
            _obj.setWithObjectId(withObjectId != null ? PropertyConverter.importBoolean(withObjectId) : false);
            _obj.setWithPrimaryKey(withPrimaryKey != null ? PropertyConverter.importBoolean(withPrimaryKey) : false);
            _obj.setWithRowId(withRowId != null ? PropertyConverter.importBoolean(withRowId) : false);
            _obj.setWithSequence(withSequence != null ? PropertyConverter.importBoolean(withSequence) : false);
          }
          /**
           * The default in each entry (null, NO_NAME, false, Long.MIN_VALUE) must match the
           * defaults that exportProperties skips and importProperties restores. Otherwise generic
           * property handling and the export/import path would disagree about what "unset" means.
           */
          static final BasicMetaProperty<OraMatLog, ?>[] _PROPERTIES = new BasicMetaProperty[] {
            new BasicMetaProperty<>(LightMatLog.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightMatLog.CREATED_TIMESTAMP, null, OraCatalogObject::getCreatedTimestamp, OraCatalogObject::setCreatedTimestamp, 1),
            new BasicMetaProperty<>(LightMatLog.MODIFIED_TIMESTAMP, null, OraCatalogObject::getModifiedTimestamp, OraCatalogObject::setModifiedTimestamp, 1),
            new BasicMetaProperty<>(LightMatLog.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightMatLog.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightMatLog.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightMatLog.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 2),
            new BasicMetaProperty<>(LightMatLog.OBJECT_ID, Long.MIN_VALUE, BasicIdentifiedElement::getObjectId, BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightMatLog.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightMatLog.WITH_NEW_VALUES, false, OraMatLog::isWithNewValues, OraMatLog::setWithNewValues, 0),
            new BasicMetaProperty<>(LightMatLog.WITH_OBJECT_ID, false, OraMatLog::isWithObjectId, OraMatLog::setWithObjectId, 0),
            new BasicMetaProperty<>(LightMatLog.WITH_PRIMARY_KEY, false, OraMatLog::isWithPrimaryKey, OraMatLog::setWithPrimaryKey, 0),
            new BasicMetaProperty<>(LightMatLog.WITH_ROW_ID, false, OraMatLog::isWithRowId, OraMatLog::setWithRowId, 0),
            new BasicMetaProperty<>(LightMatLog.WITH_SEQUENCE, false, OraMatLog::isWithSequence, OraMatLog::setWithSequence, 0),
          };
        }
      }
    }
  }
}
