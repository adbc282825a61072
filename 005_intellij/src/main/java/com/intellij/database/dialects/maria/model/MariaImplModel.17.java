package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.CompositeText;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.SourceError;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Ties the Maria dialect to its root meta object and the model constructor, so models of this
   * Dbms are built as MariaImplModel.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META,
                                                                             MariaModel.class, MariaImplModel::new);

  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    private int myHashCode;

    // boolean flags and the details level packed into one byte
    private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                     | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
    /**
     * The root declares no references, so null is passed as the reference table to META.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * A root owns three child kinds: collations, schemas and users.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, MariaRoot.class, LightRoot::new, LightRoot::importProperties,
                                                                   LightRoot._PROPERTIES, LightRoot._REFERENCES,
                                                                   new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META});

    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);
      /**
       * A schema holds one reference, its collation, read and written through the MysqlBaseSchema
       * accessors.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(LightSchema.COLLATION_REF, MysqlBaseSchema::getCollationRef, MysqlBaseSchema::setCollationRef, 0)
      };

      /**
       * Schemas own routines, events, tables and views, in this order.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<>(ObjectKind.SCHEMA, MariaSchema.class, LightSchema::new, LightSchema::importProperties,
                                                                       LightSchema._PROPERTIES, LightSchema._REFERENCES,
                                                                       new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META,
                                                                         LightView.META});

      static final class LightTable extends LightBaseRegularElement implements MariaTable {
        /**
         * Tables reference their collation through the MysqlBaseTable accessors.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(LightTable.COLLATION_REF, MysqlBaseTable::getCollationRef, MysqlBaseTable::setCollationRef, 0)
        };

        static final class LightTrigger extends LightBaseRegularElement implements MariaTrigger {
        }

        /**
         * Child kinds of a table: checks, columns, foreign keys, indexes, keys, partitions,
         * periods and triggers.
         */
        static BasicMetaObject<MariaTable> META = new BasicMetaObject<>(ObjectKind.TABLE, MariaTable.class, LightTable::new, LightTable::importProperties,
                                                                        LightTable._PROPERTIES, LightTable._REFERENCES,
                                                                        new BasicMetaObject[]{LightCheck.META, LightTableColumn.META, LightForeignKey.META,
                                                                          LightIndex.META, LightKey.META, LightPartition.META, LightPeriod.META,
                                                                          LightTrigger.META});

        @Override
        @NotNull
        public BasicMetaObject<MariaTable> getMetaObject() {
          return META;
        }
      }

      static final class LightView extends LightBaseRegularElement implements MariaView {

        /**
         * A view's only child kind is its columns.
         */
        static BasicMetaObject<MariaView> META = new BasicMetaObject<>(ObjectKind.VIEW, MariaView.class, LightView::new, LightView::importProperties,
                                                                       LightView._PROPERTIES, LightView._REFERENCES,
                                                                       new BasicMetaObject[]{LightViewColumn.META});
        private int myHashCode;

        LightView(@NotNull BasicMetaObject<MariaView> meta) {
          super();
          // Assertions run only when enabled with -ea; the meta passed in must be this class's own
          // META instance, not just an equal one.
          assert META == meta : "Invalid meta passed";
        }

        @Override
        @Nullable
        public Schema getParent() {
          return null;
        }

        @Override
        @Nullable
        public ModNamingFamily<MariaView> getParentFamily() {
          return null;
        }

        @Override
        public MariaSchema getSchema() {
          return null;
        }

        @Override
        protected void setStoredHashCode(int hashCode) {
          myHashCode = hashCode;
        }

        @Override
        public int getStoredHashCode() {
          return myHashCode;
        }

        @Override
        @NotNull
        public ModFamily<BasicModIndex> getIndices() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModKey> getKeys() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModNamingFamily<BasicModCheck> getChecks() {
          return BaseModel.NullFamily.INSTANCE;
        }

        @Override
        @NotNull
        public ModPositioningNamingFamily<MariaViewColumn> getColumns() {
          return BaseModel.NullFamily.INSTANCE;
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
          // Views are only ordered against other views; any other element kind compares as 0.
          if (!(other instanceof MariaView)) {
            return 0;
          }
          return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaView) other);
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
        @Nullable
        public String getComment() {
          return MariaGeneratedModelUtil.getComment(this);
        }

        @Override
        public void setComment(@Nullable String comment) {
          MariaGeneratedModelUtil.setComment(this, comment);
        }

        @Override
        @NotNull
        public List<SourceError> getErrors() {
          return MariaGeneratedModelUtil.getErrors(this);
        }

        @Override
        public void setErrors(@NotNull List<SourceError> errors) {
          MariaGeneratedModelUtil.setErrors(this, errors);
        }

        @Override
        public void setErrors(SourceError... errors) {
          // Arrays.asList wraps the varargs array in a fixed-size list. Passing a null array
          // throws NullPointerException before setErrors(List) runs.
          setErrors(Arrays.asList(errors));
        }

        @Override
        public boolean isInvalid() {
          return MariaGeneratedModelUtil.isInvalid(this);
        }

        @Override
        public void setInvalid(boolean invalid) {
          MariaGeneratedModelUtil.setInvalid(this, invalid);
        }

        @Override
        public boolean isObfuscated() {
          return MariaGeneratedModelUtil.isObfuscated(this);
        }

        @Override
        public void setObfuscated(boolean obfuscated) {
          MariaGeneratedModelUtil.setObfuscated(this, obfuscated);
        }

        @Override
        @Nullable
        public CompositeText getSourceText() {
          return MariaGeneratedModelUtil.getSourceText(this);
        }

        @Override
        public void setSourceText(@Nullable CompositeText sourceText) {
          MariaGeneratedModelUtil.setSourceText(this, sourceText);
        }

        @Override
        public boolean isTemporary() {
          return MariaGeneratedModelUtil.isTemporary(this);
        }

        @Override
        public void setTemporary(boolean temporary) {
          MariaGeneratedModelUtil.setTemporary(this, temporary);
        }

        @Override
        public boolean isWithDebugInfo() {
          return MariaGeneratedModelUtil.isWithDebugInfo(this);
        }

        @Override
        public void setWithDebugInfo(boolean withDebugInfo) {
          MariaGeneratedModelUtil.setWithDebugInfo(this, withDebugInfo);
        }

        @Override
        public boolean isAutoCreated() {
          return MariaGeneratedModelUtil.getAutoCreated(this);
        }

        // details level in bits 0-1, boolean flags in bits 2-6
        private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
                                         | PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3));
        @Nullable
        private String myDefiner = null;

        @Override
        @Nullable
        public String getDefiner() {
          return myDefiner;
        }

        @Override
        public void setDefiner(@Nullable String definer) {
          // The frozen check comes before the assignment, so a frozen element throws and keeps its
          // old value.
          checkFrozen();
          // Unlike setName, this path accepts null and stores null as-is.
          myDefiner = MariaGeneratedModelUtil.deduplicateNullable(definer);
        }

        @Override
        @Nullable
        public Level getDetailsLevel() {
          // Reads bits 0-1 (mask 3) and maps that small code back to a Level through T_LEVEL; the
          // initial field value encodes a null level.
          return PropertyConverter.extractNullableEnum(PropertyConverter.extractCompact(_compact0, 0, 3), PropertyConverter.T_LEVEL);
        }

        @Override
        public void setDetailsLevel(@Nullable Level detailsLevel) {
          checkFrozen();
          // applyCompact rewrites only the bits under mask 3, so the five flag bits in 2-6 keep
          // their values.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactNullableEnum(detailsLevel), 0, 3);
        }

        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @Override
        @NotNull
        public String getName() {
          return myName;
        }

        @Override
        public void setName(@NotNull String name) {
          checkFrozen();
          // Names go through deduplicate so equal strings across the model can share one instance.
          myName = MariaGeneratedModelUtil.deduplicate(name);
        }

        @Override
        public boolean isNameQuoted() {
          // Quoted flag is bit 4: mask 16 is 1 << 4. Every flag uses a mask of 1 << shift, so bits
          // never overlap.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
        }

        @Override
        public void setNameQuoted(boolean nameQuoted) {
          checkFrozen();
          // Sets or clears bit 4 only; details level and other flags are preserved.
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
        }

        @Override
        public boolean isNameScripted() {
          // Scripted flag is bit 5 (mask 32 = 1 << 5).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
        }

        @Override
        public void setNameScripted(boolean nameScripted) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
        }

        @Override
        public boolean isNameSurrogate() {
          // Surrogate flag is bit 6 (mask 64 = 1 << 6), the highest bit used; bit 7, the byte's
          // sign bit, stays clear.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
        }

        @Override
        public void setNameSurrogate(boolean nameSurrogate) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
        }

        @Override
        public boolean isOutdated() {
          // Outdated flag is bit 3 (mask 8 = 1 << 3).
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }

        /**
         * Kept as a separate int, independent of the stored source text, and not checked for range
         * here.
         */
        private int mySourceTextLength = 0;

        @Override
        public int getSourceTextLength() {
          return mySourceTextLength;
        }

        @Override
        public void setSourceTextLength(int sourceTextLength) {
          checkFrozen();
          // Any int is accepted, including negatives.
          mySourceTextLength = sourceTextLength;
        }
      }
    }
  }
}
