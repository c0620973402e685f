/*
 * Turns a flat joined table into nested maps described by a tree of PropertyMappingSetting.
 * MapTable groups rows whose plain columns hold equal values and fills one map per group from the
 * group's first row. For each list or object setting, it recursively maps the group's rows,
 * restricted to the list columns, into child maps. Grouping hashes each row's plain values to find
 * candidates and then compares values exactly, while a priority queue of unprocessed row indexes
 * makes groups come out in order of first appearance.
 */
package com.bradatro.objectmapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;

public class ObjectMapping {
    /**
     * 行哈希
     * @param row
     * @return
     */
    private long rowHash(List<Object> row) {
        // Sums the hash codes of the non-null values in a long, so column order is ignored: [1, 2]
        // and [2, 1] both give 3, and a null adds nothing. That is why equal hashes are rechecked
        // with rowsEqual.
        long hash=0;
        for(Object obj:row){
            if(obj==null){
                continue;
            }
            hash+=obj.hashCode();
        }
        return hash;
    }

    /**
     * 完全的列表映射
     * @param efficientTable
     * @param mappings
     * @return
     */
    public List<Map<String, Object>> MapTable(EfficientTable efficientTable, List<PropertyMappingSetting> mappings) {
        // javabean对象的属性集合
        List<Map<String, Object>> ans = new ArrayList<>();
        // 简单字段的名称集合
        List<String> simpleColumnNames=simpleFields(mappings);
        // object字段集合
        List<String> objectColumnNames = objectFields(mappings);
        // list字段集合
        List<String> listColumnNames=listFields(mappings);
        // 普通属性集合
        List<PropertyMappingSetting> normalMappingSettings = normalProperties(mappings);
        // 集合属性集合
        List<PropertyMappingSetting> complexMappingSettings = listallProperties(mappings);
        // 对象属性集合
        List<PropertyMappingSetting> objectMappingSettings = objectProperties(mappings);
        // 记录表的信息（hash、索引、行数据）
        Map<Integer,Long> rowsHash=new HashMap<>();
        Map<Integer, List<Object>> rowsData = new HashMap<>();
        Map<Long, List<List<Object>>> objectRowsData = new HashMap<>();
        // Buckets row indexes by hash, in ascending order because rows are added in index order;
        // this order carries into each group's child rows.
        Map<Long,List<Integer>> rowsIndex = new HashMap<>();
        // 记录表的索引，便于查找重复行
        Queue<Integer> queue = new PriorityQueue<Integer>();
        for(int i=0;i<efficientTable.rowCount();i++){
            // 装填
            queue.add(i);
            // Only the plain columns form the grouping key, so two rows that differ only in list
            // columns land in the same group.
            List<Object> row = efficientTable.getRowData(simpleColumnNames,i);
            long hash = rowHash(row);
            rowsHash.put(i,hash);
            rowsData.put(i, row);
            if (!objectRowsData.containsKey(hash)) {
                objectRowsData.put(hash,new ArrayList<>());
            }

            if (!rowsIndex.containsKey(hash)) {
                rowsIndex.put(hash,new ArrayList<>());
            }
            objectRowsData.get(hash).add(row);
            rowsIndex.get(hash).add(i);
        }

        // Each pass takes the smallest remaining index as the group's head row, collects every row
        // with equal plain values and removes them all, so there is one pass per distinct key.
        while(queue.size()>0){
            // 开始遍历数据
            int row = queue.peek();
            // 使用hash再次验证在剩余的记录里是否有重复（防止哈希碰撞）
            long hash = rowsHash.get(row);
            List<Object> objectRow = rowsData.get(row);
            // 符合条件的所有记录
            List<List<Object>> targetRows = new ArrayList<>();
            List<Integer> matchedRows = new ArrayList<>();

            // The bucket still holds indexes already removed from the queue, but those belong to
            // earlier groups whose plain values differ from this head, so rowsEqual rejects them.
            for (int j : rowsIndex.get(hash)){
                List<Object> _objectRow = rowsData.get(j);
                if (rowsEqual(objectRow, _objectRow)){
                    // 按照列表属性（table字段）重置表
                    List<Object> _targetRow = efficientTable.getRowData(listColumnNames,j);
                    targetRows.add(_targetRow);
                    // 对应的是表中的下标，不是当前行的下标
                    matchedRows.add(j);
                }

            }
            // 删除标记状态，此处不影响上面的循环遍历
            for (int j : matchedRows){
                // Queue only has remove(Object), so j is boxed and the row index itself is
                // removed, not the element at position j.
                queue.remove(j);
            }
            // -----------至此,条件就拿到了-----------
            // 声明行映射
            Map<String,Object> rowMaps = new HashMap<>();
            // 简单属性
            boolean isempty = normalMappingSettings.size() > 0;
            List<PropertyMappingSetting> subMappingSettings = new ArrayList<>();
            subMappingSettings.addAll(normalMappingSettings);
            subMappingSettings.addAll(objectMappingSettings);
            for(int j = 0;j<normalMappingSettings.size();j++){

                PropertyMappingSetting setting = normalMappingSettings.get(j);
                // Plain values are read from the head row; every row in the group holds the same
                // values in these key columns.
                Object rowData = efficientTable.getValue(row,setting.getFieldName());
                if(rowData!=null){
                    isempty = false;
                }
                rowMaps.put(setting.getPropertyName(),rowData);
            }
            for(int j = 0;j<normalMappingSettings.size();j++){
                PropertyMappingSetting setting = normalMappingSettings.get(j);
                if (efficientTable.getValue(row,setting.getFieldName()) != null) {
                    isempty = false;
                };
            }

            // 对象属性
            for(int j = 0;j<objectMappingSettings.size();j++){
                PropertyMappingSetting setting = objectMappingSettings.get(j);
                // Recurses over a table of this group's rows, with the list columns as its
                // columns; the child settings' plain fields must be among listColumnNames, or
                // getValue throws ColumnNotExistException. Only the first resulting map is kept,
                // or null if there is none.
                List<Map<String,Object>> _ans=MapTable(new EfficientTable(listColumnNames,targetRows),setting.getSubProperties());
                if(_ans.size()>0){
                    rowMaps.put(setting.getPropertyName(), _ans.get(0));
                }else{
                    rowMaps.put(setting.getPropertyName(),null);
                }
            }
            // 集合属性
            for(int j = 0;j<complexMappingSettings.size();j++){
                PropertyMappingSetting setting = complexMappingSettings.get(j);
                // Child rows are grouped again by the child settings' plain fields, so identical
                // child rows collapse: items x, x yield one entry.
                List<Map<String,Object>> _ans = MapTable(new EfficientTable(listColumnNames,targetRows),setting.getSubProperties());
                    rowMaps.put(setting.getPropertyName(),_ans);
            }
            // 添加本轮结果
            if (!isempty) {
                ans.add(rowMaps);
            }


        }
        return ans;
    }

