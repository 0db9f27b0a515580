package com.lanvolix.ruelala.data.model.settings;

/**
 * A server message about this app version: type "version-warning", "version-deprecated" or
 * "general", with its text.
 */
public class DeprecationMessage {
    public String type;
    public String title;
    public String content;
}
