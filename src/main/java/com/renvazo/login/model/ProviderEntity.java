package com.renvazo.login.model;

public class ProviderEntity {

    /**
     * 快捷登陆信息
     */
    public int id;//int	1	id 1：QQ2：微信 3 新浪微博 5 微信公众号 （值影响第三方登陆方式，可以直接忽略，业务逻辑不区分）
    public String imgUrl;//	String	icon地址
    public int sort;//	int	2	排序顺序，0：最前
    public String name;//	String	微信	登陆方式名字
}
