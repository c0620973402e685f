/*
 * Runs a SQL query described in XML and returns its rows as mapped objects. loadSettings reads the
 * datatype, name, SQL template and property mappings from an element, and
 * setTextExpressionEvaluator supplies the evaluator that getData uses to turn the template into
 * SQL. getData opens a connection from the Spring-managed JdbcFactory, reads the result set into
 * column labels and row lists, and hands them to ObjectMapping with the configured mappings. The
 * datatype decides whether nothing, a list or a single row map is returned. Evaluation and JDBC
 * errors are logged and rethrown as SqlQueryException.
 */
package com.bradatro.datasource;

import com.common.utils.Dom4jUtils;
import com.common.utils.LogUtils;
import com.common.utils.SpringUtils;
import com.dralario.ITextExpressionEvaluator;
import com.dralario.exceptions.EvaluationException;
import com.bradatro.exceptions.SqlQueryException;
import com.bradatro.jdbcfactories.JdbcFactory;
import com.bradatro.objectmapping.EfficientTable;
import com.bradatro.objectmapping.ObjectMapping;
import com.bradatro.objectmapping.PropertyMappingSetting;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.dom4j.Element;

public class SqlDataSource implements IDataSource {

    public SqlDataSource() {
    }

    /**
     * Builds a source without XML; name stays null, and the evaluator must still be set before
     * getData.
     */
    public SqlDataSource(String sqlTemplate, String dataType, List<PropertyMappingSetting> objMap) {
        this.sqlTemplate = sqlTemplate;
        this.dataType = dataType;
        this.objMap = objMap;
    }

    //fields
    String sqlTemplate;
    /**
     * Property mappings passed to ObjectMapping.MapTable; loadSettings replaces them as a whole
     * only when every entry parses.
     */
    List<PropertyMappingSetting> objMap;
    String name;
    /**
     * Selects the result shape: "void", "list" or "object"; any other value, null included, yields
     * the list.
     */
    String dataType = "list";
    /**
     * Must be set before getData, which dereferences it to build the SQL.
     */
    private ITextExpressionEvaluator textExpressionEvaluator;

    //region getter and setter

    public String getSqlTemplate() {
        return sqlTemplate;
    }


    public List<PropertyMappingSetting> getObjMap() {
        return objMap;
    }
    //endregion

    @Override
    public void setTextExpressionEvaluator(ITextExpressionEvaluator textExpressionEvaluator) {
        this.textExpressionEvaluator = textExpressionEvaluator;
    }

    @Override
    public String name() {
        return name;
    }

    //region data Getter
    @Override
    public Object getData() throws SqlQueryException {
        // Declared outside the try so the error message can show it; it stays empty when template
        // evaluation itself fails.
        String sql = "";
        Connection conn = null;
        try {
            LogUtils.logSqlDataSource("SqlDataSource sqltemplate=" + sqlTemplate);
            sql = this.textExpressionEvaluator.evaluate(sqlTemplate);
            LogUtils.logSqlDataSource("SqlDataSource sql=" + sql);
            JdbcFactory jdbcfactory = SpringUtils.getBean(JdbcFactory.class);
            conn = jdbcfactory.createConnection();
            //创建statement类对象，用来执行SQL语句！
            Statement statement = conn.createStatement();

            //执行SQL语句，并返回结果集ResultSet

            if (Objects.equals(dataType, "void")) {
                // Statements that return no rows are run with execute and yield null instead of a
                // mapped list.
                statement.execute(sql);
                conn.close();
                return null;
            }

            ResultSet rs = statement.executeQuery(sql);
            ResultSetMetaData md = rs.getMetaData();

            List<String> keys = new ArrayList<>();
            // JDBC columns are 1-based, and labels honour SQL aliases, so "SELECT id AS userId"
            // gives the key userId.
            for (int i = 1; i <= md.getColumnCount(); i++) {
                keys.add(md.getColumnLabel(i));
            }

            List<List<Object>> values = new ArrayList<>();
            while (rs.next()) {
                List<Object> row = new ArrayList<>();
                // Each row keeps the column order of keys, so the two lists line up by index for
                // EfficientTable.
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.add(rs.getObject(i));
                }
                values.add(row);
            }

            // All rows are already in memory, so the connection is released before the mapping
            // step; the finally block closes it again, which JDBC treats as a no-op.
            conn.close();

            LogUtils.logSqlDataSource("MapTableToObject Begin");

            EfficientTable efficientTable = new EfficientTable(keys, values);
            ObjectMapping objectMapping = new ObjectMapping();
            List<Map<String, Object>> lst = objectMapping.MapTable(efficientTable, getObjMap());
            LogUtils.logSqlDataSource("MapTableToObject Finish");

            // With datatype "object", one or more rows give only the first row map, and zero rows
            // give the empty list itself.
            if (Objects.equals(dataType, "list"))
                return lst;
            if (Objects.equals(dataType, "object"))
                if (lst.size() > 0)
                    return lst.get(0);
                else
                    return lst;
            return lst;
        } catch (EvaluationException ee) {
            // Example: if the template "select * from t where id=${id}" fails to evaluate, the
            // message is "template:select * from t where id=${id}." followed by an empty sql line.
            SqlQueryException queryException = new SqlQueryException(String.format("template:%s.\r\nsql:%s", sqlTemplate, sql));
            LogUtils.logSqlDataSource("Sql表达式模板转换错误", queryException);
            throw queryException;
        } catch (IllegalAccessException | InstantiationException | ClassNotFoundException | SQLException ee) {
            // These checked types and SQLException become one SqlQueryException that carries only
            // the original message.
            SqlQueryException queryException = new SqlQueryException(ee.getMessage());
            LogUtils.logSqlDataSource("SQL语句执行错误", queryException);
            throw queryException;
        } finally {
            // 出错时也释放连接
            try {
                // Runs on success and on failure, so the connection is closed even when the query
                // or mapping throws; errors from close are ignored.
                if (conn != null) conn.close();
            } catch (SQLException ignored) {
            }
        }
    }
    //endregion

    @Override
    public void loadSettings(Element element) {

        // A missing or unreadable datatype attribute is only logged and leaves dataType at its
        // previous value, which is "list" for a new instance.
        try {
            this.dataType = Dom4jUtils.attr(element, "datatype");
        } catch (Exception ex) {
            LogUtils.logSqlDataSource("configxml没有datatype." + Dom4jUtils.xml2String(element), ex);
        }
        try {
            // Steps run in order and stop at the first failure, so a bad sql element leaves name
            // and objMap unchanged; errors are logged, not thrown.
            sqlTemplate = Dom4jUtils.xpath(element, "./sql").getText();
            name = Dom4jUtils.attr(element, "name");

            // Built in a local list and assigned only at the end, so a failing entry keeps the old
            // mappings.
            List<PropertyMappingSetting> objMap = new ArrayList<>();
            List<Element> propertyMappingSettings = Dom4jUtils.xpaths(element, "./objmap/*");
            for (Element property : propertyMappingSettings) {
                objMap.add(PropertyMappingSetting.ParseFromXml(property));
            }
            this.objMap = objMap;

        } catch (Exception ex) {
            LogUtils.logSqlDataSource("configxml格式错误." + Dom4jUtils.xml2String(element), ex);
        }
    }
}
