/*
 * Turns a flat joined table into nested maps described by a tree of PropertyMappingSetting,
 * grouping rows by comparing their plain-column values directly. MapTable keeps unprocessed row
 * indexes in a priority queue and takes the smallest one as a group's head. It then collects
 * matching rows projected to the list columns, removes them from the queue, and fills one map from
 * the head row. List and object settings recurse on a table built from those rows, and the helpers
 * split settings by type and work out each level's columns.
 */
package com.bradatro.objectmapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.TreeSet;

public class ObjectMapping2 {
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


        // 记录表的索引，便于查找重复行
        Queue<Integer> queue = new PriorityQueue<Integer>();
        // All row indexes start in the queue, and a PriorityQueue makes peek return the smallest
        // remaining one.
        for(int row=0;row<efficientTable.rowCount();row++) {
            // 装填
            queue.add(row);
        }

        while(queue.size()>0){
            // 开始遍历数据
            int row=queue.peek();



            // 符合条件的所有记录
            List<List<Object>> targetRows = new ArrayList<>();
            List<Integer> matchedRows = new ArrayList<>();

            // A TreeSet copy is iterated because the PriorityQueue's own iterator is not in index
            // order and the queue is changed afterwards. The head is in the copy and always
            // matches, so every group has at least one row.
            for(int j:new TreeSet<>(queue)){// 按行号顺序遍历剩余行，简单列相同的则拿到数据
                   // 按照简单列重置
                    List<Object> source_simpleColData= efficientTable.getRowData(simpleColumnNames,row);
                    List<Object> target_simpleColData= efficientTable.getRowData(simpleColumnNames,j);
                    if(rowsEqual(source_simpleColData,target_simpleColData)){
                        // 按照列表属性（table字段）重置表
                        List<Object> _targetRow = efficientTable.getRowData(listColumnNames,j);
                        targetRows.add(_targetRow);
                        // 对应的是表中的下标，不是当前行的下标
                        matchedRows.add(j);
                    }

                }
            // 删除标记状态，此处不影响上面的循环遍历
            for(int j : matchedRows){
                // Queue only has remove(Object), so j is boxed and that row index is removed, not
                // the element at position j.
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
                // Plain values are read from the head row; every row in the group shares them.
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
                // The child settings' plain fields must be among listColumnNames, or getValue
                // throws ColumnNotExistException; only the first child map is kept, or null if
                // there is none.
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
                // child rows collapse into one entry.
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
                // These are the object settings' own field names, which listFields subtracts.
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

        // removeAll drops every occurrence, so a nested field sharing a name with a plain or
        // object field here is left out of the child table.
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
            // List and object settings contribute only their sub-settings' fields, gathered
            // recursively after this level's plain fields.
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
