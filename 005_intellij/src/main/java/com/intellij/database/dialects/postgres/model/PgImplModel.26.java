package com.intellij.database.dialects.postgres.model;
import com.intellij.database.dialects.postgres.model.properties.PgDataTypeSubCategory;
import com.intellij.database.dialects.postgres.model.properties.PgPropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.dialects.postgresbase.model.properties.PgDataTypeSubKind;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.util.containers.JBIterable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Light model for the Postgres dialect. The nested Light* classes form the root, database, schema
 * and def type levels, each holding plain property fields.
 */
final class PgImplModel extends BaseModel implements PgModel {

  static final class LightRoot extends BaseModel.LightBaseRoot implements PgRoot {

    /**
     * Packs one boolean (bit 4, mask 0x10) and two nullable enums (bits 2-3, mask 0xC, and bits
     * 0-1, mask 0x3) into a byte. Five bits are used, so the byte cannot overflow. Each enum has
     * only two bits, so it can hold at most four encoded values.
     */
    private byte _compact0 = (byte)(
        PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 0x10)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 2, 0xC)
      | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 0x3)
      );

    static final class LightDatabase
      extends BaseModel.LightBaseRegularElement
      implements PgDatabase {
      @Nullable
      private String myComment = null;

      @NotNull
      private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Long.MIN_VALUE is the "no object id" value, the same one LightDefType leaves out on
       * export.
       */
      private long myObjectId = Long.MIN_VALUE;

      private BasicReference myOwner = null;

      static final class LightSchema
        extends BaseModel.LightBaseRegularElement
        implements PgSchema {
        @Nullable
        private String myComment = null;

        @NotNull
        private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Long.MIN_VALUE means no object id has been set. The state number starts at 0.
         */
        private long myObjectId = Long.MIN_VALUE;

        private long myStateNumber = 0L;

        private BasicReference myOwner = null;

        /**
         * Leaf element: hasChildren is always false, and checks and attributes always come back as
         * the shared NullFamily.
         */
        static final class LightDefType
          extends BaseModel.LightBaseRegularElement
          implements PgDefType {
          @Override
          @NotNull
          public ModNamingIdentifyingFamily<PgDefTypeCheck> getChecks() {
            // The family is the shared singleton, so the null branch below never fires.
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(1);
            }
            return family;
          }

          @Override
          @NotNull
          public ModPositioningNamingFamily<PgDefTypeAttribute> getAttributes() {
            BaseModel.NullFamily family = BaseModel.NullFamily.INSTANCE;
            if (family == null) {
              $$$reportNull$$$0(2);
            }
            return family;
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
            JBIterable res = PgGeneratedModelUtil.getPredecessors(this);
            if (res == null) {
              $$$reportNull$$$0(3);
            }
            return res;
          }

          @Override
          public boolean isElementSurrogate() {
            return PgGeneratedModelUtil.isElementSurrogate(this);
          }

          /**
           * Only other def types get a real ordering. Any other element kind compares as 0,
           * meaning no preference.
           */
          @Override
          public int getDisplayOrder(@NotNull BasicElement element) {
            if (element == null) {
              $$$reportNull$$$0(4);
            }
            if (!(element instanceof PgDefType)) {
              return 0;
            }
            return PgGeneratedModelUtil.getDisplayOrder(this, (PgDefType)element);
          }

          @Override
          @NotNull
          public String identity(boolean includeGeneratedName, boolean identForPath, boolean canonize) {
            String res = PgGeneratedModelUtil.identity(this, includeGeneratedName, identForPath, canonize);
            if (res == null) {
              $$$reportNull$$$0(5);
            }
            return res;
          }


          @Override
          @NotNull
          public String getDisplayName() {
            String res = PgGeneratedModelUtil.getDisplayName(this);
            if (res == null) {
              $$$reportNull$$$0(6);
            }
            return res;
          }


          @Override
          public boolean isAutoCreated() {
            return PgGeneratedModelUtil.getAutoCreated(this);
          }

          // bit-packed flags and enums; (shift, mask) pairs are used by the accessors below
          private short _compact0 = (short)(
              PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 13, 0x2000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 12, 0x1000)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 11, 0x800)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 10, 0x400)
            | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 9, 0x200)
            | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 7, 0x180)
            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgDataTypeSubKind.NONE), 4, 0x70)
            | PropertyConverter.prepareCompact(PropertyConverter.compactEnum(PgDataTypeSubCategory.NONE), 0, 0xF)
            );

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return this.myComment;
          }

          @Override
          public void setComment(@Nullable String value) {
            // Every setter calls checkFrozen before writing, so nothing changes once the element
            // is frozen. Strings are stored through deduplicate so equal values share one
            // instance.
            this.checkFrozen();
            this.myComment = PgGeneratedModelUtil.deduplicateNullable(value);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return this.myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String value) {
            this.checkFrozen();
            this.myDefaultExpression = PgGeneratedModelUtil.deduplicateNullable(value);
          }

          @Nullable
          private String myDefinition = null;

          @Override
          @Nullable
          public String getDefinition() {
            return this.myDefinition;
          }

          @Override
          public void setDefinition(@Nullable String value) {
            this.checkFrozen();
            this.myDefinition = PgGeneratedModelUtil.deduplicateNullable(value);
          }

          @Override
          @Nullable
          public Level getDetailsLevel() {
            // Details level sits in bits 7-8 (0x180 = 0b1_1000_0000). With two bits, at most four
            // encoded values fit, null included.
            return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(this._compact0, 7, 0x180),
              PropertyConverter.T_LEVEL);
          }

          @Override
          public void setDetailsLevel(@Nullable Level value) {
            this.checkFrozen();
            // applyCompact returns an int. The cast back to short loses nothing, because the
            // highest bit used is 13 (0x2000), inside a short's 15 value bits.
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0,
              PropertyConverter.compactNullableEnum(value), 7, 0x180);
          }

          @NotNull
          private List<String> myLabels = PgGeneratedModelUtil.immutable(Collections.emptyList());

          @Override
          @NotNull
          public List<String> getLabels() {
            List res = this.myLabels;
            if (res == null) {
              $$$reportNull$$$0(7);
            }
            return res;
          }

          @Override
          public void setLabels(@Nullable List<String> value) {
            this.checkFrozen();
            // Labels are stored through immutable, so callers cannot change the list they passed
            // in.
            this.myLabels = PgGeneratedModelUtil.immutable(value);
          }

          @Override
          public void setLabels(String... value) {
            // The varargs form goes through the List setter, so it gets the same frozen check and
            // wrapping.
            this.setLabels(Arrays.asList(value));
          }

          @NotNull
          private String myName = PgGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          @NotNull
          public String getName() {
            if (this.myName == null) {
              $$$reportNull$$$0(8);
            }
            return this.myName;
          }

          @Override
          public void setName(@NotNull String value) {
            if (value == null) {
              $$$reportNull$$$0(9);
            }
            this.checkFrozen();
            this.myName = PgGeneratedModelUtil.deduplicate(value);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 11, 0x800)
            );
          }

          @Override
          public void setNameQuoted(boolean value) {
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(
              value), 11, 0x800);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 12, 0x1000)
            );
          }

          @Override
          public void setNameScripted(boolean value) {
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(
              value), 12, 0x1000);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 13, 0x2000)
            );
          }

          @Override
          public void setNameSurrogate(boolean value) {
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(
              value), 13, 0x2000);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 9, 0x200)
            );
          }

          @Override
          public void setNotNull(boolean value) {
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(
              value), 9, 0x200);
          }

          private long myObjectId = Long.MIN_VALUE;

          @Override
          public long getObjectId() {
            return this.myObjectId;
          }

          @Override
          public void setObjectId(long value) {
            this.checkFrozen();
            this.myObjectId = value;
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(this._compact0, 10, 0x400)
            );
          }

          @Override
          public void setOutdated(boolean value) {
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactBoolean(
              value), 10, 0x400);
          }

          private long myStateNumber = 0L;

          @Override
          public long getStateNumber() {
            return this.myStateNumber;
          }

          @Override
          public void setStateNumber(long value) {
            this.checkFrozen();
            this.myStateNumber = value;
          }

          @Override
          @NotNull
          public PgDataTypeSubCategory getSubCategory() {
            // Sub category takes bits 0-3 (0xF), which allows at most 16 encoded constants. Adding
            // a 17th would spill into sub kind's bits.
            PgDataTypeSubCategory res = PropertyConverter.extractEnum(
              PropertyConverter.extractCompact(this._compact0, 0, 0xF),
              PgPropertyConverter.T_PG_DATA_TYPE_SUB_CATEGORY
            );
            if (res == null) {
              $$$reportNull$$$0(10);
            }
            return res;
          }

          @Override
          public void setSubCategory(@NotNull PgDataTypeSubCategory v) {
            if (v == null) {
              $$$reportNull$$$0(11);
            }
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactEnum(v),
              0, 0xF);
          }

          @Override
          @NotNull
          public PgDataTypeSubKind getSubKind() {
            // Sub kind takes bits 4-6 (0x70), which allows at most 8 encoded constants before it
            // spills into the detail level bits.
            PgDataTypeSubKind res = PropertyConverter.extractEnum(PropertyConverter.extractCompact(this._compact0, 4, 0x70),
              PgBasePropertyConverter.T_PG_DATA_TYPE_SUB_KIND);
            if (res == null) {
              $$$reportNull$$$0(12);
            }
            return res;
          }

          @Override
          public void setSubKind(@NotNull PgDataTypeSubKind v) {
            if (v == null) {
              $$$reportNull$$$0(13);
            }
            this.checkFrozen();
            this._compact0 = (short)PropertyConverter.applyCompact(this._compact0, PropertyConverter.compactEnum(v),
              4, 0x70);
          }

          /**
           * This light element never resolves its base type and always returns null. Only the
           * reference is stored, and it can be reached through getBaseTypeRefInfo.
           */
          @Override
          @Nullable
          public PgDefType getBaseType() {
            return null;
          }


          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgDefType> getBaseTypeRefInfo() {
            return BasicReferenceInfo.create(this, BASE_TYPE_REF, getBaseTypeRef());
          }

          private BasicReference myBaseType = null;

          @Override
          @Nullable
          public BasicReference getBaseTypeRef() {
            return this.myBaseType;
          }

          @Override
          public void setBaseTypeRef(@Nullable BasicReference value) {
            // Unlike the plain property setters, the reference setters do not call checkFrozen.
            this.myBaseType = value;
          }

          /**
           * The owner is not resolved either, so this always returns null. Use getOwnerRef or
           * getOwnerRefInfo.
           */
          @Override
          @Nullable
          public PgRole getOwner() {
            return null;
          }


          @Override
          @Nullable
          public BasicReferenceInfo<? extends PgRole> getOwnerRefInfo() {
            return BasicReferenceInfo.create(this, OWNER_REF, getOwnerRef());
          }

          private BasicReference myOwner = null;

          @Override
          @Nullable
          public BasicReference getOwnerRef() {
            return this.myOwner;
          }

          @Override
          public void setOwnerRef(@Nullable BasicReference value) {
            this.myOwner = value;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only properties that differ from their defaults: null strings, empty labels,
           * NO_NAME, false flags, ObjectId Long.MIN_VALUE, StateNumber 0 and the NONE enums.
           * importProperties restores exactly these defaults for missing keys, so an export
           * followed by an import gives back the same values. Key names must match the ones read
           * there.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> _consumer) {
            if (_consumer == null) {
              $$$reportNull$$$0(14);
            }
            String comment = this.getComment();
            if (comment != null) {
              _consumer.accept("Comment", PropertyConverter.export(comment));
            }
            String defaultExpression = this.getDefaultExpression();
            if (defaultExpression != null) {
              _consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            }
            String definition = this.getDefinition();
            if (definition != null) {
              _consumer.accept("Definition", PropertyConverter.export(definition));
            }
            Level detailsLevel = this.getDetailsLevel();
            if (detailsLevel != null) {
              _consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
            }
            List<String> labels = this.getLabels();
            if (!labels.isEmpty()) {
              _consumer.accept("Labels", PropertyConverter.exportListOfString(labels));
            }
            String name = this.getName();
            // A name equal to NO_NAME counts as unnamed and is left out.
            if (name != null && !PgGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
              _consumer.accept("Name", PropertyConverter.export(name));
            }
            boolean nameQuoted = this.isNameQuoted();
            if (nameQuoted) {
              _consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            }
            boolean nameScripted = this.isNameScripted();
            if (nameScripted) {
              _consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            }
            boolean nameSurrogate = this.isNameSurrogate();
            if (nameSurrogate) {
              _consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            }
            boolean notNull = this.isNotNull();
            if (notNull) {
              _consumer.accept("NotNull", PropertyConverter.export(notNull));
            }
            long objectId = this.getObjectId();
            // Long.MIN_VALUE marks an unset id. 0 and negative ids other than MIN_VALUE are still
            // written.
            if (objectId != Long.MIN_VALUE) {
              _consumer.accept("ObjectId", PropertyConverter.export(objectId));
            }
            boolean outdated = this.isOutdated();
            if (outdated) {
              _consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            long stateNumber = this.getStateNumber();
            // 0 is the default state number, so it is not written.
            if (stateNumber != 0) {
              _consumer.accept("StateNumber", PropertyConverter.export(stateNumber));
            }
            PgDataTypeSubCategory subCategory = this.getSubCategory();
            if (subCategory != null && !PgGeneratedModelUtil.eq(subCategory, PgDataTypeSubCategory.NONE)) {
              _consumer.accept("SubCategory", PropertyConverter.export(subCategory));
            }
            PgDataTypeSubKind subKind = this.getSubKind();
            if (subKind != null && !PgGeneratedModelUtil.eq(subKind, PgDataTypeSubKind.NONE)) {
              _consumer.accept("SubKind", PropertyConverter.export(subKind));
            }
            // References are written under BASE_TYPE_REF and OWNER_REF, the same keys
            // importProperties reads them back from.
            BasicReference baseType = this.getBaseTypeRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(baseType, BASE_TYPE_REF, _consumer);
            BasicReference owner = this.getOwnerRef();
            PgGeneratedModelUtil.refImporter();
            BasicRefImporter.exportReference(owner, OWNER_REF, _consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            if (_properties == null) {
              $$$reportNull$$$0(15);
            }
            // Delegates to the static form, so the same import logic serves any PgDefType, not
            // only this light class.
            PgImplModel.LightRoot.LightDatabase.LightSchema.LightDefType.importProperties(this, _properties);
          }


          /**
           * Sets every property, using the default whenever a key is absent. That makes this a
           * full overwrite, not a merge: a value set earlier is reset if the source lacks its key.
           * The target must not be frozen, because each setter calls checkFrozen.
           */
          static void importProperties(@NotNull PgDefType obj,
                                       @NotNull NameValueGetter<String> _properties) {
            if (obj == null) {
              $$$reportNull$$$0(16);
            }
            if (_properties == null) {
              $$$reportNull$$$0(17);
            }
            // All raw values are read before any setter runs, so a failing setter cannot leave
            // some keys unread in between.
            String comment = _properties.get("Comment");
            String defaultExpression = _properties.get("DefaultExpression");
            String definition = _properties.get("Definition");
            String detailsLevel = _properties.get("DetailsLevel");
            String labels = _properties.get("Labels");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String objectId = _properties.get("ObjectId");
            String outdated = _properties.get("Outdated");
            String stateNumber = _properties.get("StateNumber");
            String subCategory = _properties.get("SubCategory");
            String subKind = _properties.get("SubKind");
            obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null
            );
            obj.setDefinition(definition != null ? PropertyConverter.importString(definition) : null);
            obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
            obj.setLabels(
              labels != null ? PropertyConverter.importListOfString(labels) : Collections.emptyList()
            );
            // A missing Name becomes NO_NAME, which export skips again.
            obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false
            );
            obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false
            );
            obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            // A missing ObjectId becomes Long.MIN_VALUE, the same "unset" value that export leaves
            // out.
            obj.setObjectId(objectId != null ? PropertyConverter.importLong(objectId) : Long.MIN_VALUE);
            obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            obj.setStateNumber(stateNumber != null ? PropertyConverter.importLong(stateNumber) : 0L);
            // Missing enum keys fall back to NONE, never null, because these setters are @NotNull.
            obj.setSubCategory(
              subCategory != null ? PgPropertyConverter.importPgDataTypeSubCategory(subCategory) : PgDataTypeSubCategory.NONE
            );
            obj.setSubKind(
              subKind != null ? PgBasePropertyConverter.importPgDataTypeSubKind(subKind) : PgDataTypeSubKind.NONE
            );
            // References are imported through the element's meta object under the same keys used
            // by exportReference.
            obj.setBaseTypeRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), BASE_TYPE_REF, _properties));
            obj.setOwnerRef(PgGeneratedModelUtil.refImporter().importReference(obj.getMetaObject(), OWNER_REF, _properties));
          }
        }
      }
    }
  }
}
