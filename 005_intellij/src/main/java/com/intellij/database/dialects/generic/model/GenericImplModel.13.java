package com.intellij.database.dialects.generic.model;

import com.intellij.database.Dbms;
import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicMajorObject;
import com.intellij.database.model.basic.BasicModColumniation;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIndex;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaModel;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.PropertyConverter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A model for the generic dialect, built from nested light element classes: root, then database,
 * schema and table, with indices and keys under each table.
 */
final class GenericImplModel extends BaseModel implements GenericModel {
  /**
   * Generated elements meta model
   */
  public static final BasicMetaModel<GenericModel> META = new BasicMetaModel<>(Dbms.UNKNOWN, LightRoot.META, GenericModel.class, GenericImplModel::new);

  /**
   * The root kind. Its META names databases as its only child kind.
   */
  static final class LightRoot extends BaseModel.LightBaseRoot implements GenericRoot {
    private int myHashCode;

    /**
     * Generated references collection
     */
    static final BasicMetaProperty<GenericRoot, ?>[] _REFERENCES = null;

    /**
     * Generated object meta model
     */
    static BasicMetaObject<GenericRoot> META = new BasicMetaObject<>(ObjectKind.ROOT, GenericRoot.class,
      LightRoot::new, LightRoot::importProperties, LightRoot._PROPERTIES, LightRoot._REFERENCES,
      new BasicMetaObject[]{LightDatabase.META});

    /**
     * A database element. Its META names schemas as its only child kind.
     */
    static final class LightDatabase extends BaseModel.LightBaseRegularElement implements GenericDatabase {
      private int myHashCode;

      @Nullable private String myComment = null;

      @NotNull private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

      /**
       * Generated references collection
       */
      static final BasicMetaProperty<GenericDatabase, ?>[] _REFERENCES = null;

      /**
       * Generated object meta model
       */
      static BasicMetaObject<GenericDatabase> META = new BasicMetaObject<>(ObjectKind.DATABASE,
        GenericDatabase.class, LightDatabase::new, LightDatabase::importProperties,
        LightDatabase._PROPERTIES, LightDatabase._REFERENCES, new BasicMetaObject[]{LightSchema.META});

      /**
       * A schema element that holds tables.
       */
      static final class LightSchema extends BaseModel.LightBaseRegularElement implements GenericSchema {
        private int myHashCode;

        @Nullable private String myComment = null;

        @NotNull private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

        /**
         * Generated references collection
         */
        static final BasicMetaProperty<GenericSchema, ?>[] _REFERENCES = null;

        /**
         * A table element that holds indices and keys.
         */
        static final class LightTable extends BaseModel.LightBaseRegularElement implements GenericTable {
          private int myHashCode;

          @Nullable private String myComment = null;

          @NotNull private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

          /**
           * Generated references collection
           */
          static final BasicMetaProperty<GenericTable, ?>[] _REFERENCES = null;

          /**
           * An index element whose property defaults and import defaults are kept in step with
           * each other.
           */
          static final class LightIndex extends BaseModel.LightBaseRegularElement implements GenericIndex {

            /**
             * Every key that is missing gets the same default that _PROPERTIES declares for that
             * property. An empty list, null, NO_NAME and false match the defaults that export
             * leaves out, so a round trip restores values that were never written. Clustering,
             * Condition and FunctionBased are not read from here.
             */
            static void importProperties(@NotNull GenericIndex _obj, @NotNull NameValueGetter<String> _properties) {
              String colNames = _properties.get("ColNames");
              String comment = _properties.get("Comment");
              String name = _properties.get("Name");
              String nameQuoted = _properties.get("NameQuoted");
              String nameScripted = _properties.get("NameScripted");
              String nameSurrogate = _properties.get("NameSurrogate");
              String outdated = _properties.get("Outdated");
              String reverseColNames = _properties.get("ReverseColNames");
              String unique = _properties.get("Unique");

              // Each value is parsed only when it is present, so no converter ever receives null.
              _obj.setColNames(colNames != null ? PropertyConverter.importListOfString(colNames) : Collections.emptyList());
              _obj.setComment(comment != null ? PropertyConverter.importString(comment) : null);
              _obj.setName(name != null ? PropertyConverter.importString(name) : ModelConsts.NO_NAME);
              _obj.setNameQuoted(nameQuoted != null ? PropertyConverter.importBoolean(nameQuoted) : false);
              _obj.setNameScripted(nameScripted != null ? PropertyConverter.importBoolean(nameScripted) : false);
              _obj.setNameSurrogate(nameSurrogate != null ? PropertyConverter.importBoolean(nameSurrogate) : false);
              _obj.setOutdated(outdated != null ? PropertyConverter.importBoolean(outdated) : false);
              _obj.setReverseColNames(reverseColNames != null ? PropertyConverter.importSetOfString(reverseColNames) : Collections.emptySet());
              _obj.setUnique(unique != null ? PropertyConverter.importBoolean(unique) : false);
            }

