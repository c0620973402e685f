/*
 * Integration tests that build a data source from an inline datasource element, fill its SQL
 * template from a mock request, and check what getData returns against the database set up by
 * spring-mvc.xml. They cover grouping joined rows into nested lists, the void and object
 * datatypes, and the rule that a failed template or query raises SqlQueryException without holding
 * on to a connection.
 */
package com.bradatro.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bradatro.exceptions.SqlQueryException;
import com.dralario.ElTextExpressionEvaluator;

import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("classpath:spring-mvc.xml")
public class SqlDataSourceTest {

    /**
     * Concatenates datatype, sql and objmap into the XML as they are, so sql and objmap must
     * already be valid XML content: a raw '<' or '&' would break parsing before the data source
     * exists.
     */
    private Object run(String datatype, String sql, String objmap) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Supplies ${text}, which the merge statement in the second test writes into the note
        // table.
        request.setParameter("text", "hello");
        IDataSource ds = new AnnotationDataSourceFactory().createDataSource(DocumentHelper.parseText(
                "<datasource name=\"ds\" datatype=\"" + datatype + "\"><sql>" + sql + "</sql><objmap>" + objmap
                        + "</objmap></datasource>").getRootElement());
        // Must run before getData because every SQL here goes through the template. The null map
        // makes the evaluator read request parameters, as EvaluatorsTest shows.
        ds.setTextExpressionEvaluator(new ElTextExpressionEvaluator(request, null));
        return ds.getData();
    }

    @Test
    public void listGroupsJoinedRowsIntoNestedLists() throws Exception {
        // The join yields three rows: Sales with Ann and Bob, and Research with Cid. Rows sharing
        // dept_id merge into one department whose "employees" list gathers each emp_name. The
        // order by clause keeps Ann before Bob.
        List<Map<String, Object>> rows = (List<Map<String, Object>>) run("list",
                "select d.id as dept_id, d.name as dept_name, e.name as emp_name from department d"
                        + " join employee e on e.department_id = d.id where d.id in (1, 2) order by d.id, e.id",
                "<property name=\"id\" field=\"dept_id\"/><property name=\"name\" field=\"dept_name\"/>"
                        + "<property name=\"employees\" field=\"employees\" type=\"list\">"
                        + "<property name=\"name\" field=\"emp_name\"/></property>");
        assertEquals(2, rows.size());
        assertEquals("Sales", rows.get(0).get("name"));
        assertEquals("[{name=Ann}, {name=Bob}]", rows.get(0).get("employees").toString());
        assertEquals("[{name=Cid}]", rows.get(1).get("employees").toString());
    }

    @Test
    public void voidWritesAndObjectReadsTheFirstRow() throws Exception {
        // The void datatype runs the statement and returns null. "if not exists" lets the test run
        // again on the same database.
        assertNull(run("void", "create table if not exists note (id int primary key, text varchar(20))", ""));
        // Merging on the key replaces row 1 instead of failing on a duplicate when the test
        // repeats.
        assertNull(run("void", "merge into note key (id) values (1, '${text}')", ""));
        // The object datatype returns one map built from the first row instead of a list.
        Map<String, Object> note = (Map<String, Object>) run("object", "select text from note where id = 1",
                "<property name=\"text\" field=\"text\"/>");
        assertEquals("hello", note.get("text"));
    }

    @Test
    public void badTemplateOrBadSqlGivesSqlQueryExceptionAndReleasesTheConnection() throws Exception {
        // Counts open database sessions, so the before and after values show whether the failing
        // runs left a connection open.
        String sessions = "select count(*) as n from information_schema.sessions";
        Object before = run("list", sessions, "<property name=\"n\" field=\"n\"/>");
        // The first string fails while the template is filled, because its expression is unclosed.
        // The second fails in the database. Both must come out as SqlQueryException.
        for (String sql : new String[]{"select ${1 +}", "select * from no_such_table"}) {
            try {
                run("list", sql, "");
                // Reached only when no exception was thrown. AssertionError is not a
                // SqlQueryException, so the catch below lets it through.
                throw new AssertionError(sql);
            } catch (SqlQueryException expected) {
            }
        }
        // Both results are one-row lists like [{n=1}]. Equal lists mean the two failed runs
        // released their connections.
        assertEquals(before, run("list", sessions, "<property name=\"n\" field=\"n\"/>"));
    }
}
