/*
 * A plain holder for a name, telephone text and icon resource id.
 */
package com.brareto.scrubbercustom.personnel.entity;

public class PersonnelInfo {

    public String name;
    public String tel;
    public int iconRes;

}
