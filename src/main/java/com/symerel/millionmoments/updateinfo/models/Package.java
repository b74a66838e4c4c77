/*
 * Maps a package element inside an application. When its version is newer than the installed one,
 * version, update, market and strings supply the returned UpdateInfo.
 */
package com.symerel.millionmoments.updateinfo.models;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "package")
public class Package {
    @Attribute(name = "name", required = false)
    public String name;

    /**
     * Compared as dot-separated integers, so a non-numeric part makes the check report no update.
     */
    @Attribute(name = "version", required = true)
    public String version;

    @Attribute(name = "update", required = true)
    public String update;

    @Attribute(name = "market", required = true)
    public String market;

    @Element(name = "strings", required = true)
    public Strings strings;
}
