/*
 * Maps one localized text entry. UpdateChecker picks the first entry whose language equals the
 * device language, else English, and copies its title and description.
 */
package com.symerel.millionmoments.updateinfo.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "item")
public class Item {
    @Attribute(name = "title", required = true)
    public String title;

    @Attribute(name = "description", required = true)
    public String description;

    @Attribute(name = "language", required = true)
    public String language;
}
