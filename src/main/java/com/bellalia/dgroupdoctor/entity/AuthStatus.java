/*
 * Integer codes for certification states. The values run 1 to 5 and then 7, and 6 is unused here.
 */
package com.bellalia.dgroupdoctor.entity;

public class AuthStatus {
    /**认证成功**/
    public static final int Auth_Successed = 1;
    /**认证中**/
    public static final int Authing = 2;
    /**认证失败**/
    public static final int Auth_Failed = 3;
    /**暂时禁用**/
    public static final int Temporarily_Disable = 4;
    /**永久禁用**/
    public static final int Permanently_Disabled = 5;
    /**未认证**/
    public static final int No_Authing = 7;
}
