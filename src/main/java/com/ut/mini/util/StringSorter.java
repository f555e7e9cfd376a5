/*
 * Sorts a String array in place, ascending or descending, through a lazily created singleton that
 * holds one comparator for each order. Null or empty strings count as smallest, so they come first
 * when ascending and last when descending.
 */
package com.ut.mini.util;

import java.util.Arrays;
import java.util.Comparator;

public class StringSorter
{
  private DescendingComparator descendingComparator = new DescendingComparator();
  private AscendingComparator ascendingComparator = new AscendingComparator();
  private static StringSorter instance = null;

  private StringSorter()
  {
  }

  public static synchronized StringSorter getInstance()
  {
    if (instance == null) {
      instance = new StringSorter();
    }
    return instance;
  }

  public String[] sort(String[] data, boolean isAscending)
  {
    Comparator datasetComparator;
    if(isAscending){
      datasetComparator = this.ascendingComparator;
    }
    else{
      datasetComparator = this.descendingComparator;
    }

    // A null or zero-length array returns null rather than the input, so callers must null-check
    // even after passing an empty array.
    if ((datasetComparator == null) || (data == null) || (data.length <= 0)) {
      return null;
    }
    // Arrays.sort reorders data itself, and the returned array is that same object.
    Arrays.sort(data, datasetComparator);
    return data;
  }

  private class AscendingComparator implements Comparator {
    private AscendingComparator() {
    }
    @Override
    public int compare(Object lhs, Object rhs) {
      return compareStrings((String)lhs, (String)rhs);
    }

    public int compareStrings(String key1, String key2) {
      if ((StringUtils.isEmpty(key1)) || (StringUtils.isEmpty(key2))) {
        // Example: key1 "" and key2 "a" gives 0 - 1 = -1, so the empty string sorts first; two
        // empty strings give 0.
        return (StringUtils.isEmpty(key1) ? 0 : 1) - (StringUtils.isEmpty(key2) ? 0 : 1);
      }
      return key1.compareTo(key2);
    }
  }

  private class DescendingComparator implements Comparator {
    private DescendingComparator() {
    }
    @Override
    public int compare(Object lhs, Object rhs) {
      return compareStrings((String)lhs, (String)rhs);
    }

    public int compareStrings(String key1, String key2) {
      if ((StringUtils.isEmpty(key1)) || (StringUtils.isEmpty(key2))) {
        // The operands are swapped compared with the ascending form: key1 "" and key2 "a" gives 1
        // - 0 = 1, placing the empty string last.
        return (StringUtils.isEmpty(key2) ? 0 : 1) - (StringUtils.isEmpty(key1) ? 0 : 1);
      }
      // String.compareTo returns a character or length difference, so negating it cannot overflow.
      return key1.compareTo(key2) * -1;
    }
  }
}
