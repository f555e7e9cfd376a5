/*
 * A named type entry holding a string map and a selected flag, which is false by default.
 */
package com.renvazo.community.data.protocol;

import java.util.Map;

public class NoteBookTypeLeftData {
    public String name;
    public String type;
    public Map<String, String> artisan;
    public Boolean isSelect = false;
}
