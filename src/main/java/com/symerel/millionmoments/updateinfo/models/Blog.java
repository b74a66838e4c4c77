/*
 * Maps the product's required blog element, with an optional update attribute and a required
 * strings child. UpdateChecker never reads it.
 */
package com.symerel.millionmoments.updateinfo.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "blog")
public class Blog {
    @Attribute(name = "update", required = false)
    public String update;

    @Element(name = "strings", required = true)
    public Strings strings;
}