            /**
             * Generated collection of properties
             */
            static final BasicMetaProperty<GenericIndex, ?>[] _PROPERTIES = {
              new BasicMetaProperty<>(LightIndex.CLUSTERING, false, BasicIndex::isClustering, BasicModIndex::setClustering, 2),
              new BasicMetaProperty<>(LightIndex.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames,
                (element, value) -> ((BasicModColumniation) element).setColNames((List) value), 0),
              new BasicMetaProperty<>(LightIndex.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 0),
              new BasicMetaProperty<>(LightIndex.CONDITION, null, BasicIndex::getCondition, BasicModIndex::setCondition, 2),
              new BasicMetaProperty<>(LightIndex.FUNCTION_BASED, false, BasicIndex::isFunctionBased, BasicModIndex::setFunctionBased, 2),
              new BasicMetaProperty<>(LightIndex.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
              new BasicMetaProperty<>(LightIndex.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
              new BasicMetaProperty<>(LightIndex.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
              new BasicMetaProperty<>(LightIndex.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
              new BasicMetaProperty<>(LightIndex.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
              new BasicMetaProperty<>(LightIndex.REVERSE_COL_NAMES, Collections.emptySet(), BasicIndex::getReverseColNames, BasicModIndex::setReverseColNames, 0),
              new BasicMetaProperty<>(LightIndex.UNIQUE, false, BasicIndex::isUnique, BasicModIndex::setUnique, 0)};

            /**
             * Generated references collection
             */
            static final BasicMetaProperty<GenericIndex, ?>[] _REFERENCES = null;

            /**
             * Generated object meta model
             */
            static BasicMetaObject<GenericIndex> META = new BasicMetaObject<>(ObjectKind.INDEX,
              GenericIndex.class, LightIndex::new, LightIndex::importProperties,
              LightIndex._PROPERTIES, LightIndex._REFERENCES, null);

            @Override
            @NotNull
            public BasicMetaObject<GenericIndex> getMetaObject() {
              // Every index shares the one static META, so identity comparisons against META hold.
              return META;
            }
          }

          /**
           * A key element whose boolean flags are packed into a single byte, _compact0, instead of
           * separate fields.
           */
          static final class LightKey extends BaseModel.LightBaseRegularElement implements GenericKey {
            /**
             * Generated object meta model
             */
            static BasicMetaObject<GenericKey> META = new BasicMetaObject<>(ObjectKind.KEY,
              GenericKey.class, LightKey::new, LightKey::importProperties, LightKey._PROPERTIES,
              LightKey._REFERENCES, null);

            private int myHashCode;

            /**
             * Generated constructor
             */
            LightKey(@NotNull BasicMetaObject<GenericKey> meta) {
              // The check runs only when assertions are enabled. Without them, a mismatched meta
              // is accepted without complaint.
              assert META == meta : "Invalid meta passed";
            }

            /**
             * A key built here reports no parent, major object, parent family or schema. Callers
             * must handle null from each of these.
             */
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
            public ModNamingFamily<GenericKey> getParentFamily() {
              return null;
            }

            @Override
            public GenericSchema getSchema() {
              return null;
            }

            /**
             * The hash code is stored, not recomputed; getStoredHashCode returns whatever value
             * was last set here.
             */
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
              return GenericGeneratedModelUtil.getRealName(this);
            }

            @Override
            @Nullable
            public String getNaturalName() {
              return GenericGeneratedModelUtil.getNaturalName(this);
            }

            @Override
            @NotNull
            public Iterable<? extends BasicElement> getPredecessors() {
              return GenericGeneratedModelUtil.getPredecessors(this);
            }

            @Override
            @NotNull
            public boolean isElementSurrogate() {
              return GenericGeneratedModelUtil.isElementSurrogate(this);
            }

            @Override
            @NotNull
            public int getDisplayOrder(@NotNull BasicElement other) {
              // Elements that are not keys sort as equal to this key, rather than raising a
              // ClassCastException.
              if (!(other instanceof GenericKey)) {
                return 0;
              }
              // Only key-to-key comparisons are passed to the shared ordering.
              return GenericGeneratedModelUtil.getDisplayOrder(this, (GenericKey) other);
            }

            @Override
            @NotNull
            public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
              return GenericGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
            }

            @Override
            @NotNull
            public String getDisplayName() {
              return GenericGeneratedModelUtil.getDisplayName(this);
            }

            @Override
            public boolean isDisabled() {
              return GenericGeneratedModelUtil.isDisabled(this);
            }

            @Override
            public void setDisabled(boolean disabled) {
              GenericGeneratedModelUtil.setDisabled(this, disabled);
            }

            /**
             * The interface name isAutoCreated maps onto the util's getAutoCreated.
             */
            @Override
            public boolean isAutoCreated() {
              return GenericGeneratedModelUtil.getAutoCreated(this);
            }

            // Packed boolean flags: bit 0 primary, 1 initially deferred, 2 deferrable, 3 outdated,
            // 4 name quoted, 5 name scripted, 6 name surrogate
            private byte _compact0 = (byte) (PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 6, 64)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 5, 32)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 4, 16)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2)
              | PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

