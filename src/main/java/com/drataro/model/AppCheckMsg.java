/*
 * Holds a package name and an MD5 string on top of BaseModel's error fields.
 */
package com.drataro.model;

public class AppCheckMsg extends BaseModel {
    public String mMd5;
    public String mPackage;
}
