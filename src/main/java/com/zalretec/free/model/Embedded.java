/*
 * Wraps one User object, which carries only a username.
 */
package com.zalretec.free.model;

public class Embedded {
    public User user;
}
