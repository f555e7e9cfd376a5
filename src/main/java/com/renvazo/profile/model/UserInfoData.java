/*
 * Plain holder of a user's account record: status, gender, create and update times as longs, id
 * and userId, level as a string, contact and avatar data, push and employee ints, and province,
 * city and towns as ints.
 */
package com.renvazo.profile.model;

public class UserInfoData  {
  
    public int status;
    public int gender;
    public long createDate;
    public long updateDate;
    public int id;
    public String level;
    public String levelImageUrl;
    public String mobile;  
    public int pushStatus;
    public String userId;
    public String headerUrl;
    public String nick;   
    public int isEmployee;  
    public int province;
	public int city;
	public int towns;
	
}