    /**
     * 判断行是否相等
     * @param targetRow
     * @param handledRow
     * @return
     */
    private boolean rowsEqual(List<Object> targetRow,List<Object> handledRow){
        // Compares element by element with null-safe equality; lists of different sizes are never
        // equal.
        if(targetRow.size()!=handledRow.size()){
            return false;
        }
        for(int col=0;col<targetRow.size();col++){
            if(!Objects.equals(targetRow.get(col),handledRow.get(col))){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取所有简单属性
     * @param mappings
     * @return
     */
    public List<PropertyMappingSetting> normalProperties(List<PropertyMappingSetting> mappings) {
        List<PropertyMappingSetting> ans = new ArrayList<>();
        for(PropertyMappingSetting setting:mappings){
            // Any type other than list or object, including the default, counts as a plain column.
            if(!Objects.equals(setting.getType(),"list")
                    && !Objects.equals(setting.getType(),"object")){
                ans.add(setting);
            }
        }
        return ans;
    }

    /**
     * 获取所有集合属性，必须有type=list字段，用来标识集合
     * @param mappings
     * @return
     */
    public List<PropertyMappingSetting> listallProperties(List<PropertyMappingSetting> mappings) {
        List<PropertyMappingSetting> ans = new ArrayList<>();
        for(PropertyMappingSetting setting:mappings){
            if(Objects.equals(setting.getType(),"list")){
                ans.add(setting);
            }
        }

        return ans;
    }


    public List<PropertyMappingSetting> objectProperties(List<PropertyMappingSetting> mappings) {
        List<PropertyMappingSetting> ans = new ArrayList<>();
        for(PropertyMappingSetting setting:mappings){

            if(Objects.equals(setting.getType(),"object")){
                ans.add(setting);
            }
        }
        return ans;
    }

    /**
     * The fields of the normal properties; they are the grouping keys.
     */
    public List<String> simpleFields(List<PropertyMappingSetting> mappings) {
        List<String> ans = new ArrayList<>();
        for(PropertyMappingSetting setting:normalProperties(mappings)){
            ans.add(setting.getFieldName());
        }
        return ans;
    }
    public List<String> objectFields(List<PropertyMappingSetting> mappings) {
        List<String> ans = new ArrayList<>();
        for(PropertyMappingSetting setting:mappings){

            if(Objects.equals(setting.getType(),"object")){
                // Collects the object settings' own field names, which listFields subtracts.
                ans.add(setting.getFieldName());
            }
        }
        return ans;
    }
    /**
     * 通过差集得到list部分的列集合，不能直接使用条件判断
     * @param mappings
     * @return
     */
    public List<String> listFields(List<PropertyMappingSetting> mappings) {
        // 做差集计算
        List<String> allColumns = allFields(mappings);
        List<String> simpleColumns = simpleFields(mappings);
        List<String> objectColumns = objectFields(mappings);

        // removeAll drops every occurrence, so a nested field that shares a name with a plain or
        // object field of this level is left out of the child table.
        allColumns.removeAll(simpleColumns);
        allColumns.removeAll(objectColumns);
        // 差集之后的剩余包含的是list部分的列名称集合
        return allColumns;
    }

    /**
     * 获取所有字段，先收集本层普通字段，再递归收集集合和对象属性的子字段
     * @param mappings
     * @return
     */
    public List<String> allFields(List<PropertyMappingSetting> mappings) {
        List<String> ans = new ArrayList<>();

        List<PropertyMappingSetting> propertyMappingSettings = new ArrayList<>();
        for(PropertyMappingSetting setting:mappings){
            // An object or list setting's own field name is not collected; only its sub-settings'
            // fields are, at any depth, after this level's plain fields.
            if(!Objects.equals(setting.getType(),"list")
                    && !Objects.equals(setting.getType(),"object")
            ){
                ans.add(setting.getFieldName());
            }else{
                propertyMappingSettings.add(setting);
            }
        }
        for(PropertyMappingSetting setting:propertyMappingSettings){
            ans.addAll(allFields(setting.getSubProperties()));
        }
        return ans;
    }

}
