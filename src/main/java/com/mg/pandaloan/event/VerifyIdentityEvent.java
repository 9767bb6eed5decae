/*
 * Immutable holder for the five identity strings that one verification submission carries. Each
 * value is set once in the constructor and read through its getter. Nothing is checked, so null or
 * empty values pass through as given.
 */
package com.mg.pandaloan.event;

/**
 * The identity a verification page submits.
 */
public class VerifyIdentityEvent {
    private final String name;
    private final String idNo;
    private final String edu;
    private final String guarantee;
    private final String profession;

    public VerifyIdentityEvent(String name, String idNo, String edu, String guarantee, String profession) {
        this.name = name;
        this.idNo = idNo;
        this.edu = edu;
        this.guarantee = guarantee;
        this.profession = profession;
    }

    public String getName() {
        return name;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getEdu() {
        return edu;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public String getProfession() {
        return profession;
    }
}
