package com.intellij.database.dialects.mysql.model;
import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.types.DasType;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Model class for the MySQL dialect. META binds Dbms.MYSQL, the root meta object and the
 * constructor that the framework uses to create models.
 */
final class MysqlImplModel extends BaseModel implements MysqlModel {
  public static final BasicMetaModel<MysqlModel> META = new BasicMetaModel<>(
    Dbms.MYSQL,
    LightRoot.META, MysqlModel.class, MysqlImplModel::new
  );


  static final class LightRoot extends BaseModel.LightBaseRoot implements MysqlRoot {
    private int myHashCode;
    /**
     * Root flags: a boolean defaulting to false at bit 2 (mask 4) and a nullable enum defaulting
     * to null at bits 0-1 (mask 3).
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                    PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    /**
     * Lists the child kinds under the root: collations, schemas and users.
     */
    static BasicMetaObject<MysqlRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MysqlRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      _PROPERTIES,
      _REFERENCES,
      new BasicMetaObject[]{
        LightCollation.META,
        LightSchema.META,
        LightUser.META,
      }
    );

    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MysqlSchema {
      private int myHashCode;
      @NotNull
      private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      private BasicReference myCollation = null;

      static final class LightTable extends BaseModel.LightBaseRegularElement implements MysqlTable {
        private int myHashCode;
        @Nullable
        private String myComment = null;
        @NotNull
        private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
        private BasicReference myCollation = null;

        static final class LightCheck extends BaseModel.LightBaseRegularElement implements MysqlCheck {
        }

        static final class LightTableColumn extends BaseModel.LightBaseRegularElement implements MysqlTableColumn {
          /**
           * A column has no child meta objects, which matches hasChildren always returning false.
           */
          static BasicMetaObject<MysqlTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MysqlTableColumn.class,
            LightTableColumn::new,
            LightTableColumn::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null
          );

          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<MysqlTableColumn> meta) {
            super();
            // The meta object is only checked, not stored. A column built from any other meta
            // object fails here when assertions are enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          public @Nullable Table getParent() {
            return null;
          }

          @Override
          public @Nullable BasicMajorObject getMajorObject() { return null; }

          @Override
          public @Nullable ModPositioningNamingFamily<MysqlTableColumn> getParentFamily() { return null; }

          @Override
          public MysqlSchema getSchema() { return null; }

          @Override
          protected void setStoredHashCode(int hashCode) {
            this.myHashCode = hashCode;
          }

          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          public @Nullable String getRealName() {
            return MysqlGeneratedModelUtil.getRealName(this);
          }

          @Override
          public @Nullable String getNaturalName() {
            return MysqlGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          public @NotNull Iterable<? extends BasicElement> getPredecessors() {
            return MysqlGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          public @NotNull boolean isElementSurrogate() { return MysqlGeneratedModelUtil.isElementSurrogate(this); }

          @Override
          public @NotNull int getDisplayOrder(@NotNull BasicElement other) {
            // Ordering is defined only between columns. Against any other element it returns 0,
            // which counts as equal.
            if (!(other instanceof MysqlTableColumn)) return 0;
            return MysqlGeneratedModelUtil.getDisplayOrder(this, (MysqlTableColumn)other);
          }

          @Override
          public @NotNull String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MysqlGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          public @NotNull String getDisplayName() { return MysqlGeneratedModelUtil.getDisplayName(this); }

          @Override
          public boolean isAutoInc() {
            return MysqlGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MysqlGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public boolean isComputed() {
            return MysqlGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MysqlGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          public @Nullable SequenceIdentity getSequenceIdentity() { return MysqlGeneratedModelUtil.getSequenceIdentity(this); }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) { MysqlGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity); }

          @Override
          public boolean isAutoCreated() {
            return MysqlGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Packs all seven of the column's flags into one byte. Each part is given as (value,
           * shift, mask): ColumnKind uses bits 0-1 (mask 3), Hidden bit 2 (4), NotNull bit 3 (8),
           * Outdated bit 4 (16), NameQuoted bit 5 (32), NameScripted bit 6 (64) and NameSurrogate
           * bit 7 (128). Each boolean mask equals 1 shifted by its position, so the parts never
           * overlap. Every getter and setter below must use the same shift and mask pair as this
           * line, or one property will read or clobber another's bits.
           */
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
                                                PropertyConverter.prepareCompact(PropertyConverter.compactEnum(ColumnKind.NORMAL), 0, 3));
          @Nullable
          private BigInteger myAutoIncrement = null;

          @Override
          public @Nullable BigInteger getAutoIncrement() {
            return myAutoIncrement;
          }

          @Override
          public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
            // Every property setter checks the frozen state first, so a frozen column rejects the
            // change before any field is touched.
            checkFrozen();
              myAutoIncrement = autoIncrement;
          }

          @Override
          public @NotNull ColumnKind getColumnKind() {
            // Reads bits 0-1 only, so ColumnKind can encode at most four constants in this slot. A
            // kind beyond that would need a wider mask here, in setColumnKind and in the
            // initializer.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_COLUMN_KIND);
          }

          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            checkFrozen();
              // Clears and rewrites only bits 0-1. The cast back to byte is lossless because every
              // mask fits in eight bits. Setting bit 7 makes the byte negative, which does not
              // matter since reads always mask first.
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(columnKind), 0, 3);
          }

          @Nullable
          private String myComment = null;

          @Override
          public @Nullable String getComment() {
            return myComment;
          }

          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
              // Stores a deduplicated copy of the comment. A null comment stays null.
              myComment = MysqlGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          public @Nullable String getDefaultExpression() {
            return myDefaultExpression;
          }

          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
              myDefaultExpression = MysqlGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          @Override
          public boolean isHidden() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setHidden(boolean hidden) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(hidden), 2, 4);
          }

          @NotNull
          private String myName = MysqlGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          @Override
          public @NotNull String getName() {
            return myName;
          }

          @Override
          public void setName(@NotNull String name) {
            checkFrozen();
              // Unlike the nullable string setters, this uses deduplicate, because the name may
              // never be null. NO_NAME is the marker for an unnamed column.
              myName = MysqlGeneratedModelUtil.deduplicate(name);
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 5, 32);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 6, 64);
          }

          @Override
          public boolean isNameSurrogate() {
            // Bit 7 is the sign bit of the byte. The mask of 128 isolates it, so a negative
            // _compact0 still reads as a plain true here.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 7, 128));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 7, 128);
          }

          @Override
          public boolean isNotNull() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNotNull(boolean notNull) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(notNull), 3, 8);
          }

          @Nullable
          private String myOnUpdate = null;

          @Override
          public @Nullable String getOnUpdate() {
            return myOnUpdate;
          }

          @Override
          public void setOnUpdate(@Nullable String onUpdate) {
            checkFrozen();
              myOnUpdate = MysqlGeneratedModelUtil.deduplicateNullable(onUpdate);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
              _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 4, 16);
          }

          /**
           * The position is a short, so it holds values from -32768 to 32767.
           * PropertyConverter.importShort has to parse the exported form back into this range.
           */
          private short myPosition = 0;

          @Override
          public short getPosition() {
            return myPosition;
          }

          @Override
          public void setPosition(short position) {
            checkFrozen();
              myPosition = position;
          }

          @NotNull
          private DasType myStoredType = ModelConsts.NO_DAS_TYPE;

          @Override
          public @NotNull DasType getStoredType() {
            return myStoredType;
          }

          @Override
          public void setStoredType(@NotNull DasType storedType) {
            checkFrozen();
              myStoredType = storedType;
          }

          @Override
          public @Nullable MysqlCollation getCollation() { return null; }

          /**
           * The reference info is built from getCollationRef, not from getCollation, so it
           * reflects the stored reference directly.
           */
          @Override
          public @Nullable BasicReferenceInfo<? extends MysqlCollation> getCollationRefInfo() { return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef()); }

          private BasicReference myCollation = null;

          @Override
          public @Nullable BasicReference getCollationRef() { return myCollation; }

          @Override
          public void setCollationRef(@Nullable BasicReference ref) {
            this.myCollation = ref;
          }

          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Writes only values that differ from the field defaults: null, false, 0,
           * ColumnKind.NORMAL, NO_NAME and NO_DAS_TYPE. importProperties maps a missing key back
           * to the same default, so leaving a key out here round-trips exactly. A new property
           * needs the same default on both sides.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            BigInteger autoIncrement = getAutoIncrement();
            if (autoIncrement != null) consumer.accept("AutoIncrement", PropertyConverter.export(autoIncrement));
            ColumnKind columnKind = getColumnKind();
            // NORMAL is the initial kind and the import fallback, so it is never written out.
            if (columnKind != null && !MysqlGeneratedModelUtil.eq(columnKind, ColumnKind.NORMAL)) consumer.accept("ColumnKind", PropertyConverter.export(columnKind));
            String comment = getComment();
            if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
            String defaultExpression = getDefaultExpression();
            if (defaultExpression != null) consumer.accept("DefaultExpression", PropertyConverter.export(defaultExpression));
            boolean hidden = isHidden();
            if (hidden) consumer.accept("Hidden", PropertyConverter.export(hidden));
            String name = getName();
            // NO_NAME is the initial name and the import fallback, so a column without a real name
            // writes no Name key.
            if (name != null && !MysqlGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean notNull = isNotNull();
            if (notNull) consumer.accept("NotNull", PropertyConverter.export(notNull));
            String onUpdate = getOnUpdate();
            if (onUpdate != null) consumer.accept("OnUpdate", PropertyConverter.export(onUpdate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            short position = getPosition();
            // Position 0 is both the field's initial value and the import fallback, so a column at
            // position 0 exports no Position key.
            if (position != 0) consumer.accept("Position", PropertyConverter.export(position));
            DasType storedType = getStoredType();
            if (storedType != null && !MysqlGeneratedModelUtil.eq(storedType, ModelConsts.NO_DAS_TYPE)) consumer.accept("StoredType", PropertyConverter.export(storedType));
            BasicReference collation = getCollationRef();
            // The collation is passed through even when null. Whether anything gets written is
            // left to the reference importer, under the COLLATION_REF key.
            MysqlGeneratedModelUtil.refImporter().exportReference(collation, COLLATION_REF, consumer);
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every setter runs even when its key is absent, resetting that property to its default.
           * Importing into an existing object therefore replaces all of its state rather than
           * merging with it. Because the setters call checkFrozen, a frozen object cannot be
           * imported into. All keys are read before any setter runs, so the setters cannot affect
           * what is read.
           */
          static void importProperties(@NotNull MysqlTableColumn _obj, @NotNull NameValueGetter<String> _properties) {
            String autoIncrement = _properties.get("AutoIncrement");
            String columnKind = _properties.get("ColumnKind");
            String comment = _properties.get("Comment");
            String defaultExpression = _properties.get("DefaultExpression");
            String hidden = _properties.get("Hidden");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String notNull = _properties.get("NotNull");
            String onUpdate = _properties.get("OnUpdate");
            String outdated = _properties.get("Outdated");
            String position = _properties.get("Position");
            String storedType = _properties.get("StoredType");
            // Null stays null here, unlike the flags, which fall back to false.
            _obj.setAutoIncrement(autoIncrement != null ? PropertyConverter.importBigInteger(autoIncrement) : null);
            _obj.setColumnKind(columnKind != null ? PropertyConverter.importColumnKind(columnKind) : ColumnKind.NORMAL);
            _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
            _obj.setDefaultExpression(defaultExpression != null ? PropertyConverter.importString(defaultExpression) : null);
            _obj.setHidden(hidden != null ? PropertyConverter.importBoolean(hidden) : false);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setNotNull(notNull != null ? PropertyConverter.importBoolean(notNull) : false);
            _obj.setOnUpdate(onUpdate != null ? PropertyConverter.importString(onUpdate) : null);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPosition(position != null ? PropertyConverter.importShort(position) : (short)0);
            // Unlike the other converters, the type parser receives the column itself, so type
            // parsing can depend on the owning object.
            _obj.setStoredType(storedType != null ? PropertyConverter.importDasType(storedType, _obj) : ModelConsts.NO_DAS_TYPE);
            // COLLATION_REF goes through the reference importer together with the meta object, not
            // through a plain string key, so there is no default-value branch on this line.
            _obj.setCollationRef(MysqlGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), COLLATION_REF, _properties));
          }

        }
      }

    }

  }

}
