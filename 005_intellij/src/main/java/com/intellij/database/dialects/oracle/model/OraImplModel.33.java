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
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OraImplModel extends BaseModel implements OraModel {

  /**
   * The model's metadata ties ORACLE to LightRoot.META as the root object kind, and
   * OraImplModel::new is the factory.
   */
  public static final BasicMetaModel<OraModel> META =
    new BasicMetaModel<>(Dbms.ORACLE, LightRoot.META, OraModel.class, OraImplModel::new);

  static final class LightRoot extends LightBaseRoot implements OraRoot {
    private int myHashCode;

    // packed: CDB flag, compatible tables, tenant category
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 12)
      | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(OraTenantCategory.SOLID), 0, 0x03));

    static final BasicMetaProperty<OraRoot,?>[] _REFERENCES = null;

    /**
     * LightSchema, LightTablespace and LightUser are the only child kinds registered under the
     * root.
     */
    static BasicMetaObject<OraRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, OraRoot.class, LightRoot::new, LightRoot::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[]{
      LightSchema.META, LightTablespace.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements OraSchema {
      private int myHashCode;

      @Nullable
      private Date myCreatedTimestamp = null;

      @Nullable
      private Date myModifiedTimestamp = null;

      @NotNull
      private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * As in LightCheck, Long.MIN_VALUE marks an unset object id.
       */
      private long myObjectId = Long.MIN_VALUE;

      static final BasicMetaProperty<OraSchema,?>[] _REFERENCES = null;

      static final class LightTable extends LightBaseRegularElement implements OraTable {
        private int myHashCode;

        @Nullable
        private Date myCreatedTimestamp = null;

        @Nullable
        private Date myModifiedTimestamp = null;

        @NotNull
        private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Long.MIN_VALUE marks an unset object id, the same as in LightCheck.
         */
        private long myObjectId = Long.MIN_VALUE;

        static final class LightCheck extends LightBaseRegularElement implements OraCheck {
          private int myHashCode;

          /**
           * The check only fires when assertions are enabled. Without them, any meta is accepted
           * and ignored, because getMetaObject always returns META.
           */
          LightCheck(@NotNull BasicMetaObject<OraCheck> meta) {
            super();
            assert META == meta : "Invalid meta passed";
          }

          /**
           * This element holds no parent link. Parent, major object, parent family and schema are
           * always null, so callers must handle null for each of them.
           */
          @Override
          public @Nullable Table getParent() { return null; }

          @Override
          public @Nullable BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          public @Nullable ModNamingIdentifyingFamily<OraCheck> getParentFamily() { return null; }

          @Override
          public OraSchema getSchema() {
            return null;
          }

          /**
           * Unlike the property setters, this one does not call checkFrozen. It only records a
           * precomputed hash that getStoredHashCode returns.
           */
          @Override
          protected void setStoredHashCode(int code) {
            myHashCode = code;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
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
          public @NotNull int getDisplayOrder(@NotNull BasicElement e) {
            // A display order exists only against another OraCheck. Any other kind of element
            // compares as 0.
            return e instanceof OraCheck ? OraGeneratedModelUtil.getDisplayOrder(this, (OraCheck)e) : 0;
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

          @Override
          public void setComment(@Nullable String comment) {
            OraGeneratedModelUtil.setComment(this, comment);
          }

          @Override
          public boolean isAutoCreated() {
            return OraGeneratedModelUtil.getAutoCreated(this);
          }

          // packed boolean flags
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 0x40)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 0x20)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0x08)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0x04)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0x02)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0x01));

          /**
           * Starts as the empty list, which is the default that export skips and import falls back
           * to.
           */
          @NotNull
          private List<String> myColNames = OraGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          public @NotNull List<String> getColNames() {
            return this.myColNames;
          }

          /**
           * checkFrozen runs before the field is touched, so a frozen element is never partly
           * updated. The stored list is whatever OraGeneratedModelUtil.immutable returns, and
           * getColNames hands that same object to callers.
           */
          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            this.myColNames = OraGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Arrays.asList throws NullPointerException when the array itself is null. Passing no
            // arguments gives an empty list instead.
            setColNames(Arrays.asList(colNames));
          }

          @Nullable
          private Date myCreatedTimestamp = null;

          @Override
          public @Nullable Date getCreatedTimestamp() {
            return this.myCreatedTimestamp;
          }

          @Override
          public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
            checkFrozen();
            this.myCreatedTimestamp = createdTimestamp;
          }

          /**
           * Bit layout of _compact0: 0x01 disabled, 0x02 initially deferred, 0x04 deferrable, 0x08
           * outdated, 0x10 name quoted, 0x20 name scripted, 0x40 name surrogate. Every getter and
           * setter must pass the same shift and mask pair, and each mask is 1 << shift (shift 3
           * gives 0x08). Bit 7 is unused, so moving a flag there or reusing a mask would collide
           * with another flag.
           */
          @Override
          public boolean isDeferrable() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0x04));
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            checkFrozen();
            // applyCompact changes only the bits under mask 0x04. The other six flags are kept,
            // and since every mask is at most 0x40 the result fits in the byte cast.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 2, 0x04);
          }

          @Override
          public boolean isDisabled() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0x01));
          }

          @Override
          public void setDisabled(boolean disabled) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(disabled), 0, 0x01);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0x02));
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 1, 0x02);
          }

          @Nullable
          private Date myModifiedTimestamp = null;

          @Override
          public @Nullable Date getModifiedTimestamp() {
            return this.myModifiedTimestamp;
          }

          @Override
          public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
            checkFrozen();
            this.myModifiedTimestamp = modifiedTimestamp;
          }

          @NotNull
          private String myName = OraGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return this.myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
            // Names go through deduplicate, the same as the initial NO_NAME, so the field is never
            // null as long as callers respect @NotNull.
            this.myName = OraGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 0x10));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 0x10);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 0x20));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 0x20);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 0x40));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 0x40);
          }

          /**
           * Long.MIN_VALUE stands for "no object id". exportProperties omits it and
           * importProperties restores it when the key is absent, so the sentinel survives a round
           * trip. A real id equal to Long.MIN_VALUE cannot be told apart from an unset one.
           */
          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return this.myObjectId;
          }

          @Override
          public void setObjectId(long objectId) {
            checkFrozen();
            this.myObjectId = objectId;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0x08));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 0x08);
          }

          @Nullable
          private String myPredicate = null;

          @Override
          public @Nullable String getPredicate() {
            return this.myPredicate;
          }

          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            // Null stays allowed here. exportProperties writes Predicate only when it is non-null,
            // and import maps a missing key back to null.
            this.myPredicate = OraGeneratedModelUtil.deduplicateNullable(predicate);
          }

          /**
           * A check has no child kinds, which matches the null child list in META below.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          // only non-default values are exported
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) {
              consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            }
            Date createdTimestamp = getCreatedTimestamp();
            if (createdTimestamp != null) {
              consumer.accept("CreatedTimestamp", PropertyConverter.export(createdTimestamp));
            }
            boolean deferrable = isDeferrable();
            if (deferrable) {
              consumer.accept("Deferrable", PropertyConverter.export(deferrable));
            }
            boolean disabled = isDisabled();
            if (disabled) {
              consumer.accept("Disabled", PropertyConverter.export(disabled));
            }
            boolean initiallyDeferred = isInitiallyDeferred();
            if (initiallyDeferred) {
              consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
            }
            Date modifiedTimestamp = getModifiedTimestamp();
            if (modifiedTimestamp != null) {
              consumer.accept("ModifiedTimestamp", PropertyConverter.export(modifiedTimestamp));
            }
            String name = getName();
            // The name is compared with NO_NAME through OraGeneratedModelUtil.eq. The unset name
            // is therefore not written, and on import a missing Name becomes NO_NAME again.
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
            long objectId = getObjectId();
            if (objectId != Long.MIN_VALUE) {
              consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            String predicate = getPredicate();
            if (predicate != null) {
              consumer.accept("Predicate", PropertyConverter.export(predicate));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every one of the thirteen properties is assigned, and a missing key resets it to its
           * default, so an import replaces earlier state rather than merging with it. The comment
           * property is neither read nor written here. All keys are read before any setter runs,
           * but a parse failure in a later setter still leaves the earlier properties already
           * changed.
           */
          static void importProperties(@NotNull OraCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String colNames = _properties.get("ColNames");
            String createdTimestamp = _properties.get("CreatedTimestamp");
            String deferrable = _properties.get("Deferrable");
            String disabled = _properties.get("Disabled");
            String initiallyDeferred = _properties.get("InitiallyDeferred");
            String modifiedTimestamp = _properties.get("ModifiedTimestamp");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");

            // An absent ColNames key becomes an empty list, matching export, which skips empty
            // lists. An empty list and a missing key therefore import to the same state.
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setCreatedTimestamp(createdTimestamp != null ? PropertyConverter.importDate(createdTimestamp) : null);
            // A missing boolean key means false, matching export, which writes only true values.
            _obj.setDeferrable(deferrable != null ? PropertyConverter.importBoolean(deferrable) : false);
            _obj.setDisabled(disabled != null ? PropertyConverter.importBoolean(disabled) : false);
            _obj.setInitiallyDeferred(initiallyDeferred != null ? PropertyConverter.importBoolean(initiallyDeferred) : false);
            _obj.setModifiedTimestamp(modifiedTimestamp != null ? PropertyConverter.importDate(modifiedTimestamp) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * Defaults listed here must agree with the field initializers and with the import
           * fallbacks. Entries are in alphabetical order by property, the same order that
           * exportProperties writes keys in.
           */
          static final BasicMetaProperty<OraCheck,?>[] _PROPERTIES = {
            new BasicMetaProperty<>(LightCheck.COL_NAMES, Collections.emptyList(),
              BasicColumniation::getColNames,
              (owner, value) -> ((BasicModColumniation)owner).setColNames((List)value), 1),
            new BasicMetaProperty<>(LightCheck.COMMENT, null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightCheck.CREATED_TIMESTAMP, null,
              OraCatalogObject::getCreatedTimestamp,
              OraCatalogObject::setCreatedTimestamp, 1),
            new BasicMetaProperty<>(LightCheck.DEFERRABLE, false,
              BasicConstraint::isDeferrable,
              BasicModConstraint::setDeferrable, 0),
            new BasicMetaProperty<>(LightCheck.DISABLED, false,
              BasicToggleable::isDisabled,
              BasicModToggleable::setDisabled, 0),
            new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false,
              BasicConstraint::isInitiallyDeferred,
              BasicModConstraint::setInitiallyDeferred, 0),
            new BasicMetaProperty<>(LightCheck.MODIFIED_TIMESTAMP, null,
              OraCatalogObject::getModifiedTimestamp,
              OraCatalogObject::setModifiedTimestamp, 1),
            new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName, 0),
            new BasicMetaProperty<>(LightCheck.NAME_QUOTED, false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate, 0),
            new BasicMetaProperty<>(LightCheck.OBJECT_ID, Long.MIN_VALUE,
              BasicIdentifiedElement::getObjectId,
              BasicModIdentifiedElement::setObjectId, 1),
            new BasicMetaProperty<>(LightCheck.OUTDATED, false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightCheck.PREDICATE, null,
              BasicLikeCheck::getPredicate,
              BasicModLikeCheck::setPredicate, 0)
          };

          /**
           * Checks declare no reference properties.
           */
          static final BasicMetaProperty<OraCheck,?>[] _REFERENCES = null;

          /**
           * The constructor reference must receive this same META, because the constructor asserts
           * identity with it. Passing null as the children argument agrees with hasChildren
           * returning false.
           */
          static BasicMetaObject<OraCheck> META = new BasicMetaObject<>(ObjectKind.CHECK, OraCheck.class, LightCheck::new, LightCheck::importProperties, _PROPERTIES, _REFERENCES, null);

          @Override
          public @NotNull BasicMetaObject<OraCheck> getMetaObject() { return META; }
        }
      }
    }
  }

}
