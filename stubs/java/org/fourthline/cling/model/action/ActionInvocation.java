// Stand-in for Cling's ActionInvocation (cling-core, not served): an action with its named inputs
// (setInput) and, after execution, its named outputs (getOutput / getOutputMap) or its failure.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionInvocation<S extends Service> {

    private final Action<S> action;
    private final Map<String, ActionArgumentValue> input = new LinkedHashMap<>();
    private final Map<String, ActionArgumentValue> output = new LinkedHashMap<>();
    private ActionException failure;

    public ActionInvocation(Action<S> action) {
        if (action == null) {
            throw new IllegalArgumentException("Action can not be null");
        }
        this.action = action;
    }

    public Action<S> getAction() {
        return action;
    }

    /**
     * Any name is stored as given, whereas Cling looks the name up among the action's input
     * arguments and throws for an unknown one.
     */
    public void setInput(String name, Object value) {
        input.put(name, new ActionArgumentValue(value));
    }

    public ActionArgumentValue getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        output.put(name, new ActionArgumentValue(value));
    }

    public ActionArgumentValue getOutput(String name) {
        return output.get(name);
    }

    public Map<String, ActionArgumentValue> getOutputMap() {
        return output;
    }

    public ActionException getFailure() {
        return failure;
    }

    public void setFailure(ActionException failure) {
        this.failure = failure;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + action;
    }
}
