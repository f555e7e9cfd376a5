package cn.cyrilin.model;

import java.util.HashMap;

/**
 * Target of a jump: a type code, string parameters and a page name.
 */
public class JumpModel{

    /**
     * type : 0
     * data : {"index":"3"}
     * pageName : Home
     */
    public int type;
    public HashMap<String, String> data;
    public String pageName;
}
