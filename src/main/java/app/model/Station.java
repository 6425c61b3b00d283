/*
 * Serializable station record with public mutable fields. Each of its two constructors sets a
 * different subset of them, and any field a constructor does not assign stays null or false.
 */
package app.model;

import java.io.Serializable;

public class Station implements Serializable
{

    public String name,url,logo,group,language,type,title,extra;
    public boolean favorite,visible;

    public Station(String name, String url, String logo, Boolean favorite, Boolean visible)
    {
        this.name = name;
        this.url = url;
        this.logo = logo;
        this.favorite = favorite;
        this.visible = visible;
    }
    public Station(String name, String group, String language, String type, String logo,  String title, String url, String extra)
    {
        this.name = name;
        this.group = group;
        this.language = language;
        this.type = type;
        this.title = title;
        this.extra = extra;
    }

    /**
     * Throws NullPointerException when title is null, as it is after the five-argument
     * constructor.
     */
    public String getTrimmedTitle() {
        return title.trim();
    }
}
