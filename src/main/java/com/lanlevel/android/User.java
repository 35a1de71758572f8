/*
 * Chat user model that holds an id, name, email and last-login time as strings, given once in the
 * constructor; getAvatar returns null whatever is stored, so no avatar is supplied.
 */
package com.lanlevel.android;

import com.stfalcon.chatkit.commons.models.IUser;

public class User implements IUser {



    private String id;
    private String name;
    private String email;
    private String lastLoginTime;
    private String avatar;

    public User(String id, String name, String email, String lastLoginTime) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.lastLoginTime = lastLoginTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return null;
    }

    public String getEmail() {
        return email;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

}
