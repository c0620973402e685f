/*
 * Stores a table as column names plus rows of values and answers lookups by row index and column
 * name. The constructor adds the given rows to a fresh outer list, builds a name-to-position map,
 * and then checks that every row has one value per column. Every later lookup by name goes through
 * that map, so an unknown name throws ColumnNotExistException rather than returning null.
 */
package com.bradatro.objectmapping;

import com.bradatro.exceptions.ColumnNotExistException;
import com.bradatro.exceptions.TableStructureDismatchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高效表的实现：
 *  1.通过列索引按列名快速取值
 */
public class EfficientTable {
    List<String> columnNames;
    List<List<Object>> rows;

    Map<String,Integer> columnIndex;   // 需要建立列索引,加速取列名,但是这样的代价是，需要有额外的内存空间占用

    public EfficientTable(List<String> columnNames,List<List<Object>> rows){
        this.columnNames = columnNames;
        this.rows = new ArrayList<>();
        this.columnIndex = new HashMap<>();
        for(List<Object> row:rows){
            addRow(row);
        }
        buildIndex();
        // Throws TableStructureDismatchException if any row's size differs from the number of
        // names; for example, two names with a row of three values fails.
        checkStructure(columnNames,rows);
    }

    private void addRow(List<Object> row) {
        // 判断是否为空

        boolean isEmptyRow=true;
        for(Object col:row){
            if(col!=null){
                isEmptyRow=false;
                break;
            }
        }
        // Every row is kept, including rows whose values are all null.
        rows.add(row);
    }

    private void checkStructure(List<String> columnNames, List<List<Object>> rows) throws TableStructureDismatchException{
        // 验证列名称和数据列的长度应当是一致的
        for(List<Object> row:rows){
            if(row.size()!=columnNames.size()){
                throw new TableStructureDismatchException("表结构错误");
            }
        }
    }

    public int rowCount(){
        return rows.size();
    }

    /**
     * An unknown field name throws ColumnNotExistException, so the result always matches fieldNames.
     */
    public List<Object> getRowData(List<String> fieldNames, int rowIndex) throws ColumnNotExistException {
        List<Object> rowData=new ArrayList<>();
        // 按列名集合的顺序依次取出该行对应列的值
        for(String fieldName:fieldNames){
            // The values come out in the order of fieldNames, not table order; a rowIndex outside
            // the table throws IndexOutOfBoundsException from the list.
            rowData.add(rows.get(rowIndex).get(columnPosition(fieldName)));
        }
        // 返回处理之后的rowData
        return rowData;
    }

    public Object getValue(int row,String columnName) throws ColumnNotExistException {
        int columnIndex = columnPosition(columnName);
        // Row numbers are positions in the row list, starting at 0.
        return rows.get(row).get(columnIndex);
    }

    private int columnPosition(String columnName) throws ColumnNotExistException {
        if(columnIndex.containsKey(columnName)){
            return columnIndex.get(columnName);
        }
        throw new ColumnNotExistException(columnName);
    }

    /**
     * 构建索引
     */
    private void buildIndex() {
        for(int i=0;i<columnNames.size();i++){
            // A repeated column name keeps its last position; for example, names [id, id] map id
            // to 1.
            columnIndex.put(columnNames.get(i),i);
        }
    }
}