            @NotNull private List<String> myColNames = GenericGeneratedModelUtil.immutable(Collections.emptyList());

            @Override
            @NotNull
            public List<String> getColNames() {
              return myColNames;
            }

            @Override
            public void setColNames(@Nullable List<String> colNames) {
              // checkFrozen runs before the assignment in every setter here, so the freeze check
              // comes before any field changes. The setters that write _compact0 follow the same
              // order.
              checkFrozen();
              // The list is stored through immutable(...), so getColNames can return the field
              // directly.
              myColNames = GenericGeneratedModelUtil.immutable(colNames);
            }

            /**
             * Arrays.asList wraps the array without copying it. A null array passed directly
             * throws NullPointerException before setColNames(List) is reached.
             */
            @Override
            public void setColNames(String... colNames) {
              setColNames(Arrays.asList(colNames));
            }

            @Nullable private String myComment = null;

            @Override
            @Nullable
            public String getComment() {
              return myComment;
            }

            @Override
            public void setComment(@Nullable String comment) {
              checkFrozen();
              // A null comment stays null; any other value is stored through deduplicateNullable.
              myComment = GenericGeneratedModelUtil.deduplicateNullable(comment);
            }

            @Override
            public boolean isDeferrable() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 2, 4));
            }

            @Override
            public void setDeferrable(boolean deferrable) {
              checkFrozen();
              // The shift and mask pairs are always (n, 1 << n): deferrable uses (2, 4), and
              // isDeferrable must read with the same pair. Reusing another flag's pair would make
              // two properties share one bit.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(deferrable), 2, 4);
            }

