/*
 * Stand-in for the chat library's user model interface (not served by any registry here): only
 * the members that the app's User implements.
 */
package com.stfalcon.chatkit.commons.models;

public interface IUser {

    String getId();

    String getName();

    String getAvatar();
}
