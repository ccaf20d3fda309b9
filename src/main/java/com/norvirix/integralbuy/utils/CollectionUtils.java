/*
 * Helpers that replace, append to and read lists in place, plus one that copies a map into key
 * order.
 */
package com.norvirix.integralbuy.utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CollectionUtils {

    /**
     * 重置List
     *
     * @param list  待替换List
     * @param array 新数据
     */
    public static void resetList(List list, List array) {
        // A null array leaves the list untouched, while an empty one empties it.
        if (array != null) {
            list.clear();
            list.addAll(array);
        }
    }

    /**
     * 重置List，并增加首项
     *
     * @param list  待替换List
     * @param array 新数据
     */
    public static void resetListWithFirst(List list, List array, Object first) {
        if (array != null) {
            list.clear();
            list.add(first);//重新添加初始项记录
            list.addAll(array);
        }
    }

    public static void appendList(List list, List array) {
        if (array != null) {
            //检查数据是否为空
            if (list.isEmpty()) {
                list.addAll(array);
            } else {
                //如果不为空则追加
                int lastPos = list.size() - 1;
                //移除上次view
                Object mark = list.get(lastPos);
                // A trailing null entry is treated as a placeholder and removed before appending.
                // [a, b, null] plus [c] gives [a, b, c], as does [a, b] plus [c].
                if (mark == null) {
                    list.remove(lastPos);
                }
                list.addAll(array);
            }
        }
    }


    public static <T> T getListItem(List<T> list, int position) {
        T temp = null;
        // A null or empty list returns null; otherwise position must be within range for list.get.
        if (list != null && !list.isEmpty()) {
            temp = list.get(position);
        }
        return temp;
    }

    public static Map<String, String> sortMap(Map<String, String> map){
        // TreeMap sorts keys in String order, so entries b and a come back as a then b. A null key
        // throws.
        Map<String, String> temp=new TreeMap<>();
        temp.putAll(map);
        return temp;
    }

}
