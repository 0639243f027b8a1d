/*
 * Tree of product groups for choosing watch-list entries, built as public nested classes with
 * public fields, with no getters or setters.
 */
package com.caldetec.mobile.entity;

import java.util.ArrayList;

/**
 * 品种树：每个分组（Section）下有若干品种（SectionItem），checked 表示已加入自选。
 */
public class SectionList {
    /**
     * Null until a caller assigns a list, so code that walks the tree must check it first.
     */
    public ArrayList<Section> sections;

    public static class Section {
        public String id;
        public String title;
        // 分组的 pro_code
        public String proCode;
        // 分组的 parentid
        public String parentId;
        public ArrayList<SectionItem> items;
        /**
         * Defaults to false, so a new group or item starts out as not added to the watch list.
         */
        public boolean checked;

        public static class SectionItem {
            public String id;
            public String name;
            // 品种的 pro_code
            public String proCode;
            // 品种的 parentid
            public String parentId;
            public boolean checked;
        }
    }
}
