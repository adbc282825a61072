/*
 * Defines five lightweight virtual model elements: a foreign key, a column, and three view kinds
 * bound under a schema, a database and a multi-database root. Each element class keeps some
 * properties in its own fields and reads and writes the rest through VmGeneratedModelUtil. Each
 * class also builds a static META descriptor from its constructor reference, a static importer,
 * and arrays of property and reference descriptors; ROOTS then binds those descriptors under Basic
 * parent classes. Properties travel as string name/value pairs: exportProperties writes only
 * values that differ from their defaults, and importProperties reads every key and falls back to
 * those same defaults, so an export followed by an import restores the stored state.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.BaseModel;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.database.model.properties.CascadeRule;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.database.model.properties.references.BasicRefImporter;
import com.intellij.database.types.DasType;
import com.intellij.database.view.structure.DvFamilyId;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract subclass of BaseModel whose only constructor is private, so no code outside this class
 * can create or extend it. None of the nested element classes extend it either. In the shown code
 * it only holds ROOTS, the static reference binding and the five element classes.
 */
abstract class VmImplModel extends BaseModel {
  /**
   * Registers each element kind as a virtual root under a Basic parent class: foreign keys and
   * columns under BasicTableOrView, schema views under BasicSchema, database views under
   * BasicDatabase, and root views under BasicMultiDatabaseRoot. META is a non-final static field,
   * so reading it here triggers initialization of each nested class, and every descriptor is built
   * before this array is filled.
   */
  static final BasicMetaObject<?>[] ROOTS = new BasicMetaObject[] {
    BasicMetaObject.bindVirtualRoot(LightForeignKey.META, BasicTableOrView.class),
    BasicMetaObject.bindVirtualRoot(LightColumn.META, BasicTableOrView.class),
    BasicMetaObject.bindVirtualRoot(LightSchemaView.META, BasicSchema.class),
    BasicMetaObject.bindVirtualRoot(LightDatabaseView.META, BasicDatabase.class),
    BasicMetaObject.bindVirtualRoot(LightRootView.META, BasicMultiDatabaseRoot.class)
  };

  static {
    // Static initializers run in textual order, so this block runs after ROOTS and therefore after
    // LightForeignKey.META exists. It binds the foreign key's key reference to its table
    // reference, passing false. Both keys are the two listed in LightForeignKey._REFERENCES, and
    // getReference looks them up on that descriptor.
    VmGeneratedModelUtil.bind(LightForeignKey.META.getReference(VmForeignKey.REF_KEY_REF), false, LightForeignKey.META.getReference(VmForeignKey.REF_TABLE_REF));
    // Binds the table reference to BasicRoot, also with false, so both references declared for the
    // foreign key descriptor have been passed to bind by the time class initialization finishes.
    VmGeneratedModelUtil.bind(LightForeignKey.META.getReference(VmForeignKey.REF_TABLE_REF), false, BasicRoot.class);
  }

  /**
   * Hands the text storage straight to BaseModel. Because the constructor is private, only code
   * nested in this class could call it.
   */
  private VmImplModel(@NotNull ModelTextStorage textStorage) {super(textStorage);}

  /**
   * Virtual foreign key element. Its own fields hold the column lists, the name, four flags and
   * the referenced-table reference. The comment, deferrability, disabled and initially-deferred
   * state, the cascade rules and the referenced key are read and written through
   * VmGeneratedModelUtil. It has no children and returns null for its parent, major object, family
   * and schema.
   */
  static final class LightForeignKey extends LightBaseRegularElement implements VmForeignKey {
    /**
     * Descriptor given at construction and returned by getMetaObject. It can be a different
     * instance from META, provided it describes the same API class; the constructor assertion
     * checks this.
     */
    private final BasicMetaObject<VmForeignKey> myMeta;
    /**
     * Starts at 0 and changes only through setStoredHashCode; nothing in this class computes it.
     */
    private int myHashCode;

    LightForeignKey(@NotNull BasicMetaObject<VmForeignKey> meta) {
      // Compares the API classes by identity, so a descriptor for another element kind is
      // rejected. Java checks this only when assertions are enabled, for example with -ea.
      assert meta.apiClass == META.apiClass : "Invalid meta passed";
      myMeta = meta;
    }

    /**
     * Protected hook that receives an already computed hash; the value is kept unchanged for
     * getStoredHashCode to return.
     */
    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    /**
     * Starts as the immutable form of an empty list. This matches the COL_NAMES default in
     * _PROPERTIES and the fallback used by importProperties, so a new element exports no ColNames
     * entry.
     */
    @NotNull
    private List<String> myColNames = VmGeneratedModelUtil.immutable(Collections.<String>emptyList());

    @NotNull
    @Override
    public List<String> getColNames() {
      // Returns the stored list itself, so the only way to change it is through setColNames.
      return myColNames;
    }

    @Override
    public void setColNames(@Nullable List<String> value) {
      // checkFrozen runs before the assignment, so a frozen element is checked before its state is
      // touched. The list is passed through VmGeneratedModelUtil.immutable before it is stored.
      checkFrozen();
      myColNames = VmGeneratedModelUtil.immutable(value);
    }

    @Override
    public void setColNames(String... value) {
      // The varargs form wraps the array with Arrays.asList and calls the List setter, so the
      // frozen check and the immutable wrapping happen once. Calling setColNames() with no
      // arguments stores an empty list, which export then omits.
      setColNames(Arrays.asList(value));
    }

    /**
     * Starts as the deduplicated NO_NAME placeholder. exportProperties treats that value as the
     * default and writes no Name entry for it.
     */
    @NotNull
    private String myName = VmGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String value) {
      checkFrozen();
      // Every new name goes through deduplicate, the same treatment the placeholder gets at
      // initialization.
      myName = VmGeneratedModelUtil.deduplicate(value);
    }

    // outdated, nameQuoted, nameScripted and nameSurrogate packed into one byte
    private byte flags = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

    /**
     * All four flags start false because the initializer ORs together four prepared false values.
     * Each flag has its own fixed argument pair: (0,1) outdated, (1,2) nameQuoted, (2,4)
     * nameScripted, (3,8) nameSurrogate. A getter must use the same pair as its setter, or it
     * would read a different flag.
     */
    @Override
    public boolean isNameQuoted() {
      // Extracts slot (1,2) from the packed byte and turns it back into a boolean.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean value) {
      checkFrozen();
      // applyCompact merges the new value into the current byte at slot (1,2), and the int result
      // is cast back to byte. The frozen check comes first so that a frozen element's byte is not
      // rewritten.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 1, 2);
    }

