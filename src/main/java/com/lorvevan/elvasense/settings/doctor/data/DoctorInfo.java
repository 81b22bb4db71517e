/*
 * Holds one doctor entry from the list reply: an int status plus name, manager id and mobile
 * strings.
 */
package com.lorvevan.elvasense.settings.doctor.data;

public class DoctorInfo
{
    private int status;
    private String full_name;
    private String manager_id;
    private String mobile;

    /**
     * The description parameter fills full_name, and the email parameter fills manager_id.
     */
    public DoctorInfo(int status, String description, String email, String mobile) {
        this.status = status;
        this.full_name = description;
        this.manager_id = email;
        this.mobile = mobile;
    }

    public int getStatus() {
        return status;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getManager_id() {
        return manager_id;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        // The manager_id value is printed here under the label "email".
        return "status : " + status +
            " / full_name : " + full_name +
            " / email : " + manager_id +
            " / mobile : " + mobile;

    }
}
