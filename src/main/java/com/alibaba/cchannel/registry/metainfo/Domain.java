/*
 * Named value with enum-like statics: four predefined instances, also held in a shared array that
 * values and baseDomains both return. Equality and hash use only the name, so valueOf, which
 * always builds a new instance, still equals the predefined one with the same name.
 */
package com.alibaba.cchannel.registry.metainfo;

public class Domain{
    public static  Domain taobao=new Domain("taobao");
    public static  Domain alipay=new Domain("alipay");
    public static  Domain aliyun=new Domain("aliyun");
    public static  Domain ccp=new Domain("ccp");

    /**
     * Returned as-is by values and baseDomains, so every caller sees this same array.
     */
    public static Domain[] domains=new Domain[4];

    static{
        // Static initialisers run top to bottom, so the four fields above are already set here.
        domains[0]=taobao;
        domains[1]=alipay;
        domains[2]=aliyun;
        domains[3]=ccp;
    }
    private String name;

    public Domain(String name){
        this.name=name;
    }
    public static Domain[] baseDomains(){
        return domains;
    }
    public static Domain valueOf(String s){
        return new Domain(s);
    }

    public static Domain[] values(){
        return domains;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Domain other = (Domain) obj;
        // Two null names count as equal, in line with hashCode mapping a null name to 0.
        if (this.name == null) {
            if (other.name != null)
                return false;
        } else if (!this.name.equals(other.name))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public String name(){
        return name;
    }

    public String toString(){
        return name;
    }
}