    @Override
    public boolean isNameScripted() {
      // Reads slot (2,4), the same slot that setNameScripted writes.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 2, 4));
    }

    @Override
    public void setNameScripted(boolean value) {
      checkFrozen();
      // Same pattern as setNameQuoted, using slot (2,4).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 2, 4);
    }

    @Override
    public boolean isNameSurrogate() {
      // Reads slot (3,8), the highest of the four slots used by the initializer.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean value) {
      checkFrozen();
      // Writes slot (3,8); the pair must stay identical to the one in isNameSurrogate and in the
      // flags initializer.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 3, 8);
    }

    @Override
    public boolean isOutdated() {
      // Outdated uses slot (0,1). Like the other flags, it is exported only when true.
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 0, 1));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      // Writes slot (0,1) after the frozen check; the other three flags are carried over from the
      // current byte.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 0, 1);
    }

    /**
     * Referenced column names. They have the same empty immutable default, frozen check and
     * export/import handling as colNames, but are stored, exported and imported under their own
     * key, RefColNames.
     */
    @NotNull
    private List<String> myRefColNames = VmGeneratedModelUtil.immutable(Collections.<String>emptyList());

    @NotNull
    @Override
    public List<String> getRefColNames() {
      return myRefColNames;
    }

    @Override
    public void setRefColNames(@Nullable List<String> value) {
      checkFrozen();
      myRefColNames = VmGeneratedModelUtil.immutable(value);
    }

    @Override
    public void setRefColNames(String... value) {
      // Varargs form that goes through the List setter, as setColNames(String...) does.
      setRefColNames(Arrays.asList(value));
    }

    /**
     * Reference to the target table, null until set. It is the only reference kept in a field of
     * this class; the key reference is read and written through VmGeneratedModelUtil.
     */
    private BasicReference myRefTable = null;

    @Nullable
    @Override
    public BasicReference getRefTableRef() {
      return myRefTable;
    }

    @Override
    public void setRefTableRef(@Nullable BasicReference ref) {
      // Stores the given reference unchanged, null included. importProperties sets it from
      // whatever the reference importer returns.
      myRefTable = ref;
    }

    @Override
    public boolean hasChildren() {
      // Virtual foreign keys report no child elements.
      return false;
    }

    /**
     * Writes each stored property under its string key only when it differs from its default, in
     * this order: ColNames, Name, the four flags, RefColNames, then the table reference. For
     * example, with colNames [a, b], the placeholder name and only nameQuoted set, the consumer
     * receives ColNames and NameQuoted and nothing else. Properties read through
     * VmGeneratedModelUtil, such as the comment or the cascade rules, are not written here.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      List<String> colNames = getColNames();
      if (!colNames.isEmpty()) {
        consumer.accept("ColNames", PropertyConverter.exportListOfString(colNames));
      }
      String name = getName();
      // eq compares the name with NO_NAME, so an unnamed element produces no Name entry and import
      // later restores the placeholder.
      if (name != null && !VmGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
        consumer.accept("Name", PropertyConverter.export(name));
      }
      boolean nameQuoted = isNameQuoted();
      // Booleans are exported only when true, because false is the value import restores when the
      // key is absent.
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
      List<String> refColNames = getRefColNames();
      // An empty list is the default, so it is omitted, exactly as for ColNames.
      if (!refColNames.isEmpty()) {
        consumer.accept("RefColNames", PropertyConverter.exportListOfString(refColNames));
      }
      BasicReference refTable = getRefTableRef();
      VmGeneratedModelUtil.refImporter();
      // Only REF_TABLE_REF is written by this method. exportReference receives the table
      // reference, which may be null, together with the same key that importProperties passes to
      // importReference.
      BasicRefImporter.exportReference(refTable, REF_TABLE_REF, consumer);
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Delegates to the static importer, which META also uses, so importing through an instance
      // and through the descriptor behave the same.
      importProperties(this, _properties);
    }

    /**
     * Reads all seven string keys first, then sets each stored property through the interface
     * setters, using the default when a key is absent: an empty list, NO_NAME or false. Every
     * stored property is assigned, so importing into an existing element resets anything missing
     * from the input instead of keeping it. For example, input holding only Name=x leaves both
     * lists empty and all four flags false.
     */
    static void importProperties(@NotNull VmForeignKey _obj, @NotNull NameValueGetter<String> _properties) {
      String _value0 = _properties.get("ColNames");
      String _value1 = _properties.get("Name");
      String _value2 = _properties.get("NameQuoted");
      String _value3 = _properties.get("NameScripted");
      String _value4 = _properties.get("NameSurrogate");
      String _value5 = _properties.get("Outdated");
      String _value6 = _properties.get("RefColNames");

      // Setters run in key order. Each one reaches checkFrozen, so on a frozen element the first
      // check happens at setColNames, before any other value is applied.
      _obj.setColNames(_value0 != null ? PropertyConverter.importListOfString(_value0) : Collections.<String>emptyList());
      _obj.setName(_value1 != null ? PropertyConverter.importString(_value1) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(_value2 != null ? PropertyConverter.importBoolean(_value2) : false);
      _obj.setNameScripted(_value3 != null ? PropertyConverter.importBoolean(_value3) : false);
      _obj.setNameSurrogate(_value4 != null ? PropertyConverter.importBoolean(_value4) : false);
      _obj.setOutdated(_value5 != null ? PropertyConverter.importBoolean(_value5) : false);
      _obj.setRefColNames(_value6 != null ? PropertyConverter.importListOfString(_value6) : Collections.<String>emptyList());
      // The table reference is set last, from the importer returned by
      // VmGeneratedModelUtil.refImporter(), which reads REF_TABLE_REF from the same property
      // source and is given this element's meta.
      _obj.setRefTableRef(VmGeneratedModelUtil.refImporter().importReference(_obj.getMetaObject(), REF_TABLE_REF, _properties));
    }

    /**
     * Descriptors for every foreign-key property, listed alphabetically by key, each with a
     * default, a getter and a setter. The defaults here match the field initializers and the
     * import fallbacks (an empty list, NO_NAME, false, no_action, null), and all three must change
     * together. The two list setters are lambdas that cast the element and use a raw List because
     * the value type is a wildcard.
     */
    static final BasicMetaProperty<VmForeignKey, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(LightForeignKey.COL_NAMES, Collections.emptyList(), BasicColumniation::getColNames, (element, value) -> ((BasicModColumniation)element).setColNames((List)value), 0),
      new BasicMetaProperty<>(LightForeignKey.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(LightForeignKey.DEFERRABLE, false, BasicConstraint::isDeferrable, BasicModConstraint::setDeferrable, 2),
      new BasicMetaProperty<>(LightForeignKey.DISABLED, false, BasicToggleable::isDisabled, BasicModToggleable::setDisabled, 2),
      new BasicMetaProperty<>(LightForeignKey.INITIALLY_DEFERRED, false, BasicConstraint::isInitiallyDeferred, BasicModConstraint::setInitiallyDeferred, 2),
      new BasicMetaProperty<>(LightForeignKey.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(LightForeignKey.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(LightForeignKey.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(LightForeignKey.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(LightForeignKey.ON_DELETE, CascadeRule.no_action, BasicForeignKey::getOnDelete, BasicModForeignKey::setOnDelete, 2),
      new BasicMetaProperty<>(LightForeignKey.ON_UPDATE, CascadeRule.no_action, BasicForeignKey::getOnUpdate, BasicModForeignKey::setOnUpdate, 2),
      new BasicMetaProperty<>(LightForeignKey.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightForeignKey.REF_COL_NAMES, Collections.emptyList(), BasicForeignKey::getRefColNames, (element, value) -> ((BasicModForeignKey)element).setRefColNames((List)value), 0),
    };
    /**
     * The two foreign-key references that the static block binds, each given as a getter and
     * setter pair on the Basic interfaces.
     */
    static final BasicMetaProperty<VmForeignKey, ?>[] _REFERENCES = new BasicMetaProperty[]{
      new BasicMetaReference<>(LightForeignKey.REF_KEY_REF, BasicForeignKey::getRefKeyRef, BasicModForeignKey::setRefKeyRef, 3),
      new BasicMetaReference<>(LightForeignKey.REF_TABLE_REF, BasicForeignKey::getRefTableRef, BasicModForeignKey::setRefTableRef, 0),
    };
    /**
     * Links the fake kind of DvFamilyId.VIRTUAL_FOREIGN_KEY with VmForeignKey, the constructor
     * reference as factory, the static importer and both descriptor arrays. The last argument is
     * null here, whereas the three view descriptors pass an empty array.
     */
    static BasicMetaObject<VmForeignKey> META = new BasicMetaObject<VmForeignKey>(DvFamilyId.VIRTUAL_FOREIGN_KEY.getFakeKind(), VmForeignKey.class, LightForeignKey::new, LightForeignKey::importProperties, _PROPERTIES, _REFERENCES, null);

    @NotNull
    @Override
    public BasicMetaObject<VmForeignKey> getMetaObject() {
      // Returns the descriptor given at construction, not META.
      return myMeta;
    }

    @Nullable
    @Override
    public String getRealName() {
      // The real name is produced by VmGeneratedModelUtil, as are the natural name, predecessors,
      // surrogate status, identity and display name below.
      return VmGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VmGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VmGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VmGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // An element of any other kind gets 0. Only two foreign keys are compared through
      // VmGeneratedModelUtil.getDisplayOrder, after the cast.
      if (!(other instanceof VmForeignKey)) {
        return 0;
      }
      return VmGeneratedModelUtil.getDisplayOrder(this, (VmForeignKey)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      // All three identity switches are passed through unchanged.
      return VmGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return VmGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public BasicTableOrView getParent() {
      // Virtual foreign keys report no parent table, major object, parent family or schema, so
      // callers must handle null from each of these four methods.
      return null;
    }
    @Nullable
    @Override
    public BasicMajorObject getMajorObject() {
      return null;
    }
    @Nullable
    @Override
    public ModNamingFamily<VmForeignKey> getParentFamily() {
      return null;
    }
    @Override
    public BasicSchema getSchema() {
      return null;
    }
    @Nullable
    @Override
    public String getComment() {
      // The comment is not a field of this class; it is read and written through
      // VmGeneratedModelUtil, as are deferrable, disabled, initially deferred and both cascade
      // rules below.
      return VmGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      VmGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public boolean isDeferrable() {
      return VmGeneratedModelUtil.isDeferrable(this);
    }

    @Override
    public void setDeferrable(boolean _value) {
      VmGeneratedModelUtil.setDeferrable(this, _value);
    }

    @Override
    public boolean isDisabled() {
      return VmGeneratedModelUtil.isDisabled(this);
    }

    @Override
    public void setDisabled(boolean _value) {
      VmGeneratedModelUtil.setDisabled(this, _value);
    }

    @Override
    public boolean isInitiallyDeferred() {
      return VmGeneratedModelUtil.isInitiallyDeferred(this);
    }

    @Override
    public void setInitiallyDeferred(boolean _value) {
      VmGeneratedModelUtil.setInitiallyDeferred(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      // Reads the auto-created state through VmGeneratedModelUtil.getAutoCreated; there is no
      // setter for it here.
      return VmGeneratedModelUtil.getAutoCreated(this);
    }

    @Nullable
    @Override
    public BasicModKey getRefKey() {
      // Returns no resolved key object; the raw reference is still available through getRefKeyRef
      // and getRefKeyRefInfo.
      return null;
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends BasicModKey> getRefKeyRefInfo() {
      // Packs this element, the REF_KEY_REF key and the current key reference, which may be null,
      // into an info object.
      return BasicReferenceInfo.create(this, REF_KEY_REF, getRefKeyRef());
    }

    @Nullable
    @Override
    public BasicReference getRefKeyRef() {
      // The key reference is read through VmGeneratedModelUtil, unlike the table reference, which
      // this class stores in myRefTable.
      return VmGeneratedModelUtil.getRefKeyRef(this);
    }

    @Override
    public void setRefKeyRef(@Nullable BasicReference _value) {
      VmGeneratedModelUtil.setRefKeyRef(this, _value);
    }

    @Nullable
    @Override
    public BasicModTable getRefTable() {
      // Returns no resolved table object; the reference is available through getRefTableRef.
      return null;
    }

    @Nullable
    @Override
    public BasicReferenceInfo<? extends BasicModTable> getRefTableRefInfo() {
      // Built from the myRefTable field together with REF_TABLE_REF.
      return BasicReferenceInfo.create(this, REF_TABLE_REF, getRefTableRef());
    }

    @NotNull
    @Override
    public CascadeRule getOnDelete() {
      // The descriptor default for this value is CascadeRule.no_action; the value itself is read
      // through VmGeneratedModelUtil.
      return VmGeneratedModelUtil.getOnDelete(this);
    }

    @Override
    public void setOnDelete(@NotNull CascadeRule _value) {
      VmGeneratedModelUtil.setOnDelete(this, _value);
    }

    @NotNull
    @Override
    public CascadeRule getOnUpdate() {
      // Handled the same way as getOnDelete, with the same no_action descriptor default.
      return VmGeneratedModelUtil.getOnUpdate(this);
    }

    @Override
    public void setOnUpdate(@NotNull CascadeRule _value) {
      VmGeneratedModelUtil.setOnUpdate(this, _value);
    }
  }

  /**
   * Virtual column element. Its own fields hold an expression, the name, the four flags and a
   * short position. The comment, default expression, not-null state and stored type are read and
   * written through VmGeneratedModelUtil. It has no references and no children, and returns null
   * for its parent, family and schema.
   */
  static final class LightColumn extends LightBaseRegularElement implements VmColumn {
    private final BasicMetaObject<VmColumn> myMeta;
    private int myHashCode;

    LightColumn(@NotNull BasicMetaObject<VmColumn> meta) {
      // The same identity check on the API class as in the foreign key constructor, again enforced
      // only with assertions enabled.
      assert meta.apiClass == META.apiClass : "Invalid meta passed";
      myMeta = meta;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    /**
     * Null means the column has no expression. setExpression stores non-null values through
     * deduplicateNullable, and export skips the key while the value is null.
     */
    @Nullable
    private String myExpression = null;

    @Nullable
    @Override
    public String getExpression() {
      return myExpression;
    }

    @Override
    public void setExpression(@Nullable String value) {
      checkFrozen();
      // deduplicateNullable is used because the value may be null, unlike the name setter, which
      // uses deduplicate.
      myExpression = VmGeneratedModelUtil.deduplicateNullable(value);
    }

    @NotNull
    private String myName = VmGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String value) {
      checkFrozen();
      // Names are deduplicated on every write, just as in the foreign key.
      myName = VmGeneratedModelUtil.deduplicate(value);
    }

    // outdated, nameQuoted, nameScripted and nameSurrogate packed into one byte
    private byte flags = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

    /**
     * The flags use the same four slots, (0,1) through (3,8), as in the foreign key, with the same
     * rule that each getter and setter share one pair.
     */
    @Override
    public boolean isNameQuoted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean value) {
      checkFrozen();
      // Merges nameQuoted into slot (1,2) after the frozen check.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 1, 2);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 2, 4));
    }

    @Override
    public void setNameScripted(boolean value) {
      checkFrozen();
      // Merges nameScripted into slot (2,4).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 2, 4);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean value) {
      checkFrozen();
      // Merges nameSurrogate into slot (3,8).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 3, 8);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 0, 1));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      // Merges outdated into slot (0,1).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 0, 1);
    }

    /**
     * Column position as a short, 0 by default. Import parses it with importShort, so the value
     * must fit the short range.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short value) {
      checkFrozen();
      // Stored directly after the frozen check; nothing needs deduplicating for a primitive.
      myPosition = value;
    }

    @Override
    public boolean hasChildren() {
      // Virtual columns report no child elements.
      return false;
    }

    /**
     * Applies the same omit-defaults rule as the foreign key: Expression when non-null, Name
     * unless it is the placeholder, each flag when true, and Position when not 0. For example, a
     * null expression, name c1 and position 2 produce only Name and Position entries.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String expression = getExpression();
      if (expression != null) {
        consumer.accept("Expression", PropertyConverter.export(expression));
      }
      String name = getName();
      if (name != null && !VmGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
      short position = getPosition();
      // Position 0 is the default, so a column at 0 exports nothing and import sets it back to 0.
      if (position != 0) {
        consumer.accept("Position", PropertyConverter.export(position));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Delegates to the static importer that META also uses.
      importProperties(this, _properties);
    }

    /**
     * Reads all seven keys, then applies each through the VmColumn setters, falling back to null,
     * NO_NAME, false or 0. Because every stored property is assigned, keys missing from the input
     * reset the corresponding fields instead of keeping their earlier values.
     */
    static void importProperties(@NotNull VmColumn _obj, @NotNull NameValueGetter<String> _properties) {
      String _value0 = _properties.get("Expression");
      String _value1 = _properties.get("Name");
      String _value2 = _properties.get("NameQuoted");
      String _value3 = _properties.get("NameScripted");
      String _value4 = _properties.get("NameSurrogate");
      String _value5 = _properties.get("Outdated");
      String _value6 = _properties.get("Position");

      // A missing Expression key gives null, the same as the field's initial value.
      _obj.setExpression(_value0 != null ? PropertyConverter.importString(_value0) : null);
      _obj.setName(_value1 != null ? PropertyConverter.importString(_value1) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(_value2 != null ? PropertyConverter.importBoolean(_value2) : false);
      _obj.setNameScripted(_value3 != null ? PropertyConverter.importBoolean(_value3) : false);
      _obj.setNameSurrogate(_value4 != null ? PropertyConverter.importBoolean(_value4) : false);
      _obj.setOutdated(_value5 != null ? PropertyConverter.importBoolean(_value5) : false);
      // The (short)0 literal keeps both branches of the conditional of type short, matching the
      // setPosition parameter.
      _obj.setPosition(_value6 != null ? PropertyConverter.importShort(_value6) : (short)0);
    }

    /**
     * Alphabetical column descriptors. EXPRESSION uses the VmColumn accessors, POSITION defaults
     * to (short)0 and STORED_TYPE to ModelConsts.NO_DAS_TYPE. These defaults must stay in step
     * with the field initializers and the import fallbacks.
     */
    static final BasicMetaProperty<VmColumn, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(LightColumn.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(LightColumn.DEFAULT_EXPRESSION, null, BasicTypedElement::getDefaultExpression, BasicModTypedElement::setDefaultExpression, 2),
      new BasicMetaProperty<>(LightColumn.EXPRESSION, null, VmColumn::getExpression, VmColumn::setExpression, 0),
      new BasicMetaProperty<>(LightColumn.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(LightColumn.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(LightColumn.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(LightColumn.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(LightColumn.NOT_NULL, false, BasicTypedElement::isNotNull, BasicModTypedElement::setNotNull, 2),
      new BasicMetaProperty<>(LightColumn.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightColumn.POSITION, (short)0, BasicArrangedElement::getPosition, BasicModArrangedElement::setPosition, 1),
      new BasicMetaProperty<>(LightColumn.STORED_TYPE, ModelConsts.NO_DAS_TYPE, BasicTypedElement::getStoredType, BasicModTypedElement::setStoredType, 2),
    };
    /**
     * Columns declare no references, so META receives null for this array.
     */
    static final BasicMetaProperty<VmColumn, ?>[] _REFERENCES = null;
    /**
     * Links the fake kind of DvFamilyId.VIRTUAL_COLUMN with VmColumn, the factory, the importer
     * and the property descriptors; as for the foreign key, the last argument is null.
     */
    static BasicMetaObject<VmColumn> META = new BasicMetaObject<VmColumn>(DvFamilyId.VIRTUAL_COLUMN.getFakeKind(), VmColumn.class, LightColumn::new, LightColumn::importProperties, _PROPERTIES, _REFERENCES, null);

    @NotNull
    @Override
    public BasicMetaObject<VmColumn> getMetaObject() {
      // Returns the descriptor given at construction.
      return myMeta;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VmGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VmGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VmGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VmGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      // Returns 0 for an element of another kind; only two columns are compared through
      // VmGeneratedModelUtil.
      if (!(other instanceof VmColumn)) {
        return 0;
      }
      return VmGeneratedModelUtil.getDisplayOrder(this, (VmColumn)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return VmGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return VmGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public BasicTableOrView getParent() {
      // Virtual columns report no parent, parent family or schema.
      return null;
    }
    @Nullable
    @Override
    public ModNamingFamily<VmColumn> getParentFamily() {
      return null;
    }
    @Override
    public BasicSchema getSchema() {
      return null;
    }
    @Nullable
    @Override
    public String getComment() {
      // The comment, default expression, not-null state and stored type are all kept behind
      // VmGeneratedModelUtil rather than in fields of this class.
      return VmGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      VmGeneratedModelUtil.setComment(this, _value);
    }

    @Nullable
    @Override
    public String getDefaultExpression() {
      return VmGeneratedModelUtil.getDefaultExpression(this);
    }

    @Override
    public void setDefaultExpression(@Nullable String _value) {
      VmGeneratedModelUtil.setDefaultExpression(this, _value);
    }

    @Override
    public boolean isNotNull() {
      return VmGeneratedModelUtil.isNotNull(this);
    }

    @Override
    public void setNotNull(boolean _value) {
      VmGeneratedModelUtil.setNotNull(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return VmGeneratedModelUtil.getAutoCreated(this);
    }

    @NotNull
    @Override
    public DasType getStoredType() {
      // Declared non-null; the descriptor default for this property is ModelConsts.NO_DAS_TYPE.
      return VmGeneratedModelUtil.getStoredType(this);
    }

    @Override
    public void setStoredType(@NotNull DasType _value) {
      VmGeneratedModelUtil.setStoredType(this, _value);
    }
  }

  /**
   * Virtual view bound under BasicSchema in ROOTS. Its own fields hold a name, the four flags and
   * a query text; the comment and the system and temporary states are read and written through
   * VmGeneratedModelUtil. Every child family accessor returns NullFamily.INSTANCE, and it returns
   * null for its parent, family and schema.
   */
  static final class LightSchemaView extends LightBaseRegularElement implements VmSchemaView {
    private final BasicMetaObject<VmSchemaView> myMeta;
    private int myHashCode;

    LightSchemaView(@NotNull BasicMetaObject<VmSchemaView> meta) {
      // The same API class assertion as in the other element constructors.
      assert meta.apiClass == META.apiClass : "Invalid meta passed";
      myMeta = meta;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @NotNull
    private String myName = VmGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String value) {
      checkFrozen();
      // The name is deduplicated on every write and starts as the NO_NAME placeholder.
      myName = VmGeneratedModelUtil.deduplicate(value);
    }

    // outdated, nameQuoted, nameScripted and nameSurrogate packed into one byte
    private byte flags = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

    @Override
    public boolean isNameQuoted() {
      // The flags use the same four slots as in the other element classes; nameQuoted is slot
      // (1,2).
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean value) {
      checkFrozen();
      // Merges nameQuoted into slot (1,2) after the frozen check.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 1, 2);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 2, 4));
    }

    @Override
    public void setNameScripted(boolean value) {
      checkFrozen();
      // Merges nameScripted into slot (2,4).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 2, 4);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean value) {
      checkFrozen();
      // Merges nameSurrogate into slot (3,8).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 3, 8);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 0, 1));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      // Merges outdated into slot (0,1).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 0, 1);
    }

    /**
     * Query text, null when absent. It is stored through deduplicateNullable and exported only
     * when non-null.
     */
    @Nullable
    private String myQuery = null;

    @Nullable
    @Override
    public String getQuery() {
      return myQuery;
    }

    @Override
    public void setQuery(@Nullable String value) {
      checkFrozen();
      myQuery = VmGeneratedModelUtil.deduplicateNullable(value);
    }

    @Override
    public boolean hasChildren() {
      // Schema views report no child elements, consistent with the empty families returned below.
      return false;
    }

    /**
     * Writes Name, the four flags and Query, each only when it differs from its default. For
     * example, a view named v with query text and no flags set produces exactly two entries.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      if (name != null && !VmGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
      String query = getQuery();
      if (query != null) {
        consumer.accept("Query", PropertyConverter.export(query));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      // Delegates to the static importer that META also uses.
      importProperties(this, _properties);
    }

    /**
     * Reads six keys and applies each with its default: NO_NAME, false for each flag, and null for
     * the query. Keys missing from the input reset those fields.
     */
    static void importProperties(@NotNull VmSchemaView _obj, @NotNull NameValueGetter<String> _properties) {
      String _value0 = _properties.get("Name");
      String _value1 = _properties.get("NameQuoted");
      String _value2 = _properties.get("NameScripted");
      String _value3 = _properties.get("NameSurrogate");
      String _value4 = _properties.get("Outdated");
      String _value5 = _properties.get("Query");

      _obj.setName(_value0 != null ? PropertyConverter.importString(_value0) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(_value1 != null ? PropertyConverter.importBoolean(_value1) : false);
      _obj.setNameScripted(_value2 != null ? PropertyConverter.importBoolean(_value2) : false);
      _obj.setNameSurrogate(_value3 != null ? PropertyConverter.importBoolean(_value3) : false);
      _obj.setOutdated(_value4 != null ? PropertyConverter.importBoolean(_value4) : false);
      // A missing Query key gives null, matching the field's initial value.
      _obj.setQuery(_value5 != null ? PropertyConverter.importString(_value5) : null);
    }

    /**
     * Alphabetical descriptors. QUERY uses the VmView accessors, and SYSTEM and TEMPORARY use the
     * BasicTableOrView accessors with a default of false.
     */
    static final BasicMetaProperty<VmSchemaView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(LightSchemaView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(LightSchemaView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(LightSchemaView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(LightSchemaView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(LightSchemaView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(LightSchemaView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightSchemaView.QUERY, null, VmView::getQuery, VmView::setQuery, 0),
      new BasicMetaProperty<>(LightSchemaView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
      new BasicMetaProperty<>(LightSchemaView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
    };
    /**
     * Schema views declare no references.
     */
    static final BasicMetaProperty<VmSchemaView, ?>[] _REFERENCES = null;
    /**
     * Uses the fake kind of DvFamilyId.VIRTUAL_VIEW; all three view descriptors share this kind
     * and differ in their API class. The last argument is an empty array, not null.
     */
    static BasicMetaObject<VmSchemaView> META = new BasicMetaObject<VmSchemaView>(DvFamilyId.VIRTUAL_VIEW.getFakeKind(), VmSchemaView.class, LightSchemaView::new, LightSchemaView::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[0]);

    @NotNull
    @Override
    public BasicMetaObject<VmSchemaView> getMetaObject() {
      return myMeta;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VmGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VmGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VmGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VmGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof VmSchemaView)) {
        return 0;
      }
      // Returns 0 for an element of another kind; only two schema views are compared through
      // VmGeneratedModelUtil.
      return VmGeneratedModelUtil.getDisplayOrder(this, (VmSchemaView)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return VmGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return VmGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public BasicSchema getParent() {
      // Reports no parent schema, even though ROOTS binds this kind under BasicSchema.
      return null;
    }
    @Nullable
    @Override
    public ModNamingFamily<VmSchemaView> getParentFamily() {
      return null;
    }
    @Nullable
    @Override
    public String getComment() {
      // The comment, system and temporary states are read and written through
      // VmGeneratedModelUtil, not kept in fields.
      return VmGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      VmGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public boolean isSystem() {
      return VmGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _value) {
      VmGeneratedModelUtil.setSystem(this, _value);
    }

    @Override
    public boolean isTemporary() {
      return VmGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _value) {
      VmGeneratedModelUtil.setTemporary(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return VmGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicSchema getSchema() {
      // Reports no schema, just as getParent reports no parent.
      return null;
    }
    @NotNull
    @Override
    public ModPositioningNamingFamily<BasicModTableOrViewColumn> getColumns() {
      // Each child family accessor returns the shared NullFamily.INSTANCE, so callers get an empty
      // family object rather than null.
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModFamily<BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }
  }

  /**
   * Virtual view bound under BasicDatabase in ROOTS. It has the same stored fields, export/import
   * behaviour and delegated properties as the schema view, and it also returns null from
   * getDatabase.
   */
  static final class LightDatabaseView extends LightBaseRegularElement implements VmDatabaseView {
    private final BasicMetaObject<VmDatabaseView> myMeta;
    private int myHashCode;

    LightDatabaseView(@NotNull BasicMetaObject<VmDatabaseView> meta) {
      // Checks that the descriptor's API class is that of LightDatabaseView.META; enforced only
      // with assertions enabled.
      assert meta.apiClass == META.apiClass : "Invalid meta passed";
      myMeta = meta;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @NotNull
    private String myName = VmGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String value) {
      checkFrozen();
      // The name is deduplicated on every write, as in the other element classes.
      myName = VmGeneratedModelUtil.deduplicate(value);
    }

    // outdated, nameQuoted, nameScripted and nameSurrogate packed into one byte
    private byte flags = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

    @Override
    public boolean isNameQuoted() {
      // The flags use the same slot layout, with nameQuoted at (1,2).
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean value) {
      checkFrozen();
      // Merges nameQuoted into slot (1,2) after the frozen check.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 1, 2);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 2, 4));
    }

    @Override
    public void setNameScripted(boolean value) {
      checkFrozen();
      // Merges nameScripted into slot (2,4).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 2, 4);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean value) {
      checkFrozen();
      // Merges nameSurrogate into slot (3,8).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 3, 8);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 0, 1));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      // Merges outdated into slot (0,1).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 0, 1);
    }

    @Nullable
    private String myQuery = null;

    @Nullable
    @Override
    public String getQuery() {
      return myQuery;
    }

    @Override
    public void setQuery(@Nullable String value) {
      checkFrozen();
      // A null query is allowed and stays null after deduplicateNullable; export then omits it.
      myQuery = VmGeneratedModelUtil.deduplicateNullable(value);
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Uses the same key order and omit-defaults rule as the schema view: Name, NameQuoted,
     * NameScripted, NameSurrogate, Outdated, Query.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      if (name != null && !VmGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
      String query = getQuery();
      if (query != null) {
        consumer.accept("Query", PropertyConverter.export(query));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Applies all six keys with the same defaults as the schema view importer, so missing keys
     * reset the corresponding fields.
     */
    static void importProperties(@NotNull VmDatabaseView _obj, @NotNull NameValueGetter<String> _properties) {
      String _value0 = _properties.get("Name");
      String _value1 = _properties.get("NameQuoted");
      String _value2 = _properties.get("NameScripted");
      String _value3 = _properties.get("NameSurrogate");
      String _value4 = _properties.get("Outdated");
      String _value5 = _properties.get("Query");

      _obj.setName(_value0 != null ? PropertyConverter.importString(_value0) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(_value1 != null ? PropertyConverter.importBoolean(_value1) : false);
      _obj.setNameScripted(_value2 != null ? PropertyConverter.importBoolean(_value2) : false);
      _obj.setNameSurrogate(_value3 != null ? PropertyConverter.importBoolean(_value3) : false);
      _obj.setOutdated(_value4 != null ? PropertyConverter.importBoolean(_value4) : false);
      _obj.setQuery(_value5 != null ? PropertyConverter.importString(_value5) : null);
    }

    /**
     * Same descriptor set and defaults as the schema view, typed for VmDatabaseView.
     */
    static final BasicMetaProperty<VmDatabaseView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(LightDatabaseView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(LightDatabaseView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(LightDatabaseView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(LightDatabaseView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(LightDatabaseView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(LightDatabaseView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightDatabaseView.QUERY, null, VmView::getQuery, VmView::setQuery, 0),
      new BasicMetaProperty<>(LightDatabaseView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
      new BasicMetaProperty<>(LightDatabaseView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
    };
    /**
     * Database views declare no references.
     */
    static final BasicMetaProperty<VmDatabaseView, ?>[] _REFERENCES = null;
    /**
     * Shares the VIRTUAL_VIEW fake kind with the other two views, paired here with the
     * VmDatabaseView API class, and passes an empty array as the last argument.
     */
    static BasicMetaObject<VmDatabaseView> META = new BasicMetaObject<VmDatabaseView>(DvFamilyId.VIRTUAL_VIEW.getFakeKind(), VmDatabaseView.class, LightDatabaseView::new, LightDatabaseView::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[0]);

    @NotNull
    @Override
    public BasicMetaObject<VmDatabaseView> getMetaObject() {
      return myMeta;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VmGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VmGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VmGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VmGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof VmDatabaseView)) {
        return 0;
      }
      // Returns 0 for an element of another kind; only two database views are compared through
      // VmGeneratedModelUtil.
      return VmGeneratedModelUtil.getDisplayOrder(this, (VmDatabaseView)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return VmGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return VmGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public BasicDatabase getParent() {
      // Reports no parent database, even though ROOTS binds this kind under BasicDatabase.
      return null;
    }
    @Nullable
    @Override
    public ModNamingFamily<VmDatabaseView> getParentFamily() {
      return null;
    }
    @Nullable
    @Override
    public String getComment() {
      // The comment, system and temporary states are read and written through
      // VmGeneratedModelUtil.
      return VmGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      VmGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public boolean isSystem() {
      return VmGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _value) {
      VmGeneratedModelUtil.setSystem(this, _value);
    }

    @Override
    public boolean isTemporary() {
      return VmGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _value) {
      VmGeneratedModelUtil.setTemporary(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return VmGeneratedModelUtil.getAutoCreated(this);
    }

    /**
     * Also reports no database, so both getParent and getDatabase return null for this kind.
     */
    @Override
    public BasicDatabase getDatabase() {
      return null;
    }
    @Override
    public BasicSchema getSchema() {
      return null;
    }
    @NotNull
    @Override
    public ModPositioningNamingFamily<BasicModTableOrViewColumn> getColumns() {
      // Every child family is NullFamily.INSTANCE, matching hasChildren returning false.
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModFamily<BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }
  }

  /**
   * Virtual view bound under BasicMultiDatabaseRoot in ROOTS. Its fields, flags, query handling,
   * export/import behaviour and empty families match the other two view classes; only the parent
   * type and API class differ.
   */
  static final class LightRootView extends LightBaseRegularElement implements VmRootView {
    private final BasicMetaObject<VmRootView> myMeta;
    private int myHashCode;

    LightRootView(@NotNull BasicMetaObject<VmRootView> meta) {
      // Checks that the descriptor's API class is that of LightRootView.META; enforced only with
      // assertions enabled.
      assert meta.apiClass == META.apiClass : "Invalid meta passed";
      myMeta = meta;
    }

    @Override
    protected void setStoredHashCode(int hashCode) {
      myHashCode = hashCode;
    }

    @Override
    public int getStoredHashCode() {
      return myHashCode;
    }

    @NotNull
    private String myName = VmGeneratedModelUtil.deduplicate(ModelConsts.NO_NAME);

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String value) {
      checkFrozen();
      // The name is deduplicated on every write and starts as the NO_NAME placeholder.
      myName = VmGeneratedModelUtil.deduplicate(value);
    }

    // outdated, nameQuoted, nameScripted and nameSurrogate packed into one byte
    private byte flags = (byte)(PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 3, 8) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 2, 4) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 1, 2) |
      PropertyConverter.prepareCompact(PropertyConverter.compactBoolean(false), 0, 1));

    @Override
    public boolean isNameQuoted() {
      // The flags use the same four slots; nameQuoted is read from (1,2).
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 1, 2));
    }

    @Override
    public void setNameQuoted(boolean value) {
      checkFrozen();
      // Merges nameQuoted into slot (1,2) after the frozen check.
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 1, 2);
    }

    @Override
    public boolean isNameScripted() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 2, 4));
    }

    @Override
    public void setNameScripted(boolean value) {
      checkFrozen();
      // Merges nameScripted into slot (2,4).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 2, 4);
    }

    @Override
    public boolean isNameSurrogate() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 3, 8));
    }

    @Override
    public void setNameSurrogate(boolean value) {
      checkFrozen();
      // Merges nameSurrogate into slot (3,8).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 3, 8);
    }

    @Override
    public boolean isOutdated() {
      return PropertyConverter.extractBoolean(PropertyConverter.extractCompact(flags, 0, 1));
    }

    @Override
    public void setOutdated(boolean value) {
      checkFrozen();
      // Merges outdated into slot (0,1).
      flags = (byte)PropertyConverter.applyCompact(flags, PropertyConverter.compactBoolean(value), 0, 1);
    }

    @Nullable
    private String myQuery = null;

    @Nullable
    @Override
    public String getQuery() {
      return myQuery;
    }

    @Override
    public void setQuery(@Nullable String value) {
      checkFrozen();
      // The query is stored through deduplicateNullable, so null stays null and is omitted on
      // export.
      myQuery = VmGeneratedModelUtil.deduplicateNullable(value);
    }

    @Override
    public boolean hasChildren() {
      return false;
    }

    /**
     * Writes only values that differ from their defaults, in the same key order as the other
     * views. For example, a view with the placeholder name and no query writes nothing unless a
     * flag is true.
     */
    @Override
    public void exportProperties(@NotNull NameValueConsumer<String> consumer) {
      String name = getName();
      if (name != null && !VmGeneratedModelUtil.eq(name, ModelConsts.NO_NAME)) {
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
      String query = getQuery();
      if (query != null) {
        consumer.accept("Query", PropertyConverter.export(query));
      }
    }

    @Override
    public void importProperties(@NotNull NameValueGetter<String> _properties) {
      importProperties(this, _properties);
    }

    /**
     * Reads six keys and applies each with its default, so an empty input resets the view to
     * NO_NAME, all flags false and no query.
     */
    static void importProperties(@NotNull VmRootView _obj, @NotNull NameValueGetter<String> _properties) {
      String _value0 = _properties.get("Name");
      String _value1 = _properties.get("NameQuoted");
      String _value2 = _properties.get("NameScripted");
      String _value3 = _properties.get("NameSurrogate");
      String _value4 = _properties.get("Outdated");
      String _value5 = _properties.get("Query");

      _obj.setName(_value0 != null ? PropertyConverter.importString(_value0) : ModelConsts.NO_NAME);
      _obj.setNameQuoted(_value1 != null ? PropertyConverter.importBoolean(_value1) : false);
      _obj.setNameScripted(_value2 != null ? PropertyConverter.importBoolean(_value2) : false);
      _obj.setNameSurrogate(_value3 != null ? PropertyConverter.importBoolean(_value3) : false);
      _obj.setOutdated(_value4 != null ? PropertyConverter.importBoolean(_value4) : false);
      _obj.setQuery(_value5 != null ? PropertyConverter.importString(_value5) : null);
    }

    /**
     * Same descriptor set and defaults as the other views, typed for VmRootView.
     */
    static final BasicMetaProperty<VmRootView, ?>[] _PROPERTIES = new BasicMetaProperty[]{
      new BasicMetaProperty<>(LightRootView.COMMENT, null, BasicNamedElement::getComment, BasicModNamedElement::setComment, 2),
      new BasicMetaProperty<>(LightRootView.NAME, ModelConsts.NO_NAME, BasicNamedElement::getName, BasicModNamedElement::setName, 0),
      new BasicMetaProperty<>(LightRootView.NAME_QUOTED, false, BasicNamedElement::isNameQuoted, BasicModNamedElement::setNameQuoted, 0),
      new BasicMetaProperty<>(LightRootView.NAME_SCRIPTED, false, BasicNamedElement::isNameScripted, BasicModNamedElement::setNameScripted, 0),
      new BasicMetaProperty<>(LightRootView.NAME_SURROGATE, false, BasicNamedElement::isNameSurrogate, BasicModNamedElement::setNameSurrogate, 0),
      new BasicMetaProperty<>(LightRootView.OUTDATED, false, BasicElement::isOutdated, BasicModElement::setOutdated, 1),
      new BasicMetaProperty<>(LightRootView.QUERY, null, VmView::getQuery, VmView::setQuery, 0),
      new BasicMetaProperty<>(LightRootView.SYSTEM, false, BasicTableOrView::isSystem, BasicModTableOrView::setSystem, 2),
      new BasicMetaProperty<>(LightRootView.TEMPORARY, false, BasicTableOrView::isTemporary, BasicModTableOrView::setTemporary, 2),
    };
    /**
     * Root views declare no references.
     */
    static final BasicMetaProperty<VmRootView, ?>[] _REFERENCES = null;
    /**
     * Shares the VIRTUAL_VIEW fake kind, paired here with the VmRootView API class, and passes an
     * empty array as the last argument.
     */
    static BasicMetaObject<VmRootView> META = new BasicMetaObject<VmRootView>(DvFamilyId.VIRTUAL_VIEW.getFakeKind(), VmRootView.class, LightRootView::new, LightRootView::importProperties, _PROPERTIES, _REFERENCES, new BasicMetaObject[0]);

    @NotNull
    @Override
    public BasicMetaObject<VmRootView> getMetaObject() {
      return myMeta;
    }

    @Nullable
    @Override
    public String getRealName() {
      return VmGeneratedModelUtil.getRealName(this);
    }

    @Nullable
    @Override
    public String getNaturalName() {
      return VmGeneratedModelUtil.getNaturalName(this);
    }

    @NotNull
    @Override
    public Iterable<? extends BasicElement> getPredecessors() {
      return VmGeneratedModelUtil.getPredecessors(this);
    }

    @NotNull
    @Override
    public boolean isElementSurrogate() {
      return VmGeneratedModelUtil.isElementSurrogate(this);
    }

    @NotNull
    @Override
    public int getDisplayOrder(@NotNull BasicElement other) {
      if (!(other instanceof VmRootView)) {
        return 0;
      }
      // Returns 0 for an element of another kind; only two root views are compared through
      // VmGeneratedModelUtil.
      return VmGeneratedModelUtil.getDisplayOrder(this, (VmRootView)other);
    }

    @NotNull
    @Override
    public String identity(boolean includingSurrogate, boolean forPath, boolean normalize) {
      return VmGeneratedModelUtil.identity(this, includingSurrogate, forPath, normalize);
    }

    @NotNull
    @Override
    public String getDisplayName() {
      return VmGeneratedModelUtil.getDisplayName(this);
    }

    @Nullable
    @Override
    public BasicMultiDatabaseRoot getParent() {
      // Reports no parent root, even though ROOTS binds this kind under BasicMultiDatabaseRoot.
      return null;
    }
    @Nullable
    @Override
    public ModNamingFamily<VmRootView> getParentFamily() {
      return null;
    }
    @Nullable
    @Override
    public String getComment() {
      // The comment, system and temporary states are read and written through
      // VmGeneratedModelUtil.
      return VmGeneratedModelUtil.getComment(this);
    }

    @Override
    public void setComment(@Nullable String _value) {
      VmGeneratedModelUtil.setComment(this, _value);
    }

    @Override
    public boolean isSystem() {
      return VmGeneratedModelUtil.isSystem(this);
    }

    @Override
    public void setSystem(boolean _value) {
      VmGeneratedModelUtil.setSystem(this, _value);
    }

    @Override
    public boolean isTemporary() {
      return VmGeneratedModelUtil.isTemporary(this);
    }

    @Override
    public void setTemporary(boolean _value) {
      VmGeneratedModelUtil.setTemporary(this, _value);
    }

    @Override
    public boolean isAutoCreated() {
      return VmGeneratedModelUtil.getAutoCreated(this);
    }

    @Override
    public BasicSchema getSchema() {
      // Reports no schema, the same as the other two view kinds.
      return null;
    }
    @NotNull
    @Override
    public ModPositioningNamingFamily<BasicModTableOrViewColumn> getColumns() {
      // Each child family accessor returns the shared NullFamily.INSTANCE, so root views expose no
      // columns, indices, keys, foreign keys or checks.
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModFamily<BasicModIndex> getIndices() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModKey> getKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModForeignKey> getForeignKeys() {
      return NullFamily.INSTANCE;
    }

    @NotNull
    @Override
    public ModNamingFamily<BasicModCheck> getChecks() {
      return NullFamily.INSTANCE;
    }
  }
}
