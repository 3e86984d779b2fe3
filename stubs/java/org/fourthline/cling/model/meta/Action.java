// Stand-in for Cling's Action (cling-core, not served): a named action of a Service. Arguments are
// not declared; an ActionInvocation carries them by name.
package org.fourthline.cling.model.meta;

public class Action<S extends Service> {

    private final String name;
    private S service;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public S getService() {
        return service;
    }

    @SuppressWarnings("unchecked")
    void setService(Service service) {
        // Unlike Cling, which throws if the service is set a second time, this stub has no
        // set-once check and simply replaces it.
        this.service = (S) service;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ", " + name + ")";
    }
}
