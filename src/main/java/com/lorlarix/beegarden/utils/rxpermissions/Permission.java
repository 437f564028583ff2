/*
 * Immutable value that pairs a permission name with whether it was granted.
 */
package com.lorlarix.beegarden.utils.rxpermissions;

/**
 * Represents an Android permission.
 * 用来表述一个权限的类，授权与否，传递权限的名字
 */
public class Permission {

    /**
     * Name of the permission.
     */
    public final String name;

    /**
     * Is the permission granted.
     */
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public boolean equals(Object o) {
        // Two permissions are equal only when both the name and the granted flag match, so a
        // granted entry and a denied entry for the same name differ. name must not be null.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        if (granted != that.granted) {
            return false;
        }
        return name.equals(that.name);

    }

    @Override
    public int hashCode() {
        // Combines the name hash h with the flag as 31*h+1 when granted and 31*h when not, which
        // keeps it consistent with equals.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                '}';
    }
}
