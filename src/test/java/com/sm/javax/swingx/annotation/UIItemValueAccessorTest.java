/*
 * Checks how UIItemValueAccessor resolves a name from an annotation into a method. It looks first
 * on the holder class, then on the item class, and picks among the allowed MethodVariants
 * signatures. The caller always supplies the same full argument list (row object, row index,
 * column index). Each variant's boolean mask chooses which of those arguments reach the method, so
 * one call site can serve methods with different parameter lists. Also covered are ambiguity
 * between overloads, the SKIPPED marker, argument-count checking, and how UIListTableAccessInfo
 * falls back to its parent's format.
 */
package com.sm.javax.swingx.annotation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sm.javax.langx.reflect.MethodAmbiguityException;
import com.sm.javax.langx.reflect.MethodVariant;
import com.sm.javax.langx.reflect.MethodVariants;
import com.sm.javax.langx.reflect.ReflectionException;

import org.junit.jupiter.api.Test;

/**
 * How annotation specs are resolved to holder or item methods and called with the caller's
 * arguments.
 */
class UIItemValueAccessorTest {

    /**
     * The item type: name() fits the item variant with no arguments, and describe(Integer) fits
     * the variant that passes only the column index.
     */
    public static class Row {
        final String name;
        Row(String name) { this.name = name; }
        public String name() { return name; }
        public String describe(Integer column) { return name + "@" + column; }
    }

    /**
     * Named and Tagged are unrelated, so for a TaggedRow neither pick overload is more specific
     * than the other.
     */
    interface Named { }
    interface Tagged { }
    public static class TaggedRow extends Row implements Named, Tagged {
        TaggedRow() { super("t"); }
    }

    /**
     * All of Holder's methods are private, so resolution has to reach non-public declared methods.
     */
    static class Holder {
        @SuppressWarnings("unused")
        private String cell(Row row, int column) { return row.name() + ":" + column; }
        @SuppressWarnings("unused")
        private String title() { return "holder"; }
        @SuppressWarnings("unused")
        private String pick(Named row) { return "named"; }
        @SuppressWarnings("unused")
        private String pick(Tagged row) { return "tagged"; }
    }

    // caller arguments: row object, row index, column index
    private static MethodVariants<Object> holderSignatures(Class<?> rowClass) {
        // Masks over (row, rowIndex, column): the first passes row and column, the second only
        // row, the third nothing. For example, cell(Row, int) fits the first and receives row and
        // 7 from getValue(holder, row, 3, 7).
        return new MethodVariants<Object>(Object.class, new Class<?>[] { rowClass, Integer.class, Integer.class })
                .variant(true, false, true)
                .variant(true, false, false)
                .variant(false, false, false);
    }

    // caller arguments after the item: row index, column index
    private static final MethodVariants<Object> itemSignatures =
            new MethodVariants<Object>(Object.class, new Class<?>[] { Integer.class, Integer.class })
                    .variant(false, true)
                    .variant(false, false);

    /**
     * Holder.cell gets row r1 and column 7, while the row index 3 is dropped, giving r1:7; title
     * fits the variant that passes nothing.
     */
    @Test
    void holderMethodsComeFirstAndGetTheItem() throws Exception {
        Holder holder = new Holder();
        Row row = new Row("r1");
        UIItemValueAccessor<Object> cell = UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(Row.class), Row.class, itemSignatures, "cell");
        assertEquals("r1:7", cell.getValue(holder, row, 3, 7));
        UIItemValueAccessor<Object> title = UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(Row.class), Row.class, itemSignatures, "title");
        assertEquals("holder", title.getValue(holder, row, 3, 7));
    }

    /**
     * Holder has no name or describe, so the Row methods are used. describe receives only the
     * column 2, giving r2@2. SKIPPED yields no accessor, and a name found on neither class is an
     * error.
     */
    @Test
    void itemMethodsAreUsedWhenTheHolderHasNone() throws Exception {
        Row row = new Row("r2");
        assertEquals("r2", UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(Row.class), Row.class, itemSignatures, "name")
                .getValue(new Holder(), row, 1, 2));
        assertEquals("r2@2", UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(Row.class), Row.class, itemSignatures, "describe")
                .getValue(new Holder(), row, 1, 2));
        assertNull(UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(Row.class), Row.class, itemSignatures, UIAnnotations.SKIPPED));
        assertThrows(ReflectionException.class,
                () -> UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(Row.class), Row.class, itemSignatures, "missing"));
    }

    @Test
    void equallyFittingOverloadsAreAmbiguous() {
        // Both pick overloads accept a TaggedRow through the row-only variant, and because neither
        // parameter type is more specific the lookup refuses to choose.
        assertThrows(MethodAmbiguityException.class,
                () -> UIItemValueAccessor.getAccessor(Holder.class, holderSignatures(TaggedRow.class), TaggedRow.class, itemSignatures, "pick"));
    }

    @Test
    void variantPassesOnOnlyItsPositions() throws Exception {
        // The mask true,false,true keeps positions 0 and 2, so ("a", 1, 2) becomes ["a", 2]; two
        // arguments instead of three fail with a message naming the expected count.
        MethodVariant<Object> variant = new MethodVariant<Object>(Object.class, new Class<?>[] { String.class, Integer.class, Integer.class },
                new boolean[] { true, false, true });
        Object[] args = variant.getArgs("a", 1, 2);
        assertEquals(2, args.length);
        assertEquals("a", args[0]);
        assertEquals(2, args[1]);
        assertTrue(assertThrows(ReflectionException.class, () -> variant.getArgs("a", 1)).getMessage().contains("Expected: 3"));
    }

    @Test
    void columnFormatWinsOverTheTableFormat() {
        // Only the eighth constructor argument, a format string, is set. plain has none of its
        // own, so it uses the parent's [%s], while column's own <%s> takes precedence.
        UIListTableAccessInfo table = new UIListTableAccessInfo(null, null, null, null, null, null, null, "[%s]", null, null, null);
        UIListTableAccessInfo column = new UIListTableAccessInfo(null, null, null, null, null, null, null, "<%s>", null, null, null);
        UIListTableAccessInfo plain = new UIListTableAccessInfo(null, null, null, null, null, null, null, null, null, null, null);
        column.setParent(table);
        plain.setParent(table);
        assertEquals("<x>", column.getDisplayValue(null, null, "x", 0, 0));
        assertEquals("[x]", plain.getDisplayValue(null, null, "x", 0, 0));
    }
}
