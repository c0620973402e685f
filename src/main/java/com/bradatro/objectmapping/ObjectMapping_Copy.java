/*
 * Maps a flat table into nested maps where only the list type is special. Every other setting,
 * whatever its type, is read as a plain column of the head row and is part of the grouping key.
 * Rows with equal plain values form one group, visited from the smallest unprocessed index. Each
 * list setting recurses on a table of the group's rows, restricted to the columns left after this
 * level's plain fields are removed.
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

public class ObjectMapping_Copy {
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
        // list字段集合
        List<String> listColumnNames=listFields(mappings);
        // 普通属性集合
        List<PropertyMappingSetting> normalMappingSettings = normalProperties(mappings);
        // 复杂属性集合
        List<PropertyMappingSetting> complexMappingSettings = complexProperties(mappings);

        // 记录表的索引，便于查找重复行
        Queue<Integer> queue = new PriorityQueue<Integer>();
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

            // A TreeSet copy gives index order, which the PriorityQueue iterator does not; the
            // head is in the copy and always matches itself.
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
                // The index is boxed, so Queue.remove(Object) removes that row index rather than a
                // position.
                queue.remove(j);

            }
            // -----------至此,条件就拿到了-----------
            // 声明行映射
            Map<String,Object> rowMaps = new HashMap<>();
            // 简单属性
            boolean isempty = normalMappingSettings.size() > 0;
            for(int j = 0;j<normalMappingSettings.size();j++){

                PropertyMappingSetting setting = normalMappingSettings.get(j);
                // Read from the head row; every row in the group holds the same plain values.
                Object rowData = efficientTable.getValue(row,setting.getFieldName());
                if(rowData!=null){
                    isempty = false;
                }
                rowMaps.put(setting.getPropertyName(),rowData);
            }
            // 复杂属性
            for(int j = 0;j<complexMappingSettings.size();j++){
                PropertyMappingSetting setting = complexMappingSettings.get(j);
                // The child settings' plain fields must be among listColumnNames, or
                // ColumnNotExistException is thrown; identical child rows collapse into one map.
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
            // Only list is excluded, so a setting typed object is treated as a plain column here.
            if(!Objects.equals(setting.getType(),"list")){
                ans.add(setting);
            }
        }
        return ans;
    }

    /**
     * 获取所有复杂属性，必须有type=list字段，用来标识集合
     * @param mappings
     * @return
     */
    public List<PropertyMappingSetting> complexProperties(List<PropertyMappingSetting> mappings) {
        List<PropertyMappingSetting> ans = new ArrayList<>();
        for(PropertyMappingSetting setting:mappings){
            if(Objects.equals(setting.getType(),"list")){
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

    /**
     * 通过差集得到list部分的列集合，不能直接使用条件判断
     * @param mappings
     * @return
     */
    public List<String> listFields(List<PropertyMappingSetting> mappings) {
        // 做差集计算
        List<String> allColumns = allFields(mappings);
        // Removes every occurrence of a plain field name, including nested fields that share it.
        allColumns.removeAll(simpleFields(mappings));
        return allColumns;
    }

    public List<String> allFields(List<PropertyMappingSetting> mappings) {
        List<String> ans = new ArrayList<>();
        List<PropertyMappingSetting> listSettings = new ArrayList<>();
        // 先收集本层非list字段，再递归收集list属性的子字段
        for(PropertyMappingSetting setting:mappings){
            // A list setting's own field name is skipped; its sub-settings' fields are gathered
            // recursively after this level's other fields.
            if(Objects.equals(setting.getType(),"list")) {
                listSettings.add(setting);
            }else{
                ans.add(setting.getFieldName());
            }
        }
        for(PropertyMappingSetting setting:listSettings){
            ans.addAll(allFields(setting.getSubProperties()));
        }
        return ans;
    }

}
