package com.intellij.database.dialects.maria.model;
import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.util.containers.JBIterable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  /**
   * Model descriptor for the MariaDB dialect. It names LightRoot.META as the root and
   * MariaImplModel::new as the factory.
   */
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META,
    MariaModel.class, MariaImplModel::new);

  // Auto-generated implementation for light MariaRoot
  static final class LightRoot extends BaseModel.LightBaseRoot implements MariaRoot {

    /**
     * Cached hash for the root, filled in through the stored-hash-code hooks. It is 0 until set.
     */
    private int myHashCode;

    // REFERENCES
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    // META
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<MariaRoot>(
      ObjectKind.ROOT,
      MariaRoot.class,
      LightRoot::new,
      LightRoot::importProperties,
      LightRoot._PROPERTIES,
      LightRoot._REFERENCES,
      new BasicMetaObject[]{LightCollation.META, LightSchema.META, LightUser.META}
    );
    // Auto-generated implementation for light MariaSchema
    static final class LightSchema extends BaseModel.LightBaseRegularElement implements MariaSchema {

      private int myHashCode;
      /**
       * Starts as NO_NAME, the value treated as "no name" on export.
       */
      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      // REFERENCES
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = new BasicMetaProperty[]{
        new BasicMetaReference<>(
          LightSchema.COLLATION_REF,
          MysqlBaseSchema::getCollationRef,
          MysqlBaseSchema::setCollationRef,
          0
        )
      };

      // META
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<MariaSchema>(
        ObjectKind.SCHEMA,
        MariaSchema.class,
        LightSchema::new,
        LightSchema::importProperties,
        LightSchema._PROPERTIES,
        LightSchema._REFERENCES,
        new BasicMetaObject[]{LightRoutine.META, LightEvent.META, LightTable.META, LightView.META}
      );
      // Auto-generated implementation for light MariaTable
      static final class LightTable extends BaseModel.LightBaseRegularElement implements MariaTable {

        private int myHashCode;
        /**
         * Starts as NO_NAME, the value treated as "no name" on export.
         */
        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        // REFERENCES
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = new BasicMetaProperty[]{
          new BasicMetaReference<>(
            LightTable.COLLATION_REF,
            MysqlBaseTable::getCollationRef,
            MysqlBaseTable::setCollationRef,
            0
          )
        };
        // Auto-generated implementation for light MariaPartition
        static final class LightPartition extends BaseModel.LightBaseRegularElement implements MariaPartition {

        }
        // Auto-generated implementation for light MariaPeriod
        static final class LightPeriod extends BaseModel.LightBaseRegularElement implements MariaPeriod {

          private int myHashCode;

          /**
           * The only valid meta is this class's own META. Any other meta trips the assertion when
           * assertions are enabled.
           */
          LightPeriod(@NotNull BasicMetaObject<MariaPeriod> meta) {
            super(); assert meta == META : "Invalid meta passed"; // NON-NLS
          }

          @Nullable
          @Override
          public Table getParent() {
            // This class keeps no parent link, so it always returns null.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MariaPeriod> getParentFamily() {
            // Always null, matching getParent.
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            // Always null; no schema is stored on a period.
            return null;
          }

          /**
           * Holds the hash value computed elsewhere, so getStoredHashCode returns it without
           * computing it again. It is 0 until set.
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
          public String getRealName() {return MariaGeneratedModelUtil.getRealName(this);}
          @Nullable
          @Override
          public String getNaturalName() {return MariaGeneratedModelUtil.getNaturalName(this);}
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            // A raw type is used so the helper's result can be returned as the declared wildcard
            // Iterable.
            JBIterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
            return predecessors;
          }
          @Override
          @NotNull
          public boolean isElementSurrogate() {return MariaGeneratedModelUtil.isElementSurrogate(this);}
          @Override
          @NotNull
          public int getDisplayOrder(@NotNull BasicElement other) {
            // Elements of another kind get order 0, the same as equal, rather than a cast failure.
            if (!(other instanceof MariaPeriod)) return 0;
            return MariaGeneratedModelUtil.getDisplayOrder(this, (MariaPeriod)other);
          }
          @Override
          @NotNull
          public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
            String s = MariaGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize); return s;
          }
          @Override
          @NotNull
          public String getDisplayName() {String s = MariaGeneratedModelUtil.getDisplayName(this); return s;}
          @Nullable
          @Override
          public String getComment() {return MariaGeneratedModelUtil.getComment(this);}
          @Override
          public void setComment(@Nullable String comment) {MariaGeneratedModelUtil.setComment(this, comment);}
          @Override
          public boolean isAutoCreated() {
            return MariaGeneratedModelUtil.getAutoCreated(this);
          }

          /**
           * Packs four boolean properties into one byte, one bit each: bit 0 Outdated, bit 1
           * NameQuoted, bit 2 NameScripted, bit 3 NameSurrogate. All start false, so the byte
           * starts at 0. For example, NameQuoted and Outdated both true give 0b00000011, which is
           * 3. The shift and mask pairs here must match those in every getter and setter below.
           */
          private byte _compact0 = (byte)
            (0 |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 0b00001000) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 0b00000100) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 0b00000010) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 0b00000001));

          /**
           * Null means no end column is set, and nothing is exported for it.
           */
          @Nullable
          private String myEndColumnName = null;

          @Nullable
          @Override
          public String getEndColumnName() {
            return myEndColumnName;
          }

          @Override
          public void setEndColumnName(@Nullable String endColumnName) {
            // Checked before the write, so a frozen element keeps its old value.
            checkFrozen();
            // Stores a shared instance of the string; null is kept as null.
            myEndColumnName = MariaGeneratedModelUtil.deduplicateNullable(endColumnName);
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
            // Checked before the write, so a frozen element keeps its old name.
            checkFrozen();
            // The name is non-null; import passes NO_NAME when the key is missing.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }
          @Override
          public boolean isNameQuoted() {
            // Reads bit 1 (mask 0b00000010) of the packed byte. This must use the same shift and
            // mask as setNameQuoted and the initializer.
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 0b00000010));
          }

          @Override
          public void setNameQuoted(boolean nameQuoted) {
            checkFrozen();
            // Rewrites only bit 1 and keeps the other three flags. The cast back to byte is safe
            // because every mask fits in the low four bits.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 1, 0b00000010);
          }
          @Override
          public boolean isNameScripted() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 0b00000100));
          }

          @Override
          public void setNameScripted(boolean nameScripted) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 2, 0b00000100);
          }
          @Override
          public boolean isNameSurrogate() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 0b00001000));
          }

          @Override
          public void setNameSurrogate(boolean nameSurrogate) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 3, 0b00001000);
          }
          @Override
          public boolean isOutdated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 0b00000001));
          }

          @Override
          public void setOutdated(boolean outdated) {
            checkFrozen();
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 0, 0b00000001);
          }

          /**
           * Null means no start column is set, and nothing is exported for it.
           */
          @Nullable
          private String myStartColumnName = null;

          @Nullable
          @Override
          public String getStartColumnName() {
            return myStartColumnName;
          }

          @Override
          public void setStartColumnName(@Nullable String startColumnName) {
            checkFrozen();
            myStartColumnName = MariaGeneratedModelUtil.deduplicateNullable(startColumnName);
          }

          /**
           * Periods have no child kinds, and their META lists null for children.
           */
          @Override
          public boolean hasChildren() {
            return false;
          }

          @Override
          public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
            String endColumnName = getEndColumnName();
            if (endColumnName != null) {
              consumer.accept("EndColumnName", PropertyConverter.export(endColumnName));
            }
            String name = getName();
            // A name still equal to NO_NAME is not exported, and import turns a missing Name back
            // into NO_NAME.
            if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
            boolean outdated = isOutdated();
            if (outdated) {
              consumer.accept("Outdated", PropertyConverter.export(outdated));
            }
            String startColumnName = getStartColumnName();
            if (startColumnName != null) {
              consumer.accept("StartColumnName", PropertyConverter.export(startColumnName));
            }
          }

          @Override
          public void importProperties(@NotNull NameValueGetter<String> _properties) {
            importProperties(this, _properties);
          }

          /**
           * Every property is set, including those missing from the input, so importing replaces
           * all earlier state instead of merging with it. Missing keys become null, NO_NAME or
           * false.
           */
          static void importProperties(@NotNull MariaPeriod _obj, @NotNull NameValueGetter<String> _properties) {
            // All values are read before any setter runs. Each setter calls checkFrozen, so on a
            // frozen element the first setter fails and no later one runs.
            String endColumnName = _properties.get("EndColumnName");
            String name = _properties.get("Name");
            String nameQuoted = _properties.get("NameQuoted");
            String nameScripted = _properties.get("NameScripted");
            String nameSurrogate = _properties.get("NameSurrogate");
            String outdated = _properties.get("Outdated");
            String startColumnName = _properties.get("StartColumnName");
            _obj.setEndColumnName(endColumnName != null ? PropertyConverter.importString(endColumnName) : null);
            _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
            _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
            _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
            _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
            _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
            _obj.setStartColumnName(startColumnName != null ? PropertyConverter.importString(startColumnName) : null);
          }

          // REFERENCES
          static final BasicMetaProperty<MariaPeriod, ?>[] _REFERENCES = null;

          // PROPERTIES
          static final BasicMetaProperty<MariaPeriod, ?>[] _PROPERTIES = new BasicMetaProperty[]{
            new BasicMetaProperty<>(
              LightPeriod.COMMENT,
              null,
              BasicNamedElement::getComment,
              BasicModNamedElement::setComment,
              2
            ),
            new BasicMetaProperty<>(
              LightPeriod.END_COLUMN_NAME,
              null,
              MariaPeriod::getEndColumnName,
              MariaPeriod::setEndColumnName,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME,
              ModelConsts.NO_NAME,
              BasicNamedElement::getName,
              BasicModNamedElement::setName,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME_QUOTED,
              false,
              BasicNamedElement::isNameQuoted,
              BasicModNamedElement::setNameQuoted,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME_SCRIPTED,
              false,
              BasicNamedElement::isNameScripted,
              BasicModNamedElement::setNameScripted,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.NAME_SURROGATE,
              false,
              BasicNamedElement::isNameSurrogate,
              BasicModNamedElement::setNameSurrogate,
              0
            ),
            new BasicMetaProperty<>(
              LightPeriod.OUTDATED,
              false,
              BasicElement::isOutdated,
              BasicModElement::setOutdated,
              1
            ),
            new BasicMetaProperty<>(
              LightPeriod.START_COLUMN_NAME,
              null,
              MariaPeriod::getStartColumnName,
              MariaPeriod::setStartColumnName,
              0
            )
          };
          // META
          static BasicMetaObject<MariaPeriod> META = new BasicMetaObject<MariaPeriod>(
            ObjectKind.PERIOD,
            MariaPeriod.class,
            LightPeriod::new,
            LightPeriod::importProperties,
            _PROPERTIES,
            _REFERENCES,
            null
          );

          @NotNull
          @Override
          public BasicMetaObject<MariaPeriod> getMetaObject() {
            // Always returns the static META, the same object the constructor assertion checks.
            BasicMetaObject object = META; return object;
          }

        }
        // Auto-generated implementation for light MariaTrigger
        static final class LightTrigger extends BaseModel.LightBaseRegularElement implements MariaTrigger {

          private int myHashCode;

          /**
           * The only valid meta is this class's own META. Any other meta trips the assertion when
           * assertions are enabled.
           */
          LightTrigger(@NotNull BasicMetaObject<MariaTrigger> meta) {
            super(); assert meta == META : "Invalid meta passed"; // NON-NLS
          }

          @Nullable
          @Override
          public Table getParent() {
            // This class keeps no parent link, so it always returns null.
            return null;
          }

          @Nullable
          @Override
          public ModNamingFamily<MariaTrigger> getParentFamily() {
            return null;
          }

          @Override
          public MariaSchema getSchema() {
            return null;
          }

          /**
           * Holds the hash value computed elsewhere. It is 0 until set.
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
          public String getRealName() {return MariaGeneratedModelUtil.getRealName(this);}
          @Nullable
          @Override
          public String getNaturalName() {return MariaGeneratedModelUtil.getNaturalName(this);}
          @Override
          @NotNull
          public Iterable<? extends BasicElement> getPredecessors() {
            Iterable predecessors = MariaGeneratedModelUtil.getPredecessors(this);
            return predecessors;
          }

          // META
          static BasicMetaObject<MariaTrigger> META = new BasicMetaObject<MariaTrigger>(
            ObjectKind.TRIGGER,
            MariaTrigger.class,
            LightTrigger::new,
            LightTrigger::importProperties,
            LightTrigger._PROPERTIES,
            LightTrigger._REFERENCES,
            null
          );
          @Nullable
          @Override
          public BasicMajorObject getMajorObject() {
            // Always null in this class.
            return null;
          }

        }
      }
    }

  }
}
