/*
 * Sub-tag of a search tag that pairs a display name with a condition map. Equality and hashing use
 * both fields, and toString gives the name.
 */
package cn.cyrilin.search.model;

import java.util.HashMap;

public class SubSearchTag {

    public String tagName;

    public HashMap<String, String> cond;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        SubSearchTag that = (SubSearchTag) o;

        // tagName and cond must both be non-null on the receiver, since equals and hashCode call
        // methods on them directly.
        return tagName.equals(that.tagName) && cond.equals(that.cond);

    }

    @Override
    public int hashCode() {
        int result = tagName.hashCode();
        result = 31 * result + cond.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return tagName;
    }
}
