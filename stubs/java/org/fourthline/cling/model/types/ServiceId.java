// Stand-in for Cling's ServiceId (cling-core, not served): "urn:<namespace>:serviceId:<id>".
package org.fourthline.cling.model.types;

/**
 * Takes any namespace and id unchecked, while Cling's constructor rejects illegal characters.
 */
public class ServiceId {

    private final String namespace;
    private final String id;

    public ServiceId(String namespace, String id) {
        this.namespace = namespace;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ServiceId && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":serviceId:" + id;
    }
}
