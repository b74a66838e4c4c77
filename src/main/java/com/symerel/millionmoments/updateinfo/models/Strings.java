/*
 * Wraps the item list of a package or blog, with each item placed directly under strings.
 */
package com.symerel.millionmoments.updateinfo.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "strings")
public class Strings {
    @ElementList(inline = true, required = true)
    public List<Item> items;
}
