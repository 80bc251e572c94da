/*
 * Data holder for one allergy report, built and filled by the database mapper through the empty
 * constructor and the setters. The four-argument constructor takes the user name first, before the
 * allergic name.
 */
package com.calritia.islove.domain;

public class Allergic {
    private String allergicName;
    private String userName;
    private String email;
    private String allergics;

    /**
     * getValue(Allergic.class) needs this constructor to create instances before setting fields.
     */
    public Allergic() {

    }
    public Allergic(String userName, String alergicName, String email, String allergics) {
        this.allergicName = alergicName;
        this.userName = userName;
        this.email = email;
        this.allergics = allergics;
    }

    public String getAllergicName() {
        return allergicName;
    }

    public void setAllergicName(String alergicName) {
        this.allergicName = alergicName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAllergics() {
        return allergics;
    }

    public void setAllergics(String allergics) {
        this.allergics = allergics;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
