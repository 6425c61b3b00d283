/*
 * Serializable pair of public, mutable key and value strings.
 */
package app.model;

import java.io.Serializable;

public class KeyValue implements Serializable {

    public String key,value;

    public KeyValue(String key, String value, String type)
    {
        this.key = key;
        this.value = value;
    }
}
