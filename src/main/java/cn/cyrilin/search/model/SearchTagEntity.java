/*
 * Filter tag shown in search results, made of a label, sub-tags, a condition map, a city code and
 * a type. Equality covers all five fields, and toString shows only the label.
 */
package cn.cyrilin.search.model;

import java.util.HashMap;
import java.util.List;

public class SearchTagEntity {

    public String label;

    public List<SubSearchTag> listCond;

    public HashMap<String, String> cond;

    public String cityCode;

    public int type;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SearchTagEntity that = (SearchTagEntity) o;

        // Calls equals on each field directly, so every object field of the receiver must be
        // non-null. hashCode combines the same five fields, so equal tags get equal hashes.
        return type == that.type && label.equals(that.label) && listCond.equals(that.listCond)
                        && cond.equals(that.cond) && cityCode.equals(that.cityCode);

    }

    @Override
    public int hashCode() {
        int result = label.hashCode();
        result = 31 * result + listCond.hashCode();
        result = 31 * result + cond.hashCode();
        result = 31 * result + cityCode.hashCode();
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString() {
        return label;
    }
}
