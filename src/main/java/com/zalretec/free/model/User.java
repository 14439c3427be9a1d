/*
 * Carries a user's name as a single public field.
 */
package com.zalretec.free.model;

public class User {
    public String username;
}
