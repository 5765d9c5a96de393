/*
 * A school's id and name; Serializable, so Java serialization can carry it.
 */
package cn.lannenia.maybe.bean;

import java.io.Serializable;

public class SchoolItem implements Serializable {
    public int id;
    public String name;
}
