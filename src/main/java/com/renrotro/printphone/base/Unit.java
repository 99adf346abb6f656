package com.renrotro.printphone.base;

/**
 * One unit from admin/get_unit.qdy. unit_type is text, compared with "1".
 */
public class Unit {
    private String unit_type;
    private String unit_name;

    public String getUnit_type() {
        return unit_type;
    }

    public String getUnit_name() {
        return unit_name;
    }
}
