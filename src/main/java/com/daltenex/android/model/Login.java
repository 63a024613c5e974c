package com.daltenex.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body and response of Users/login. The request carries email or username with the password; the
 * response carries the access token as "id", the user id and, with include=user, the user.
 */
public class Login {

    private String email;
    private String username;
    private String password;
    @SerializedName("id")
    private String token;
    private Integer userId;
    private LoginUser user;

    public Login(String name, String password) {
        if (name.contains("@")) {
            this.email = name;
        } else {
            this.username = name;
        }
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }

    public LoginUser getUser() {
        return user;
    }

    public static class LoginUser {
        private String firstName;
        private String lastName;
        private String email;
        private Integer roleId;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getEmail() {
            return email;
        }

        public Integer getRoleId() {
            return roleId;
        }
    }
}
