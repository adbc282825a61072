package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseCheck;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicConstraint;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicLikeCheck;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModConstraint;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModLikeCheck;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModToggleable;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicToggleable;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.ColumnKind;
import com.intellij.database.model.properties.PropertyConverter;

import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maria-specific model. META binds Dbms.MARIA to the root meta object and to the factory that
 * creates model instances.
 */
final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(
    Dbms.MARIA, LightRoot.META, MariaModel.class, MariaImplModel::new);

  /**
   * Root of the element tree. Its META lists collations, schemas and users as the direct child
   * kinds.
   */
  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    private int myHashCode;

    /**
     * Packed state: one boolean at bit 2 (mask 4) and a nullable enum in bits 0..1 (mask 3),
     * starting as false and null. The enum code, including the one for null, must fit in those two
     * bits.
     */
    private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |PropertyConverter
        .prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));

    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(
      ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    /**
     * Schema element. Its children are routines, events, tables and views, and its only reference
     * property is the collation.
     */
    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(
        LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)};

      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new,
                                                                       LightSchema::importProperties, LightSchema._PROPERTIES,
                                                                       LightSchema._REFERENCES,
                                                                       new BasicMetaObject[]{LightRoutine.META, LightEvent.META,
                                                                         LightTable.META, LightView.META});

      static final class LightTable extends LightBaseRegularElement implements MariaTable {
        private int myHashCode;

        @Nullable
        private String myComment = null;

        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = new BasicMetaProperty[]{new BasicMetaReference<>(LightTable.COLLATION_REF,
                                                                                                                       MysqlBaseTable::getCollationRef,
                                                                                                                       MysqlBaseTable::setCollationRef,
                                                                                                                       0)};

        /**
         * Check constraint under a table. Its flags share the packed _compact0 byte: outdated at
         * bit 1, name-quoted at bit 2, name-scripted at bit 3 and name-surrogate at bit 4. Each
         * mask equals 1 shifted by the bit index, so a shift and its mask must always change
         * together, and the getter and setter of one flag must use the same pair.
         */
        static final class LightCheck extends LightBaseRegularElement implements MariaCheck {
          @Override
          @NotNull
          public BasicMetaObject<MariaCheck> getMetaObject() {
            return META;
          }

          @Override
          public boolean isNameQuoted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            // Each setter calls checkFrozen before it writes anything, so the check runs ahead of
            // any state change.
            checkFrozen();
            // The other flags live in the same byte, so the write goes through applyCompact with
            // this flag's own shift 2 and mask 4, never a plain assignment of the flag value.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 2, 4);
          }

          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 3, 8);
          }

          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 4, 16);
          }

          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 1, 2);
          }

          @Nullable
          private String myPredicate = null;

          @Override
          @Nullable
          public String getPredicate() {
            return myPredicate;
          }
          @Override
          public void setPredicate(@Nullable String predicate) {
            checkFrozen();
            myPredicate = MariaGeneratedModelUtil.deduplicateNullable(predicate);
          }

          /**
           * Checks are leaves. The META below declares no child kinds, which matches this method.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          /**
           * Only values that differ from the defaults in _PROPERTIES are written. importProperties
           * restores those same defaults for absent keys, so the defaults here, there and in
           * _PROPERTIES must stay in step for a round trip to be exact.
           */
          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            boolean autoCreated = isAutoCreated();
            if (autoCreated) consumer.accept("AutoCreated", PropertyConverter.export(autoCreated));
            List<String> colNames = getColNames();
            if (!colNames.isEmpty()) consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
            String name = getName();
            // A name equal to NO_NAME is left out because import maps a missing Name back to
            // NO_NAME. An unnamed check therefore round-trips with no Name entry at all.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
            boolean nameQuoted = isNameQuoted();
            if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
            boolean nameScripted = isNameScripted();
            if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
            boolean nameSurrogate = isNameSurrogate();
            if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
            boolean outdated = isOutdated();
            if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
            String predicate = getPredicate();
            if (predicate != null) consumer.accept("Predicate", PropertyConverter.export(predicate));
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every known key is applied, and absent keys get their default. Importing into an
           * existing object therefore resets the fields the source does not mention instead of
           * keeping their old values. All reads happen before the first setter runs.
           */
          static void importProperties(@NotNull MariaCheck _obj, @NotNull NameValueGetter<String> _properties) {
            String autoCreated = _properties.get("AutoCreated");
            String colNames = _properties.get("ColNames");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String predicate = _properties.get("Predicate");
            _obj.setAutoCreated(autoCreated != null ? PropertyConverter.importBoolean(autoCreated) : false);
            _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setPredicate(predicate != null ? PropertyConverter.importString(predicate) : null);
          }

          /**
           * Each entry pairs a property with its default, getter and setter. These defaults are
           * the ones exportProperties skips and importProperties fills back in.
           */
          static final BasicMetaProperty<MariaCheck, ?>[] _PROPERTIES = new BasicMetaProperty[]{new BasicMetaProperty<>(
            LightCheck.AUTO_CREATED, false, MysqlBaseCheck::isAutoCreated, MysqlBaseCheck::setAutoCreated, 1), new BasicMetaProperty<>(
            LightCheck.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (modColumniation, colNames) -> ((BasicModColumniation)
              modColumniation).setColNames(colNames), 1), new BasicMetaProperty<>(LightCheck.COMMENT, null,
                                                                                  BasicNamedElement::getComment,
                                                                                  BasicModNamedElement::setComment, 2),
            new BasicMetaProperty<>(LightCheck.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable,
                                    2), new BasicMetaProperty<>(LightCheck.DISABLED, false, BasicToggleable::isDisabled,
                                                                BasicModToggleable::setDisabled, 2),
            new BasicMetaProperty<>(LightCheck.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred,
                                    BasicModConstraint::setInitiallyDeferred, 2), new BasicMetaProperty<>(LightCheck.NAME, ModelConsts.NO_NAME,
                                                                                                     BasicNamedElement::getName,
                                                                                                     BasicModNamedElement::setName,
                                                                                                     0), new BasicMetaProperty<>(
            LightCheck.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
            new BasicMetaProperty<>(LightCheck.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted,
                                    BasicModNamedElement::setNameScripted, 0), new BasicMetaProperty<>(LightCheck.NAME_SURROGATE, false,
                                                                                                  BasicNamedElement::isNameSurrogate,
                                                                                                  BasicModNamedElement::setNameSurrogate,
                                                                                                  0), new BasicMetaProperty<>(
            LightCheck.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
            new BasicMetaProperty<>(LightCheck.PREDICATE, null, BasicLikeCheck::getPredicate, BasicModLikeCheck::setPredicate, 0)};
          static final BasicMetaProperty<MariaCheck, ?>[] _REFERENCES = null;

          /**
           * Declared after _PROPERTIES and _REFERENCES because static fields initialize in text
           * order. Placed above them, META would capture null arrays. The null child array matches
           * hasChildren returning false.
           */
          static BasicMetaObject<MariaCheck> META = new BasicMetaObject<>(
            ObjectKind.CHECK, MariaCheck.class, LightCheck::new, LightCheck::importProperties, LightCheck._PROPERTIES, LightCheck._REFERENCES, null);
        }

        /**
         * Table column. Naming, identity, ordering and auto-increment logic is delegated to
         * MariaGeneratedModelUtil, and this class keeps the raw stored fields.
         */
        static final class LightTableColumn extends LightBaseRegularElement implements MariaTableColumn {
          static BasicMetaObject<MariaTableColumn> META = new BasicMetaObject<>(
            ObjectKind.COLUMN, MariaTableColumn.class, LightTableColumn::new, LightTableColumn::importProperties,
            LightTableColumn._PROPERTIES, LightTableColumn._REFERENCES, null);

          private int myHashCode;

          LightTableColumn(@NotNull BasicMetaObject<MariaTableColumn> meta) {
            // The factory must pass this class's own META. The check runs only when assertions are
            // enabled.
            assert META == meta : "Invalid meta passed";
          }

          @Override
          @Nullable
          public Table getParent() {
            return null;
          }

          @Override
          @Nullable
          public BasicMajorObject getMajorObject() {
            return null;
          }

          @Override
          @Nullable
          public ModPositioningNamingFamily<MariaTableColumn> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * Cached hash storage. It returns whatever setStoredHashCode last stored, and 0 before
           * the first call.
           */
          @Override
          public int getStoredHashCode() {
            return myHashCode;
          }

          @Override
          protected void setStoredHashCode(int hashCode) {
            myHashCode = hashCode;
          }

          @Override
          @Nullable
          public String getRealName() {
            return MariaGeneratedModelUtil.getRealName(this);
          }

          @Override
          @Nullable
          public String getNaturalName() {
            return MariaGeneratedModelUtil.getNaturalName(this);
          }

          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            return MariaGeneratedModelUtil.getPredecessors(this);
          }

          @Override
          @NotNull
          public boolean isElementSurrogate() {
            return MariaGeneratedModelUtil.isElementSurrogate(this);
          }

          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // An order is defined only between two columns. Any other element compares as 0,
            // meaning no preference.
            if (!(other instanceof MariaTableColumn)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaTableColumn)other);
          }

          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            return MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
          }

          @Override
          @NotNull
          public String getDisplayName() {
            return MariaGeneratedModelUtil.getDisplayName(this);
          }

          @Override
          public boolean isAutoInc() {
            return MariaGeneratedModelUtil.isAutoInc(this);
          }

          @Override
          public void setAutoInc(boolean autoInc) {
            MariaGeneratedModelUtil.setAutoInc(this, autoInc);
          }

          @Override
          public boolean isComputed() {
            return MariaGeneratedModelUtil.isComputed(this);
          }

          @Override
          public void setComputed(boolean computed) {
            MariaGeneratedModelUtil.setComputed(this, computed);
          }

          @Override
          @Nullable
          public SequenceIdentity getSequenceIdentity() {
            return MariaGeneratedModelUtil.getSequenceIdentity(this);
          }

          @Override
          public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
            MariaGeneratedModelUtil.setSequenceIdentity(this, sequenceIdentity);
          }

          /**
           * Not backed by a field. The value comes from MariaGeneratedModelUtil.getAutoCreated on
           * each call, and this class declares no setter for it.
           */
          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          // packed state: boolean flags in bits 2..7, column kind in bits 0..1
          private byte _compact0 = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 7, 128) |PropertyConverter
                                                                                                                               .prepareCompact(
                                                                                                                                 PropertyConverter.compactBoolean(
                                                                                                                                   false), 6,
                                                                                                                                 64) |PropertyConverter
                                            .prepareCompact(PropertyConverter.compactBoolean(false), 5, 32) |PropertyConverter.prepareCompact(
            PropertyConverter.compactBoolean(false), 4, 16) |PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3,
                                                                                              8) |PropertyConverter.prepareCompact(
            PropertyConverter.compactBoolean(false), 2, 4) |PropertyConverter.prepareCompact(
            PropertyConverter.compactEnum(ColumnKind.NORMAL), 0, 3));

          /**
           * Nullable and stored exactly as given, unlike the string fields, which pass through
           * deduplicateNullable.
           */
          @Nullable
          private BigInteger myAutoIncrement = null;

          @Override
          @Nullable
          public BigInteger getAutoIncrement() {
            return myAutoIncrement;
          }
          @Override
          public void setAutoIncrement(@Nullable BigInteger autoIncrement) {
            checkFrozen();
            myAutoIncrement = autoIncrement;
          }

          @Override
          @NotNull
          public ColumnKind getColumnKind() {
            // Bits 0..1 (mask 3), so at most four ColumnKind codes fit. A further kind would need
            // a wider mask, with the flag bits above it moved. NORMAL is the initial value, and
            // decoding goes through T_COLUMN_KIND.
            return PropertyConverter.extractEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_COLUMN_KIND);
          }
          @Override
          public void setColumnKind(@NotNull ColumnKind columnKind) {
            checkFrozen();
            // Only the two kind bits are replaced. The hidden flag and the other flags in bits
            // 2..7 are kept.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactEnum(columnKind), 0, 3);
          }

          @Nullable
          private String myComment = null;

          @Override
          @Nullable
          public String getComment() {
            return myComment;
          }
          @Override
          public void setComment(@Nullable String comment) {
            checkFrozen();
            myComment = MariaGeneratedModelUtil.deduplicateNullable(comment);
          }

          @Nullable
          private String myDefaultExpression = null;

          @Override
          @Nullable
          public String getDefaultExpression() {
            return myDefaultExpression;
          }
          @Override
          public void setDefaultExpression(@Nullable String defaultExpression) {
            checkFrozen();
            myDefaultExpression = MariaGeneratedModelUtil.deduplicateNullable(defaultExpression);
          }

          /**
           * Hidden sits at bit 2 (mask 4), directly above the two column-kind bits in the same
           * byte. For example, a hidden column of the kind coded 1 packs to 4 | 1 = 5 in the low
           * bits.
           */
          @Override
          public boolean isHidden() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
          }

          @Override
          public void setHidden(boolean hidden) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(hidden), 2, 4);
          }
        }
      }
    }
  }
}
