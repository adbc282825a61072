package com.intellij.database.dialects.maria.model;

import com.intellij.database.Dbms;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseSchema;
import com.intellij.database.dialects.mysqlbase.model.MysqlBaseTable;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValue;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModMultiLevelObject;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicMultiLevelObject;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicTableOrView;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.Level;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MariaImplModel extends BaseModel implements MariaModel {
  public static final BasicMetaModel<MariaModel> META = new BasicMetaModel<>(Dbms.MARIA, LightRoot.META,
    MariaModel.class, MariaImplModel::new);

  /**
   * The root packs two values into _compact0: a boolean at offset 2 (mask 4) and a nullable enum
   * in the two low bits (offset 0, mask 3). The masks don't overlap, so both fit in one byte.
   */
  static final class LightRoot extends LightBaseRoot implements MariaRoot {
    private int myHashCode;

    // several property values packed into one byte
    private byte _compact0 = (byte)(
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactNullableEnum(null), 0, 3)
    );

    /**
     * The root has no reference properties.
     */
    static final BasicMetaProperty<MariaRoot, ?>[] _REFERENCES = null;

    /**
     * Child kinds a root can hold: collations, schemas and users.
     */
    static BasicMetaObject<MariaRoot> META = new BasicMetaObject<MariaRoot>(ObjectKind.ROOT, MariaRoot.class,
      LightRoot::new, LightRoot::importProperties,
      LightRoot._PROPERTIES, LightRoot._REFERENCES, new BasicMetaObject[] {
      LightCollation.META,
      LightSchema.META,
      LightUser.META
    });

    static final class LightSchema extends LightBaseRegularElement implements MariaSchema {
      private int myHashCode;

      @NotNull
      private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      private BasicReference myCollation = null;

      /**
       * The schema's only reference is its collation, read and written through the MysqlBaseSchema
       * accessors.
       */
      static final BasicMetaProperty<MariaSchema, ?>[] _REFERENCES = {
        new BasicMetaReference<>(COLLATION_REF,
          MysqlBaseSchema::getCollationRef,
          MysqlBaseSchema::setCollationRef,
          0
        )
      };

      /**
       * Child kinds a schema can hold: routines, events, tables and views.
       */
      static BasicMetaObject<MariaSchema> META = new BasicMetaObject<MariaSchema>(ObjectKind.SCHEMA, MariaSchema.class,
        LightSchema::new, LightSchema::importProperties,
        LightSchema._PROPERTIES, LightSchema._REFERENCES, new BasicMetaObject[] {
        LightRoutine.META,
        LightEvent.META,
        LightTable.META,
        LightView.META
      });

      static final class LightTable extends LightBaseRegularElement implements MariaTable {
        static final class LightCheck extends LightBaseRegularElement implements MariaCheck {
          static BasicMetaObject<MariaCheck> META = new BasicMetaObject<MariaCheck>(ObjectKind.CHECK, MariaCheck.class,
            LightCheck::new, LightCheck::importProperties,
            LightCheck._PROPERTIES, LightCheck._REFERENCES, null);

          private int myHashCode;

          /**
           * The meta argument is used only by this assertion. With assertions disabled, any meta
           * is accepted.
           */
          LightCheck(@NotNull BasicMetaObject<MariaCheck> meta) {
            super();
            assert META == meta: "Invalid meta passed";
          }

          @Override
          public MariaSchema getSchema () {
            return null;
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
          public ModNamingFamily<MariaCheck> getParentFamily() {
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
            // Only checks are ranked against each other; any other element yields 0.
            return other instanceof MariaCheck ? MariaGeneratedModelUtil.getDisplayOrder(this, ((MariaCheck)other)) : 0;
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
          public boolean isDeferrable() {
            return MariaGeneratedModelUtil.isDeferrable(this);
          }

          @Override
          public void setDeferrable(boolean deferrable) {
            MariaGeneratedModelUtil.setDeferrable(this, deferrable);
          }

          @Override
          public boolean isDisabled() {
            return MariaGeneratedModelUtil.isDisabled(this);
          }

          @Override
          public void setDisabled(boolean disabled) {
            MariaGeneratedModelUtil.setDisabled(this, disabled);
          }

          @Override
          public boolean isInitiallyDeferred() {
            return MariaGeneratedModelUtil.isInitiallyDeferred(this);
          }

          @Override
          public void setInitiallyDeferred(boolean initiallyDeferred) {
            MariaGeneratedModelUtil.setInitiallyDeferred(this, initiallyDeferred);
          }

          // boolean flags packed into one byte
          private byte _compact0 = (byte)(
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
            PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1)
          );

          /**
           * Each flag takes one bit of _compact0, with offset n paired with mask 1 << n.
           * autoCreated is offset 0, mask 1; the other flags sit at offsets 1 to 4, masks 2, 4, 8
           * and 16. All five start as false.
           */
          @Override
          public boolean isAutoCreated() {
            return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
          }

          @Override
          public void setAutoCreated(boolean autoCreated) {
            // Mutators call checkFrozen before writing, so the frozen check comes before any field
            // changes.
            checkFrozen();
            // applyCompact rewrites only the bits under mask 1 and keeps the rest. Its result is
            // an int, hence the cast back to byte.
            _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(autoCreated), 0, 1);
          }

          @NotNull
          private List<String> myColNames = MariaGeneratedModelUtil.immutable(Collections.<String>emptyList());

          @Override
          @NotNull
          public List<String> getColNames() {
            return myColNames;
          }

          @Override
          public void setColNames(@Nullable List<String> colNames) {
            checkFrozen();
            // The getter promises non-null, so every value, including null from callers, is stored
            // only after passing through immutable().
            myColNames = MariaGeneratedModelUtil.immutable(colNames);
          }

          @Override
          public void setColNames(String... colNames) {
            // Routes through the List overload so that the frozen check and immutable() apply here
            // as well.
            setColNames(Arrays.asList(colNames));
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
            // Names are always stored through deduplicate, just as the initial NO_NAME value is.
            myName = MariaGeneratedModelUtil.deduplicate(name);
          }
        }

        @Override
        @Nullable
        public MariaCollation getCollation() {
          return null;
        }

        /**
         * Built from the stored collation reference, which may be null.
         */
        @Override
        @Nullable
        public BasicReferenceInfo<? extends MariaCollation> getCollationRefInfo() {
          return BasicReferenceInfo.create(this, COLLATION_REF, getCollationRef());
        }

        private BasicReference myCollation = null;

        @Override
        @Nullable
        public BasicReference getCollationRef() {
          return myCollation;
        }

        @Override
        public void setCollationRef(@Nullable BasicReference ref) {
          myCollation = ref;
        }

        /**
         * One entry per property, in alphabetical order of key, each with its default value,
         * getter and setter. The defaults must agree with what exportProperties skips and what
         * importProperties falls back to. For example, NAME defaults to NO_NAME and every boolean
         * defaults to false.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _PROPERTIES = {
          new BasicMetaProperty<MariaTable, String>(COMMENT, null,
            BasicNamedElement::getComment,
            BasicModNamedElement::setComment,
            0
          ),
          new BasicMetaProperty<MariaTable, Level>(DETAILS_LEVEL, null,
            BasicMultiLevelObject::getDetailsLevel,
            BasicModMultiLevelObject::setDetailsLevel,
            1
          ),
          new BasicMetaProperty<MariaTable, String>(ENGINE, null,
            MysqlBaseTable::getEngine,
            MysqlBaseTable::setEngine,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(NAME, ModelConsts.NO_NAME,
            BasicNamedElement::getName,
            BasicModNamedElement::setName,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(NAME_QUOTED, false,
            BasicNamedElement::isNameQuoted,
            BasicModNamedElement::setNameQuoted,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(NAME_SCRIPTED, false,
            BasicNamedElement::isNameScripted,
            BasicModNamedElement::setNameScripted,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(NAME_SURROGATE, false,
            BasicNamedElement::isNameSurrogate,
            BasicModNamedElement::setNameSurrogate,
            0
          ),
          new BasicMetaProperty<MariaTable, List<NameValue>>(OPTIONS, Collections.<NameValue>emptyList(),
            MysqlBaseTable::getOptions,
            (obj, v) -> ((MysqlBaseTable)obj).setOptions(v),
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(OUTDATED, false,
            BasicElement::isOutdated,
            BasicModElement::setOutdated,
            1
          ),
          new BasicMetaProperty<MariaTable, String>(PARTITION_EXPRESSION, null,
            MysqlBaseTable::getPartitionExpression,
            MysqlBaseTable::setPartitionExpression,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(PARTITION_METHOD, null,
            MysqlBaseTable::getPartitionMethod,
            MysqlBaseTable::setPartitionMethod,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(SUBPARTITION_EXPRESSION, null,
            MysqlBaseTable::getSubpartitionExpression,
            MysqlBaseTable::setSubpartitionExpression,
            0
          ),
          new BasicMetaProperty<MariaTable, String>(SUBPARTITION_METHOD, null,
            MysqlBaseTable::getSubpartitionMethod,
            MysqlBaseTable::setSubpartitionMethod,
            0
          ),
          new BasicMetaProperty<MariaTable, Boolean>(SYSTEM, false,
            BasicTableOrView::isSystem,
            BasicModTableOrView::setSystem,
            1
          ),
          new BasicMetaProperty<MariaTable, Boolean>(TEMPORARY, false,
            BasicTableOrView::isTemporary,
            BasicModTableOrView::setTemporary,
            2
          )
        };

        /**
         * A table's only reference is its collation. It is exported and imported separately from
         * the _PROPERTIES values, through refImporter in exportProperties and importProperties.
         */
        static final BasicMetaProperty<MariaTable, ?>[] _REFERENCES = {
          new BasicMetaReference<>(COLLATION_REF,
            MysqlBaseTable::getCollationRef,
            MysqlBaseTable::setCollationRef,
            0
          )
        };

        @Override
        public boolean hasChildren() {
          return false;
        }

        /**
         * Writes only values that differ from their defaults. The keys here must match the ones
         * importProperties reads, letter for letter; a key spelled differently on one side drops
         * the value on the next import.
         */
        @Override
        public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
          final String comment = getComment();
          if (comment != null) consumer.accept("Comment", PropertyConverter.export(comment));
          final Level detailsLevel = getDetailsLevel();
          if (detailsLevel != null) consumer.accept("DetailsLevel", PropertyConverter.export(detailsLevel));
          final String engine = getEngine();
          if (engine != null) consumer.accept("Engine", PropertyConverter.export(engine));
          final String name = getName();
          // NO_NAME is the default name and is left out. importProperties puts NO_NAME back when
          // "Name" is absent, so the round trip keeps it.
          if (name != null && !MariaGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) consumer.accept("Name", PropertyConverter.export(name));
          final boolean nameQuoted = isNameQuoted();
          if (nameQuoted) consumer.accept("NameQuoted", PropertyConverter.export(nameQuoted));
          final boolean nameScripted = isNameScripted();
          if (nameScripted) consumer.accept("NameScripted", PropertyConverter.export(nameScripted));
          final boolean nameSurrogate = isNameSurrogate();
          if (nameSurrogate) consumer.accept("NameSurrogate", PropertyConverter.export(nameSurrogate));
          final List<NameValue> options = getOptions();
          // An empty options list is left out, and import restores an empty list when "Options" is
          // absent.
          if (!options.isEmpty()) consumer.accept("Options", PropertyConverter.exportListOfNameValue(options));
          final boolean outdated = isOutdated();
          if (outdated) consumer.accept("Outdated", PropertyConverter.export(outdated));
          final String partitionExpression = getPartitionExpression();
          if (partitionExpression != null) consumer.accept("PartitionExpression", PropertyConverter.export(partitionExpression));
          final String partitionMethod = getPartitionMethod();
          if (partitionMethod != null) consumer.accept("PartitionMethod", PropertyConverter.export(partitionMethod));
          final String subpartitionExpression = getSubpartitionExpression();
          if (subpartitionExpression != null) consumer.accept("SubpartitionExpression", PropertyConverter.export(subpartitionExpression));
          final String subpartitionMethod = getSubpartitionMethod();
          if (subpartitionMethod != null) consumer.accept("SubpartitionMethod", PropertyConverter.export(subpartitionMethod));
          final boolean system = isSystem();
          if (system) consumer.accept("System", PropertyConverter.export(system));
          // The collation reference goes through refImporter rather than a plain key.
          // importProperties reads it back the same way, as its last step.
          MariaGeneratedModelUtil.refImporter().exportReference(getCollationRef(), COLLATION_REF, consumer);
        }

        /**
         * Delegates to the static form, which takes any MariaTable. That lets the static form also
         * be handed to a meta object, as LightRoot and LightSchema do with their own
         * importProperties.
         */
        @Override
        public void importProperties(@NotNull NameValueGetter<String> $properties) {
          importProperties(this, $properties);
        }

        /**
         * Reads every key first, then calls every setter, even for keys that are absent. A missing
         * key therefore resets its property to the default (null, false, NO_NAME or an empty list)
         * instead of keeping the previous value. These fallbacks must stay equal to the defaults
         * in _PROPERTIES and to what exportProperties leaves out.
         */
        static void importProperties(@NotNull MariaTable $obj, @NotNull NameValueGetter<String> $properties) {
          final String comment = $properties.get("Comment");
          final String detailsLevel = $properties.get("DetailsLevel");
          final String engine = $properties.get("Engine");
          final String name = $properties.get("Name");
          final String nameQuoted = $properties.get("NameQuoted");
          final String nameScripted = $properties.get("NameScripted");
          final String nameSurrogate = $properties.get("NameSurrogate");
          final String options = $properties.get("Options");
          final String outdated = $properties.get("Outdated");
          final String partitionExpression = $properties.get("PartitionExpression");
          final String partitionMethod = $properties.get("PartitionMethod");
          final String subpartitionExpression = $properties.get("SubpartitionExpression");
          final String subpartitionMethod = $properties.get("SubpartitionMethod");
          final String system = $properties.get("System");
          $obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
          $obj.setDetailsLevel(detailsLevel != null ? PropertyConverter.importLevel(detailsLevel) : null);
          $obj.setEngine(engine != null ? PropertyConverter.importString(engine) : null);
          $obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
          $obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
          $obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
          $obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
          $obj.setOptions(options != null ? PropertyConverter.importListOfNameValue(options) : Collections.<NameValue>emptyList());
          $obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
          $obj.setPartitionExpression(partitionExpression != null ? PropertyConverter.importString(partitionExpression) : null);
          $obj.setPartitionMethod(partitionMethod != null ? PropertyConverter.importString(partitionMethod) : null);
          $obj.setSubpartitionExpression(subpartitionExpression != null ? PropertyConverter.importString(subpartitionExpression) : null);
          $obj.setSubpartitionMethod(subpartitionMethod != null ? PropertyConverter.importString(subpartitionMethod) : null);
          $obj.setSystem(system != null ? PropertyConverter.importBoolean(system) : false);
          // Runs after all plain properties and uses the element's own meta object together with
          // COLLATION_REF.
          $obj.setCollationRef(MariaGeneratedModelUtil.refImporter().importReference($obj.getMetaObject(), COLLATION_REF, $properties));
        }

        private int myHashCode;

        @NotNull
        private String myName = MariaGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        @NotNull
        private List<NameValue> myOptions = MariaGeneratedModelUtil.immutable(Collections.<NameValue>emptyList());

        @Nullable
        private String myPartitionMethod = null;

        @Nullable
        private String mySubpartitionMethod = null;

        @Nullable
        private String myPartitionExpression = null;

        @Nullable
        private String mySubpartitionExpression = null;

        @Override
        public void setOptions(@Nullable List<NameValue> options) {
          checkFrozen();
          myOptions = MariaGeneratedModelUtil.immutable(options);
        }

        @Override
        public void setOptions(NameValue... options) {
          setOptions(Arrays.asList(options));
        }

        @Override
        @Nullable
        public String getPartitionMethod() {
          return myPartitionMethod;
        }

        @Override
        public void setPartitionMethod(@Nullable String partitionMethod) {
          checkFrozen();
          // Null stays null; non-null values pass through deduplicateNullable, like the other
          // partition strings.
          myPartitionMethod = MariaGeneratedModelUtil.deduplicateNullable(partitionMethod);
        }

        @Override
        @Nullable
        public String getSubpartitionMethod() {
          return mySubpartitionMethod;
        }

        @Override
        public void setSubpartitionMethod(@Nullable String subpartitionMethod) {
          checkFrozen();
          mySubpartitionMethod = MariaGeneratedModelUtil.deduplicateNullable(subpartitionMethod);
        }

        @Override
        @Nullable
        public String getPartitionExpression() {
          return myPartitionExpression;
        }

        @Override
        public void setPartitionExpression(@Nullable String partitionExpression) {
          checkFrozen();
          myPartitionExpression = MariaGeneratedModelUtil.deduplicateNullable(partitionExpression);
        }

        @Override
        @Nullable
        public String getSubpartitionExpression() {
          return mySubpartitionExpression;
        }

        @Override
        public void setSubpartitionExpression(@Nullable String subpartitionExpression) {
          checkFrozen();
          mySubpartitionExpression = MariaGeneratedModelUtil.deduplicateNullable(subpartitionExpression);
        }

        @Override
        public boolean isSystem() {
          // System is bit 2 (mask 4) of _compact0. It starts false, matching the SYSTEM default in
          // _PROPERTIES.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
        }

        @Override
        public void setSystem(boolean system) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(system), 2, 4);
        }

        @Override
        public boolean isOutdated() {
          // Outdated is bit 3 (mask 8), next to system. The two masks must not overlap, or writing
          // one flag would overwrite the other.
          return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
        }

        @Override
        public void setOutdated(boolean outdated) {
          checkFrozen();
          _compact0 = (byte)PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
        }
      }
    }
  }
}