            @Override
            public boolean isInitiallyDeferred() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 1, 2));
            }

            @Override
            public void setInitiallyDeferred(boolean initiallyDeferred) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(initiallyDeferred), 1, 2);
            }

            @NotNull private String myName = GenericGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

            @Override
            @NotNull
            public String getName() {
              return myName;
            }

            @Override
            public void setName(@NotNull String name) {
              checkFrozen();
              // The name is stored through deduplicate, as the initial NO_NAME value is. export
              // compares against NO_NAME to decide whether to emit the name at all.
              myName = GenericGeneratedModelUtil.deduplicate(name);
            }

            @Override
            public boolean isNameQuoted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 4, 16));
            }

            @Override
            public void setNameQuoted(boolean nameQuoted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameQuoted), 4, 16);
            }

            @Override
            public boolean isNameScripted() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 5, 32));
            }

            @Override
            public void setNameScripted(boolean nameScripted) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameScripted), 5, 32);
            }

            @Override
            public boolean isNameSurrogate() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 6, 64));
            }

            @Override
            public void setNameSurrogate(boolean nameSurrogate) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(nameSurrogate), 6, 64);
            }

            @Override
            public boolean isOutdated() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 3, 8));
            }

            @Override
            public void setOutdated(boolean outdated) {
              checkFrozen();
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(outdated), 3, 8);
            }

            @Override
            public boolean isPrimary() {
              return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(_compact0, 0, 1));
            }

            @Override
            public void setPrimary(boolean primary) {
              checkFrozen();
              // The cast to byte holds because the widest mask in use is 64. A flag at bit 7 (mask
              // 128) would make the byte negative, and any flag beyond bit 7 would be cut off by
              // the cast. For example, primary plus outdated packs to 1 | 8 = 9.
              _compact0 = (byte) PropertyConverter.applyCompact(_compact0, PropertyConverter.compactBoolean(primary), 0, 1);
            }

            @Override
            @Nullable
            public BasicModIndex getUnderlyingIndex() {
              // No resolved index object is kept on this element; only the reference from
              // getUnderlyingIndexRef is available.
              return null;
            }

            @Override
            @Nullable
            public BasicReferenceInfo<? extends BasicModIndex> getUnderlyingIndexRefInfo() {
              // The reference info is built from getUnderlyingIndexRef() on every call, while
              // getUnderlyingIndex() always returns null here.
              return BasicReferenceInfo.create(this, UNDERLYING_INDEX_REF, getUnderlyingIndexRef());
            }

            @Override
            @Nullable
            public BasicReference getUnderlyingIndexRef() {
              return GenericGeneratedModelUtil.getUnderlyingIndexRef(this);
            }

            @Override
            public void setUnderlyingIndexRef(@Nullable BasicReference ref) {
              GenericGeneratedModelUtil.setUnderlyingIndexRef(this, ref);
            }

            /**
             * Keys are leaves: their META declares no child kinds, so this always reports no
             * children.
             */
            @Override
            public boolean hasChildren() {
              return false;
            }

            /**
             * Only values that differ from their defaults are written. False flags, an empty
             * column list, a null comment and a name equal to ModelConsts.NO_NAME are all left
             * out, so a reader must supply those same defaults for any key that is absent.
             */
            @Override
            public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
              List<String> colNames = getColNames();
              if (!colNames.isEmpty()) {
                consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
              }
              String comment = getComment();
              if (comment != null) {
                consumer.accept("Comment", PropertyConverter.export(comment));
              }
              boolean deferrable = isDeferrable();
              if (deferrable) {
                consumer.accept("Deferrable", PropertyConverter.export(deferrable));
              }
              boolean initiallyDeferred = isInitiallyDeferred();
              if (initiallyDeferred) {
                consumer.accept("InitiallyDeferred", PropertyConverter.export(initiallyDeferred));
              }
              String name = getName();
              // The NO_NAME comparison uses GenericGeneratedModelUtil.eq rather than ==. The
              // default name is stored through deduplicate, so this test is the one that decides
              // whether a default name is left out of the export.
              if (name != null && !GenericGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
              boolean primary = isPrimary();
              if (primary) {
                consumer.accept("Primary", PropertyConverter.export(primary));
              }
            }

            @Override
            public void importProperties(@NotNull NameValueGetter<String> _properties) {
              importProperties(this, _properties);
            }
          }
        }
      }
    }
  }
}
