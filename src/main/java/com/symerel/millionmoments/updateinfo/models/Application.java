/*
 * Maps an application element. UpdateChecker matches its required platform attribute against
 * Android, and its package children sit inline with no wrapper element.
 */
package com.symerel.millionmoments.updateinfo.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "application")
public class Application {
    @Attribute(name = "platform", required = true)
    public String platform;

    @ElementList(inline = true, required = true)
    public List<Package> packages;
}
