/*
 * Maps the root of the update XML read by Persister. Only the inline application list is searched,
 * but name, update and blog are required, so a document missing any of them fails to parse.
 */
package com.symerel.millionmoments.updateinfo.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "product")
public class Product {
    @Attribute(name = "name", required = true)
    public String name;

    @Attribute(name = "update", required = true)
    public String update;

    @Element(name = "blog", required = true)
    public Blog blog;

    @ElementList(inline = true, required = true)
    public List<Application> applications;
}
