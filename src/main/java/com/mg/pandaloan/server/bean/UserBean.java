package com.mg.pandaloan.server.bean;

/** The logged-in user as the server sends it. */
public class UserBean {
    private String id;
    private String phone;
    private String name;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }
}
