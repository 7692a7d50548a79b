/*
 * Holds one text value, ciyu, behind a plain getter and setter.
 */
package cn.quavotia.model;

public class MasterCiyuBasic {
    private String ciyu;

    public String getCiyu() {
        return ciyu;
    }

    public void setCiyu(String ciyu) {
        this.ciyu = ciyu;
    }
}
