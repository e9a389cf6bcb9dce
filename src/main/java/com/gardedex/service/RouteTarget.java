/*
 * Holds a route target's name, value text and Expression, with a copy operation that duplicates
 * all three.
 */
package com.gardedex.service;

public class RouteTarget {
    private String value;
    private String name;
    public Expression target;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RouteTarget copy() {

        RouteTarget cloneTarget = new RouteTarget();

        cloneTarget.setName(getName());
        cloneTarget.setValue(getValue());
        // The expression goes through its own DeepClone, and a null expression stays null; the
        // name and value strings are shared.
        cloneTarget.target = target == null ? null : target.DeepClone();

        return cloneTarget;
    }
}
