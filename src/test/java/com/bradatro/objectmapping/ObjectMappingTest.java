/*
 * Unit tests for the three mapping variants, which turn a flat EfficientTable into nested maps by
 * following a tree of PropertyMappingSetting. They check grouping of rows, nested object and list
 * properties, keeping row order, and the one variant that reads an object property as a column.
 * Further tests cover the settings' XML round trip and the table's checks on row width and column
 * names.
 */
package com.bradatro.objectmapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bradatro.exceptions.ColumnNotExistException;
import com.bradatro.exceptions.TableStructureDismatchException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.dom4j.Element;
import org.junit.Test;

public class ObjectMappingTest {

    /**
     * Rows 0 and 1 share id 1, so they collapse into one object with items pen and ink. Row 2 has
     * null city and item, which the expected output shows as address=null and items=[].
     */
    private final EfficientTable table = new EfficientTable(Arrays.asList("id", "city", "item"), Arrays.asList(
            Arrays.<Object>asList(1, "Rome", "pen"),
            Arrays.<Object>asList(1, "Rome", "ink"),
            Arrays.<Object>asList(2, null, null)));

    /**
     * The address property names a field "address" that is not a table column. Variants that nest
     * it read city from its sub-setting, while ObjectMapping_Copy looks "address" up as a column
     * and fails.
     */
    private List<PropertyMappingSetting> settings(String type) {
        return Arrays.asList(new PropertyMappingSetting("id", "id"),
                new PropertyMappingSetting("address", "address", type,
                        Arrays.asList(new PropertyMappingSetting("city", "city"))),
                new PropertyMappingSetting("items", "item", "list",
                        Arrays.asList(new PropertyMappingSetting("name", "item"))));
    }

    @Test
    public void objectPropertyIsNestedByTwoVariantsAndReadAsAColumnByTheCopy() {
        // Each top-level map is sorted by key through sorted(). The nested maps each hold one key,
        // so their printed order cannot vary.
        String nested = "[{address={city=Rome}, id=1, items=[{name=pen}, {name=ink}]}, {address=null, id=2, items=[]}]";
        assertEquals(nested, sorted(new ObjectMapping().MapTable(table, settings("object"))));
        assertEquals(nested, sorted(new ObjectMapping2().MapTable(table, settings("object"))));
        try {
            // An "object" property makes this variant read the field directly, so the lookup of
            // "address" throws and names that column.
            new ObjectMapping_Copy().MapTable(table, settings("object"));
            fail();
        } catch (ColumnNotExistException expected) {
            assertEquals("address", expected.getColName());
        }
    }

    @Test
    public void typedPlainPropertyIsAGroupingKeyAndRowOrderStaysInAllVariants() {
        EfficientTable items = new EfficientTable(Arrays.asList("id", "item"), Arrays.asList(
                Arrays.<Object>asList(1, "a"), Arrays.<Object>asList(2, "b"), Arrays.<Object>asList(2, "c"),
                Arrays.<Object>asList(1, "d"), Arrays.<Object>asList(2, "e"), Arrays.<Object>asList(2, "f")));
        // A plain property given a type ("int") still acts as the grouping key. Ids 1,2,2,1,2,2
        // become two groups in order of first appearance, and items keep table order: a,d and
        // b,c,e,f.
        List<PropertyMappingSetting> typed = Arrays.asList(new PropertyMappingSetting("id", "id", "int"),
                new PropertyMappingSetting("items", "item", "list",
                        Arrays.asList(new PropertyMappingSetting("name", "item"))));
        String grouped = "[{id=1, items=[{name=a}, {name=d}]}, {id=2, items=[{name=b}, {name=c}, {name=e}, {name=f}]}]";
        assertEquals(grouped, sorted(new ObjectMapping().MapTable(items, typed)));
        assertEquals(grouped, sorted(new ObjectMapping2().MapTable(items, typed)));
        assertEquals(grouped, sorted(new ObjectMapping_Copy().MapTable(items, typed)));
    }

    /**
     * Copies each row into a TreeMap so that keys print alphabetically, whatever map type a
     * variant returns. Only the top level is sorted.
     */
    private String sorted(List<Map<String, Object>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, Object> row : rows) {
            sb.append(sb.length() > 1 ? ", " : "").append(new java.util.TreeMap<>(row));
        }
        return sb.append("]").toString();
    }

    @Test
    public void settingsSurviveAnXmlRoundTrip() throws Exception {
        // Round-trips the address setting through XML. The sub-property list prints in the
        // "[field:...,property:...]" form that PropertyMappingSetting's toString gives.
        Element xml = PropertyMappingSetting.ToXml(settings("object").get(1));
        PropertyMappingSetting parsed = PropertyMappingSetting.ParseFromXml(xml);
        assertEquals("address", parsed.getPropertyName());
        assertEquals("object", parsed.getType());
        assertEquals("[field:city,property:city]", parsed.getSubProperties().toString());
    }

    @Test
    public void tableRefusesShortRowsAndUnknownColumns() {
        try {
            // Two column names but a one-value row, so construction must fail.
            new EfficientTable(Arrays.asList("a", "b"), Arrays.asList(Arrays.<Object>asList(1)));
            fail();
        } catch (TableStructureDismatchException expected) {
        }
        try {
            // An unknown column name must raise ColumnNotExistException that carries the name, not
            // return null.
            table.getValue(0, "nope");
            fail();
        } catch (ColumnNotExistException expected) {
            assertEquals("nope", expected.getColName());
        }
    }
}
